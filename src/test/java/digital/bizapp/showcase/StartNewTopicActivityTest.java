/*
 * Checks the two-step form that opens a support ticket. The first step takes the topic and the
 * second the user's name, email and phone; the next submit creates the ticket and opens its chat.
 * open passes a title and description as extras, so the form starts filled in. The tests cover the
 * successful path, the local checks with their toast texts, and back returning from step two to
 * step one. They also cover server-side refusals: one keeps the form open and another closes it.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import backend.StubBackend;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartNewTopicActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    StartNewTopicActivity open() {
        // topic_title fills etTopicTitle, and topic_desc must reach the chat as its opening
        // message.
        Intent intent = new Intent(context, StartNewTopicActivity.class).putExtra("topic_title", "Order question")
                .putExtra("topic_desc", "Where is my order?").putExtra("module", "shop").putExtra("post_id", "5");
        return Robolectric.buildActivity(StartNewTopicActivity.class, intent).setup().get();
    }

    @Test
    public void aTicketIsMadeInTwoStepsAndOpensItsChat() throws Exception {
        StubBackend.Device device = Host.registered("topic-new");
        // Saved contact details must prefill the second step.
        PersistData.setStringData(context, ConstValues.support_name, "Ann Lee");
        PersistData.setStringData(context, ConstValues.support_email, "ann@example.com");
        PersistData.setStringData(context, ConstValues.support_phone, "01712345678");
        StartNewTopicActivity activity = open();
        assertEquals("Order question", activity.etTopicTitle.getText().toString());
        // The first submit only switches steps: rlUserInfo shows and rlQueryInfo hides.
        activity.tvSubmit.performClick();
        assertEquals(View.VISIBLE, activity.rlUserInfo.getVisibility());
        assertEquals(View.GONE, activity.rlQueryInfo.getVisibility());
        assertEquals("Ann Lee", activity.etName.getText().toString());
        // The second submit creates the ticket, and the guid in the started intent is used to find
        // its backend record.
        activity.tvSubmit.performClick();

        Intent chat = Host.next();
        StubBackend.Ticket ticket = Host.backend.tickets.get(chat.getStringExtra("guid"));
        assertEquals(MessageDetails.class.getName(), chat.getComponent().getClassName());
        assertEquals("Order question", ticket.name);
        assertEquals(device.socketUid, ticket.owner);
        // The chat receives the device's JWT from the backend record, and the description as
        // f_msg.
        assertEquals(device.jwt, chat.getStringExtra("jwt_token"));
        assertEquals("Where is my order?", chat.getStringExtra("f_msg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachEmptyFieldAndAWrongPhoneLengthIsRefusedAndBackReturnsToTheTopic() throws Exception {
        Host.start("topic-checks");
        // Built with no extras, so every field starts empty.
        StartNewTopicActivity activity = Robolectric.buildActivity(StartNewTopicActivity.class).setup().get();
        // An empty title is refused with a toast, and the form stays on step one.
        activity.tvSubmit.performClick();
        assertEquals("Please write topic title", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.rlUserInfo.getVisibility());
        activity.etTopicTitle.setText("Order question");
        activity.tvSubmit.performClick();
        // Each row holds name, email, phone and the expected toast, with one field wrong per row.
        // The last phone has ten digits where 01712345678 has eleven, so the length check refuses
        // it.
        String[][] cases = {
                {"", "ann@example.com", "01712345678", "Please write your name"},
                {"Ann", "", "01712345678", "Please write your Email"},
                {"Ann", "ann@example.com", "", "Please write your Mobile number"},
                {"Ann", "ann@example.com", "0171234567", "Please write valid phone number"}};
        for (String[] c : cases) {
            activity.etName.setText(c[0]);
            activity.etEmail.setText(c[1]);
            activity.etPhone.setText(c[2]);
            activity.tvSubmit.performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Back on step two must return to step one, relabel the button NEXT and keep the activity
        // open.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.rlQueryInfo.getVisibility());
        assertEquals("NEXT", activity.tvSubmit.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedFieldKeepsTheFormOpenWhileOtherRefusalsCloseIt() throws Exception {
        Host.registered("topic-refused");
        StartNewTopicActivity activity = open();
        activity.tvSubmit.performClick();
        activity.etName.setText("Ann");
        // A malformed address must bring the valid-email toast without closing the form.
        activity.etEmail.setText("not-an-address");
        activity.etPhone.setText("01712345678");
        activity.tvSubmit.performClick();
        Host.idleUntil(() -> "Please write a valid email".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Switching to a device id the backend never registered (Host.device also drops the cached
        // API client) makes the next submit fail with Unknown device, and that refusal must close
        // the form.
        Host.device("topic-unregistered");
        activity.etEmail.setText("ann@example.com");
        activity.tvSubmit.performClick();
        Host.idleUntil(activity::isFinishing);
        assertEquals("Unknown device", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
