/*
 * Checks the list of the user's support tickets: row order and labels, the button that starts a
 * new topic, and a tap opening the chat. It also checks the no-ticket text, the error toast when
 * the chat client cannot reach a server, and loading further pages as the list scrolls. registered
 * launches the app so the device exists, then saves its JWT under user_jwt_token for the list's
 * requests. text reads a bound row's TextView, so callers first poll until that row's view holder
 * exists.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;
import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.model.GenerateTicketSocketData;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SupportListActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    StubBackend.Device registered(String deviceId) throws Exception {
        StubBackend.Device device = Host.registered(deviceId);
        PersistData.setStringData(context, ConstValues.user_jwt_token, device.jwt);
        return device;
    }

    String text(SupportListActivity activity, int row, int id) {
        return ((TextView) activity.rvSupportList.findViewHolderForAdapterPosition(row).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void myTicketsAreListedAndATapOpensTheChat() throws Exception {
        StubBackend.Device device = registered("list-mine");
        GenerateTicketSocketData first = Host.ticket("First question");
        // First question gets a message from this device and Second question one from support-1,
        // so their rows must read Self and Support team.
        Host.post(first.getGid(), device.socketUid, "Hello");
        GenerateTicketSocketData second = Host.ticket("Second question");
        Host.post(second.getGid(), "support-1", "We are on it");
        PersistData.setBooleanData(context, ConstValues.comet_active, true);
        PersistData.setStringData(context, ConstValues.chat_show, "all");

        SupportListActivity activity = Robolectric.buildActivity(SupportListActivity.class).setup().get();
        Host.idleUntil(() -> activity.rvSupportList.findViewHolderForAdapterPosition(1) != null);
        // The newer ticket must be listed first.
        assertEquals("Second question", text(activity, 0, R.id.tvTopicTitle));
        assertEquals("Support team", text(activity, 0, R.id.tvByWhom));
        assertEquals("First question", text(activity, 1, R.id.tvTopicTitle));
        assertEquals("Self", text(activity, 1, R.id.tvByWhom));
        // The date label must read Date, then a day/month/four-digit-year date and a two-digit
        // hour and minute with AM or PM.
        assertTrue(text(activity, 1, R.id.tvDate).matches("Date \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));

        // The floating button must open StartNewTopicActivity.
        activity.fab.performClick();
        assertEquals(StartNewTopicActivity.class.getName(), Host.next().getComponent().getClassName());
        // Tapping row 0 must open the second ticket's chat with its name and the device's JWT.
        activity.rvSupportList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = Host.next();
        assertEquals(MessageDetails.class.getName(), chat.getComponent().getClassName());
        assertEquals(second.getGid(), chat.getStringExtra("guid"));
        assertEquals("Second question", chat.getStringExtra("group_name"));
        assertEquals(device.jwt, chat.getStringExtra("jwt_token"));

        // With every call answered by a 404, a tap must start no activity; settle gives a late
        // reply time to arrive first.
        Host.answersWithErrors();
        activity.rvSupportList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noTicketsShowTheNoTicketTextAndAFailedRequestEndsTheWaitWithAMessage() throws Exception {
        registered("list-none");
        SupportListActivity activity = Robolectric.buildActivity(SupportListActivity.class).setup().get();
        Host.idleUntil(() -> activity.tvNoTicket.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.tvNoTicket.getVisibility());
        assertEquals(View.GONE, activity.rvSupportList.getVisibility());

        // chatRetrofit is a static client separate from retrofit. It is pointed at an address with
        // no server by reflection, and the finally block resets it to null so later tests build a
        // fresh one.
        ReflectionHelpers.setStaticField(APIClient.class, "chatRetrofit", Host.at("http://localhost:1/"));
        try {
            Robolectric.buildActivity(SupportListActivity.class).setup();
            String error = context.getString(R.string.in_app_error_message);
            Host.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            // The waiting dialog must be dismissed once the request fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(APIClient.class, "chatRetrofit", null);
        }
    }

    @Test
    public void morePagesLoadByOffsetUpToTheTotal() throws Exception {
        StubBackend.Device device = registered("list-pages");
        // Twelve tickets, each with a message from this device, fill more than one page of ten.
        for (int i = 1; i <= 12; i++)
            Host.post(Host.ticket("Question " + i).getGid(), device.socketUid, "Hello");
        ActivityController<SupportListActivity> screen = Robolectric.buildActivity(SupportListActivity.class).setup();
        SupportListActivity activity = screen.get();
        Host.idleUntil(() -> activity.adapter != null);
        // Pause and resume must leave the first page at 10 rows rather than load a second copy.
        screen.pause().resume();
        Host.idleUntil(() -> activity.adapter != null);
        assertEquals(10, activity.messageListDataArrayList.size());
        // Scrolling to row 9, the last of the first page, must load the next page, which adds the
        // remaining 2.
        activity.rvSupportList.scrollToPosition(9);
        Host.idleUntil(() -> activity.messageListDataArrayList.size() == 12);
        // settle allows any further page request to land; the size must stay at the total of 12.
        Host.settle();
        assertEquals(12, activity.messageListDataArrayList.size());
        // Question 1, the oldest ticket, must be last, at index 11.
        assertEquals("Question 1", activity.messageListDataArrayList.get(11).getName());
        // Loading more must keep the scroll position rather than jump back to the top.
        assertTrue(((LinearLayoutManager) activity.rvSupportList.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }
}
