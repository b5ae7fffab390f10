/*
 * Launches MainActivity under Robolectric against the StubBackend and checks its start-up
 * behaviour. At start the activity registers the device and saves the returned ids and contact
 * details, then shows the demo list and opens the chosen demo. Other tests cover the dialogs for
 * server and network failures, and following a tapped push to the chat or web screen with or
 * without an acknowledgement. push builds the launch intent a tapped notification would carry.
 * Host.launch waits until a non-progress alert dialog shows, and Host.next until another activity
 * starts, so assertions run after the asynchronous calls finish.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import backend.StubBackend;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchRegistersTheDeviceThenListsDemos() throws Exception {
        Host.start("main-first-launch");
        // The device is registered and given a ticket before the first launch, so the launch must
        // find an existing record and copy the ticket's name, email and phone into local storage.
        Host.api().saveDeviceInfo(ConstValues.basicParams(context), "yes").execute();
        Host.ticket("Asked before this install");
        // No launched flag is saved yet, so this launch takes the first-launch path, which sets
        // the flag.
        Host.launch(null);
        // Locally saved ids must equal this device's backend record; c_id is read by a literal key
        // rather than a ConstValues constant.
        StubBackend.Device device = Host.backend.devices.get("main-first-launch");
        assertEquals(device.customerId, PersistData.getStringData(context, ConstValues.customer_id));
        assertEquals(device.cometUid, PersistData.getStringData(context, "c_id"));
        assertEquals(device.socketUid, PersistData.getStringData(context, ConstValues.socket_uid));
        assertEquals("Ann Lee", PersistData.getStringData(context, ConstValues.support_name));
        assertEquals("ann@example.com", PersistData.getStringData(context, ConstValues.support_email));
        assertEquals("01712345678", PersistData.getStringData(context, ConstValues.support_phone));
        assertTrue(PersistData.getBooleanData(context, "launched"));
        // The demo picker is the dialog Host.launch waited for, and its list must hold three
        // entries.
        assertEquals("Choose one business model", shadowOf(Host.dialog()).getTitle());
        assertEquals(3, ((ListView) Host.dialog().findViewById(R.id.lvDemo)).getCount());
    }

    @Test
    public void pickingADemoOpensItsHomePageWithItsSettings() throws Exception {
        Host.start("main-pick");
        MainActivity activity = Host.launch(null);
        ((ListView) Host.dialog().findViewById(R.id.lvDemo)).performItemClick(null, 1, 1);
        // Picking position 1 must save that demo's API root, chat settings and colour, and start
        // WebViewActivity at its home page under /demo/cafe/.
        Intent next = Host.next();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("home_url").endsWith("/demo/cafe/home"));
        assertTrue(PersistData.getStringData(context, ConstValues.api_url).endsWith("/demo/cafe/"));
        assertTrue(PersistData.getBooleanData(context, ConstValues.comet_active));
        assertEquals("user", PersistData.getStringData(context, ConstValues.chat_show));
        assertEquals("#6D4C41", PersistData.getStringData(context, ConstValues.color_code));
        // MainActivity must finish after handing over to the demo screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchErrorsShowTheirDialogs() throws Exception {
        Host.start("main-errors");
        // Marking the app as already launched skips the first-launch path for the rest of this
        // test.
        PersistData.setBooleanData(context, "launched", true);
        // Case one: no server listens at the API address, and the launch must end in the Unable to
        // serve! dialog.
        Host.unreachable();
        Host.launch(null);
        assertEquals("Unable to serve!", shadowOf(Host.dialog()).getTitle());

        // The dialog is dismissed so that Host.dialog() and the next launch's wait see only the
        // new dialog.
        Host.dialog().dismiss();
        // Case two: every call gets a 404. Demo-list hits are counted before launching, this time
        // with a push intent.
        Host.answersWithErrors();
        int lists = Host.backend.hits.getOrDefault("getBizAppDemoList", 0);
        Host.launch(push("offer", "tap-error"));
        assertEquals("Unable to serve!", shadowOf(Host.dialog()).getTitle());
        // This launch must request the demo list exactly three more times before showing the same
        // error dialog.
        assertEquals(lists + 3, (int) Host.backend.hits.get("getBizAppDemoList"));

        // Case three: with no active network the launch shows Connectivity error, and its positive
        // button must finish the activity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Host.launch(null);
        AlertDialog dialog = Host.dialog();
        assertEquals("Connectivity error", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish may come after the click is handled, so the test polls for it.
        Host.idleUntil(offline::isFinishing);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void tappedSupportPushIsAcknowledgedAndOpensItsChat() throws Exception {
        Host.start("main-push");
        // A tapped support push with tracking id tap-1 is launched. Once a demo is picked, the
        // chat for group g9 must open and the backend must mark the push tapped.
        Host.launch(push("support_message", "tap-1"));
        ((ListView) Host.dialog().findViewById(R.id.lvDemo)).performItemClick(null, 0, 0);
        Intent next = Host.next();
        assertEquals(MessageDetails.class.getName(), next.getComponent().getClassName());
        // Both guid and group_id carry the push's group_id, while group_name and jwt_token pass
        // through.
        assertEquals("g9", next.getStringExtra("guid"));
        assertEquals("g9", next.getStringExtra("group_id"));
        assertEquals("Order", next.getStringExtra("group_name"));
        assertEquals("jwt-9", next.getStringExtra("jwt_token"));
        // tapped is the backend's state for an acknowledged tap, distinct from the received state
        // the messaging service sets.
        assertEquals("tapped", Host.backend.pushes.get("tap-1"));
    }

    @Test
    public void aFailedRegistrationStillFollowsThePushWithoutAnAcknowledgementWhenItHasNoTrackingId() throws Exception {
        Host.start("main-no-server");
        // pushTapped hits are read first so the final check covers only the two launches below.
        int acks = Host.backend.hits.getOrDefault("pushTapped", 0);
        Host.unreachable();
        // Built directly, without Host.launch's wait for a dialog. Although registration cannot
        // reach the server, the support push must still open MessageDetails and finish
        // MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push("support_message", "")).setup().get();
        assertEquals(MessageDetails.class.getName(), Host.next().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // An offer push with no tracking id must open WebViewActivity with the push's url and
        // message.
        Robolectric.buildActivity(MainActivity.class, push("offer", "")).setup();
        Intent next = Host.next();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.example/offer", next.getStringExtra("url"));
        assertEquals("Half price today", next.getStringExtra("message"));
        // Neither push had a tracking id, so no tap acknowledgement may reach the backend.
        assertEquals(acks, (int) Host.backend.hits.getOrDefault("pushTapped", 0));
    }

    /**
     * Builds the intent a tapped notification would start MainActivity with; only type and
     * tracking id vary, and group g9 and jwt-9 stay fixed for the chat checks.
     */
    Intent push(String type, String trackingId) {
        return new Intent(context, MainActivity.class).putExtra("type", type).putExtra("push_tracking_id", trackingId)
                .putExtra("url", "https://shop.example/offer").putExtra("message", "Half price today")
                .putExtra("group_id", "g9").putExtra("group_name", "Order").putExtra("G_ID", "9")
                .putExtra("jwt_token", "jwt-9");
    }
}
