package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;
import digital.bizapp.showcase.model.GenerateTicketSocketData;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Host.post(first.getGid(), device.socketUid, "Hello");
        GenerateTicketSocketData second = Host.ticket("Second question");
        Host.post(second.getGid(), "support-1", "We are on it");
        PersistData.setBooleanData(context, ConstValues.comet_active, true);
        PersistData.setStringData(context, ConstValues.chat_show, "all");

        SupportListActivity activity = Robolectric.buildActivity(SupportListActivity.class).setup().get();
        Host.idleUntil(() -> activity.rvSupportList.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Second question", text(activity, 0, R.id.tvTopicTitle));
        assertEquals("Support team", text(activity, 0, R.id.tvByWhom));
        assertEquals("First question", text(activity, 1, R.id.tvTopicTitle));
        assertEquals("Self", text(activity, 1, R.id.tvByWhom));
        assertTrue(text(activity, 1, R.id.tvDate).matches("Date \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));

        activity.fab.performClick();
        assertEquals(StartNewTopicActivity.class.getName(), Host.next().getComponent().getClassName());
        activity.rvSupportList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = Host.next();
        assertEquals(MessageDetails.class.getName(), chat.getComponent().getClassName());
        assertEquals(second.getGid(), chat.getStringExtra("guid"));
        assertEquals("Second question", chat.getStringExtra("group_name"));
        assertEquals(device.jwt, chat.getStringExtra("jwt_token"));
    }

    @Test
    public void noTicketsShowTheNoTicketText() throws Exception {
        registered("list-none");
        SupportListActivity activity = Robolectric.buildActivity(SupportListActivity.class).setup().get();
        Host.idleUntil(() -> activity.tvNoTicket.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.tvNoTicket.getVisibility());
        assertEquals(View.GONE, activity.rvSupportList.getVisibility());
    }

    @Test
    public void morePagesLoadByOffsetUpToTheTotal() throws Exception {
        StubBackend.Device device = registered("list-pages");
        for (int i = 1; i <= 12; i++)
            Host.post(Host.ticket("Question " + i).getGid(), device.socketUid, "Hello");
        SupportListActivity activity = Robolectric.buildActivity(SupportListActivity.class).setup().get();
        Host.idleUntil(() -> activity.rvSupportList.getAdapter() != null);
        assertEquals(10, activity.messageListDataArrayList.size());
        activity.rvSupportList.scrollToPosition(9);
        Host.idleUntil(() -> activity.messageListDataArrayList.size() == 12);
        assertEquals(12, activity.messageListDataArrayList.size());
        assertEquals("Question 1", activity.messageListDataArrayList.get(11).getName());
    }
}
