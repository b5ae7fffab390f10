/*
 * Opens the chat screen for a ticket made through the app's API and checks what it shows and
 * sends. Support messages must appear on the sender side and the user's own on the receiver side.
 * The tests also check that the opening message goes only once, that blank input sends nothing,
 * and that a refused token brings an error toast. open builds the intent other screens pass to
 * MessageDetails and returns the controller, so a test can drive the lifecycle. row reads a bound
 * RecyclerView row, which exists only once laid out, so tests poll until its view holder appears.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;
import digital.bizapp.showcase.model.GenerateTicketSocketData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailsTest {

    Context context = RuntimeEnvironment.getApplication();

    ActivityController<MessageDetails> open(GenerateTicketSocketData ticket, String jwt, String firstMessage) {
        Intent intent = new Intent(context, MessageDetails.class).putExtra("group_name", "Order question")
                .putExtra("guid", ticket.getGid()).putExtra("jwt_token", jwt).putExtra("f_msg", firstMessage);
        return Robolectric.buildActivity(MessageDetails.class, intent).setup();
    }

    View row(MessageDetails activity, int position) {
        return activity.rvMessages.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theConversationShowsAndTheUserSends() throws Exception {
        // registered launches MainActivity so the device has a backend record and socket uid,
        // which the sent message must carry as its sender.
        StubBackend.Device device = Host.registered("chat-talk");
        GenerateTicketSocketData ticket = Host.ticket("Order question");
        // A message posted as support-1 before the screen opens must come back as row 0.
        Host.post(ticket.getGid(), "support-1", "How can we help?");
        // The ticket's own JWT is passed and the opening message is empty, so nothing is sent when
        // the screen opens.
        MessageDetails activity = open(ticket, ticket.getJwtToken(), "").get();
        // Rows load asynchronously; findViewHolderForAdapterPosition returns null until row 0 is
        // bound.
        Host.idleUntil(() -> activity.rvMessages.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Order question", activity.getSupportActionBar().getTitle());
        View support = row(activity, 0);
        assertEquals("How can we help?", ((TextView) support.findViewById(R.id.senderText)).getText().toString());
        // A support message uses the sender layout, so the receiver layout in the same row stays
        // hidden.
        assertEquals(View.VISIBLE, support.findViewById(R.id.rlSenderTextOption).getVisibility());
        assertEquals(View.GONE, support.findViewById(R.id.rlReceiverTextOption).getVisibility());

        activity.etMessage.setText("Where is my order?");
        // Send must append the text as row 1, clear the box, and store the message with this
        // device's socket uid as sender.
        activity.tvSend.performClick();
        Host.idleUntil(() -> activity.rvMessages.findViewHolderForAdapterPosition(1) != null);
        View mine = row(activity, 1);
        assertEquals("Where is my order?", ((TextView) mine.findViewById(R.id.receiverText)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlReceiverTextOption).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rlSenderTextOption).getVisibility());
        assertEquals("", activity.etMessage.getText().toString());
        assertEquals(device.socketUid, Host.backend.tickets.get(ticket.getGid()).messages.get(1).get("sender"));
    }

    @Test
    public void theOpeningMessageGoesOnceAndAnEmptyBoxSendsNothing() throws Exception {
        Host.registered("chat-opening");
        GenerateTicketSocketData ticket = Host.ticket("Order question");
        // f_msg carries an opening message that the screen sends by itself when it opens.
        ActivityController<MessageDetails> controller = open(ticket, ticket.getJwtToken(), "Where is my order?");
        StubBackend.Ticket stored = Host.backend.tickets.get(ticket.getGid());
        Host.idleUntil(() -> controller.get().messageDataList.size() == 1);
        // Pausing and resuming must not send the opening message a second time.
        controller.pause().resume();
        // Whitespace-only input counts as empty, so this click must send nothing.
        controller.get().etMessage.setText("  ");
        controller.get().tvSend.performClick();
        Host.settle();
        // stored is the backend's ticket object; a single message means neither the resume nor the
        // blank click added one.
        assertEquals(1, stored.messages.size());
        assertEquals(1, controller.get().messageDataList.size());
        assertEquals("Where is my order?", controller.get().messageDataList.get(0).getText());
    }

    @Test
    public void aRefusedTokenShowsTheErrorMessage() throws Exception {
        Host.registered("chat-refused");
        // An invalid JWT must make the screen show the app's in-app error message as a toast.
        open(Host.ticket("Order question"), "not-a-token", "");
        Host.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(context.getString(R.string.in_app_error_message), ShadowToast.getTextOfLatestToast());
    }
}
