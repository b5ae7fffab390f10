/*
 * Handles incoming Firebase Cloud Messaging data messages. onMessageReceived copies known payload
 * keys into instance fields, acknowledges receipt to the backend when a tracking id is present,
 * then calls sendNotification. sendNotification builds a tap intent from those same fields and
 * posts a notification. The fields are the only link between the two steps, so sendNotification
 * must run after they are filled. Support chat pushes can open MessageDetails; every other type
 * opens MainActivity.
 */
package digital.bizapp.showcase.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import digital.bizapp.showcase.MainActivity;
import digital.bizapp.showcase.MessageDetails;
import digital.bizapp.showcase.R;
import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.model.CommonResponse;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Holds the type from the last message that carried one on this service instance; the initial
     * empty string lets the equals checks run before any type has arrived.
     */
    private String action_type = "";
    /**
     * These are copied only when their key is present, so a later message without the key keeps
     * the earlier value; title starts as null.
     */
    private String type = "", url = "", article_id, message = "", title, home_url = "";
    private String push_tracking_id = "";
    /**
     * The four support fields below are set only for support_message pushes, and a missing key
     * stores null.
     */
    private String G_ID = "";
    private String group_id = "";
    private String group_name = "";
    private String jwt_token = "";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Despite the From label, this logs the whole data map.
        Log.d(TAG, "From: " + remoteMessage.getData().toString());

        // Check if message contains a data payload.
        if (remoteMessage.getData().containsKey("type"))
            type = remoteMessage.getData().get("type");
        if (remoteMessage.getData().containsKey("url"))
            url = remoteMessage.getData().get("url");
        if (remoteMessage.getData().containsKey("title"))
            title = remoteMessage.getData().get("title");
        if (remoteMessage.getData().containsKey("message"))
            message = remoteMessage.getData().get("message");
        if (remoteMessage.getData().containsKey("home_url"))
            home_url = remoteMessage.getData().get("home_url");
        if (remoteMessage.getData().containsKey("push_tracking_id"))
            push_tracking_id = remoteMessage.getData().get("push_tracking_id");
        // For example, a payload {type: support_message, group_id: g1} sets group_id to g1 and
        // leaves G_ID, group_name and jwt_token null.
        if (type.equals("support_message")) {
            G_ID = remoteMessage.getData().get("G_ID");
            group_id = remoteMessage.getData().get("group_id");
            group_name = remoteMessage.getData().get("group_name");
            jwt_token = remoteMessage.getData().get("jwt_token");
        }

        // The acknowledgement is enqueued before the notification is built, and neither step waits
        // on the other.
        if (!push_tracking_id.equals("")) {
            sendRcvAckToServer();
        }

        // The body is read from the map again rather than from the message field, so a payload
        // without a message key gives a null body text.
        sendNotification(remoteMessage.getData().get("message"));
    }

    /**
     * Sends the shared basic parameters plus push_tracking_id through Retrofit's enqueue, which
     * runs the request off the calling thread and delivers the callbacks later.
     */
    private void sendRcvAckToServer() {
        ApiInterface apiService = APIClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Map<String, String> params = ConstValues.basicParams(getApplicationContext());
        params.put("push_tracking_id", push_tracking_id);
        Call<CommonResponse> call = apiService.pushReceivedByAndroid(params);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Retrofit leaves body() null for a non-2xx reply, so only a parsed response is
                // logged.
                if (response.body() != null) {
                    Log.d(TAG, ConstValues.in_app_logs + ", push_id: " + push_tracking_id + ", " + response.body().getCode());
                }
            }

            // A network failure ends here without a retry, so each push is acknowledged at most
            // once.
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        // The app name fallback is written into the field, so it carries into later pushes that
        // lack a title.
        if (title == null || title.equals("")) {
            title = getResources().getString(R.string.app_name);
        }
        long when = System.currentTimeMillis();
        Log.d(TAG, "From: " + title);
        Intent intent = null;
        // There are three outcomes. A support_message while the stored current_activity is not
        // MessageDetails goes on to the task check. A support_message while it is MessageDetails
        // takes the else branch and targets MainActivity, as does every other type.
        if (type.equals("support_message") && !PersistData.getStringData(getApplicationContext(),
                ConstValues.current_activity).equals("MessageDetails")) {
            // Skip the notification when the chat screen is already in front.
            ActivityManager manager = (ActivityManager) getApplicationContext()
                    .getSystemService(ACTIVITY_SERVICE);
            // Only the topmost task is examined, and the class name is compared
            // case-insensitively; with no task of the app's own, the chat is not in front.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            String topActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
            // For example, a top class ending in MessageDetails leaves intent null; any other top
            // class builds the chat intent.
            if (!topActivity.toLowerCase().contains("messagedetails")) {
                intent = new Intent(this, MessageDetails.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_name", group_name);
                // guid is filled from group_id as well, while G_ID travels under its own key.
                intent.putExtra("guid", group_id);
                intent.putExtra("G_ID", G_ID);
                intent.putExtra("jwt_token", jwt_token);
            }
        } else {
            intent = new Intent(this, MainActivity.class);

            Log.d(ConstValues.in_app_logs, "MyFirebaseMsgService message: " + messageBody);
            intent.putExtra("type", type);
            intent.putExtra("home_url", home_url);
            intent.putExtra("url", url);
            intent.putExtra("message", messageBody);
            intent.putExtra("push_tracking_id", push_tracking_id);
        }
        // intent stays null only when the chat screen is already on top, and then nothing is
        // posted.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Request code 0 and notification id 0 are shared, so each new push replaces the
            // previous notification, and its extras replace those of the previous tap intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // The builder and the channel created on Android O and later share the id b2b_001, so
            // the notification lands in that channel.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "b2b_001");

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(messageBody);
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.setSummaryText(messageBody);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            // PRIORITY_MAX applies below Android O; from O on, the channel's IMPORTANCE_DEFAULT
            // decides how the notification is presented.
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Creating a channel that already exists with the same settings does nothing, so
            // calling this for each push still leaves one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("b2b_001", "b2b app notification",
                        NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId("b2b_001");
            }
            notificationManager.notify(0, notificationBuilder.build());
        }
    }


    /**
     * Returns the launcher mipmap on every API level; the version check has an empty body.
     */
    private int getNotificationIcon() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.mipmap.ic_launcher;

    }

}
