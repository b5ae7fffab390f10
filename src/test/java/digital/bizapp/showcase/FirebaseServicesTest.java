/*
 * Drives the app's two Firebase services under Robolectric by starting them with hand-built
 * intents. It then checks the notifications they post, the screens those notifications open and
 * what reaches the backend. deliver starts MyFirebaseMessagingService with a fixed push payload,
 * onTop sets which screen leads the app's task, and opens reads the intent behind a notification's
 * tap. Host keeps one StubBackend in a static field and starts it only when none exists, so hit
 * counts are read before and after each case and compared.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import digital.bizapp.showcase.fcm.MyFirebaseInstanceIDService;
import digital.bizapp.showcase.fcm.MyFirebaseMessagingService;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    Context context = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Starts the messaging service once with a push whose type and tracking id vary. Every other
     * field is a fixed literal, so the tests can check the notification's extras against these
     * values.
     */
    void deliver(String type, String trackingId) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type)
                .putExtra("title", "Sale").putExtra("message", "Half price today").putExtra("url", "https://shop.example/offer")
                .putExtra("push_tracking_id", trackingId).putExtra("group_id", "g3").putExtra("group_name", "Order")
                .putExtra("G_ID", "3").putExtra("jwt_token", "jwt-3");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    /** The app's task with this screen on top, or no task of the app's own for null. */
    void onTop(Class<?> screen) {
        // When screen is null the task built here goes unused and the list is empty, so the app
        // sees no running task at all.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen == null ? null : new ComponentName(context, screen);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(screen == null ? Collections.emptyList() : Collections.singletonList(task));
    }

    /**
     * contentIntent is a PendingIntent; Robolectric's shadow keeps the Intent it was made from,
     * which is what a tap on the notification would launch.
     */
    Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushIsAcknowledgedAndNotified() throws Exception {
        // Host.start sets the device id and, if no backend is running yet, starts one on the port
        // of the app's default API address.
        Host.start("fcm-push");
        deliver("offer", "p-1");
        // The acknowledgement goes over HTTP, so the test polls for up to 250 rounds, each idling
        // the main looper 20 ms and sleeping 20 ms, until the backend records p-1.
        Host.idleUntil(() -> Host.backend.pushes.containsKey("p-1"));
        assertEquals("received", Host.backend.pushes.get("p-1"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("b2b_001", notification.getChannelId());
        Intent main = opens(notification);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://shop.example/offer", main.getStringExtra("url"));
        assertEquals("Half price today", main.getStringExtra("message"));
        assertEquals("p-1", main.getStringExtra("push_tracking_id"));

        // A second push with p-2 must yield a notification whose tap intent carries p-2, not the
        // p-1 of the first.
        deliver("offer", "p-2");
        assertEquals("p-2", opens(shadowOf(notifications).getAllNotifications().get(0)).getStringExtra("push_tracking_id"));
    }

    @Test
    public void aSupportPushOpensItsChatUnlessTheChatIsOnTopAndNoneIsAcknowledgedWithoutATrackingId() throws Exception {
        Host.start("fcm-support");
        // pushReceivedByAndroid hits are read before any push, so the last check sees only
        // acknowledgements sent during this test.
        int acks = Host.backend.hits.getOrDefault("pushReceivedByAndroid", 0);
        // Case one: another screen of the app is on top, so the support push must still notify and
        // open the chat for group g3.
        onTop(WebViewActivity.class);
        deliver("support_message", "");
        Intent chat = opens(shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(MessageDetails.class.getName(), chat.getComponent().getClassName());
        // The push's group_id arrives as guid, and jwt_token passes through unchanged.
        assertEquals("g3", chat.getStringExtra("guid"));
        assertEquals("jwt-3", chat.getStringExtra("jwt_token"));

        // Notifications are cleared between cases so get(0) and size() see only the next delivery.
        notifications.cancelAll();
        onTop(null);
        deliver("support_message", "");
        assertEquals(MessageDetails.class.getName(), opens(shadowOf(notifications).getAllNotifications().get(0)).getComponent().getClassName());

        notifications.cancelAll();
        // Case three: the chat screen itself is on top, so no notification may appear.
        onTop(MessageDetails.class);
        deliver("support_message", "");
        // settle waits half a second so that a late notification or acknowledgement would land
        // before the negative checks.
        Host.settle();
        assertEquals(0, shadowOf(notifications).size());
        // Every push in this test had an empty tracking id, so the acknowledgement count must be
        // unchanged.
        assertEquals(acks, (int) Host.backend.hits.getOrDefault("pushReceivedByAndroid", 0));
    }

    @Test
    public void aNewTokenIsStoredAndSentByTheLiveMainActivity() throws Exception {
        // registered launches MainActivity, which registers the device, so a backend record exists
        // to receive the new push id.
        Host.registered("fcm-token");
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "token-1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        // The token is saved locally as soon as the service handles the event, before any looper
        // idling.
        assertEquals("token-1", PersistData.getStringData(context, ConstValues.token));
        // The upload to the backend is asynchronous, so the test polls until the device record
        // holds the new push id.
        Host.idleUntil(() -> "token-1".equals(Host.backend.devices.get("fcm-token").pushId));
        assertEquals("token-1", Host.backend.devices.get("fcm-token").pushId);
    }
}
