package digital.bizapp.showcase;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import backend.StubBackend;
import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.model.GenerateTicketSocketData;
import digital.bizapp.showcase.utils.ConstValues;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: the device id, the stand-in backend at the app's default address,
 * and waiting on the main looper for the server's replies.
 */
class Host {

    /**
     * Started once and kept for the whole run, so its maps and counters build up across tests;
     * tests use their own device ids and relative counts.
     */
    static StubBackend backend;

    /**
     * Changes ANDROID_ID and drops any address picked by unreachable() or answersWithErrors().
     */
    static void device(String deviceId) {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        APIClient.retrofit = null;
    }

    static void start(String deviceId) throws Exception {
        device(deviceId);
        if (backend == null) {
            String api = RuntimeEnvironment.getApplication().getString(R.string.default_api_url);
            // Listens on the port of the app's default API address, so the app's calls reach it
            // unchanged.
            backend = new StubBackend().start(Uri.parse(api).getPort());
        }
    }

    /** A device that MainActivity has registered, as on a first launch. */
    static StubBackend.Device registered(String deviceId) throws Exception {
        start(deviceId);
        // MainActivity's first launch is what registers the device.
        launch(null);
        return backend.devices.get(deviceId);
    }

    /** The API's address, until the next pick, is one where no server listens. */
    static void unreachable() {
        APIClient.retrofit = at("http://localhost:1/");
    }

    /** The API's address, until the next pick, is the backend's picture folder: every call gets a 404. */
    static void answersWithErrors() {
        // Keeps the trailing slash, which Retrofit requires on a base URL.
        APIClient.retrofit = at(RuntimeEnvironment.getApplication().getString(R.string.default_api_url)
                .replace("/api/", "/images/"));
    }

    static Retrofit at(String url) {
        return new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * At most 250 rounds, about 5 s of real time. The looper's clock moves 20 ms to run posted
     * callbacks, and the real sleep gives HTTP threads time to answer. On timeout it returns
     * quietly and the caller's assertion fails.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static MainActivity launch(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the first real dialog: the demo list or an error dialog.
        idleUntil(() -> dialog() != null);
        return activity;
    }

    /** The next screen that the app started. */
    static Intent next() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks while waiting, so only the final call takes the intent off the queue.
        idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** A ticket of this device's user, made through the app's API as the ticket form does. */
    static GenerateTicketSocketData ticket(String title) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> params = ConstValues.basicParams(context);
        params.put("topic_title", title);
        params.put("name", "Ann Lee");
        params.put("email", "ann@example.com");
        params.put("phone", "01712345678");
        return api().generateSupportBySocketIO(params, "0").execute().body().getData();
    }

    /** A message on a ticket, sent through the app's API as the chat screen does. */
    static void post(String gid, String sender, String text) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        api().supportActivity(ConstValues.basicParams(context), gid, text, "text",
                String.valueOf(System.currentTimeMillis()), sender, "0").execute();
    }

    static ApiInterface api() {
        return APIClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class);
    }

    /** Half a second for replies that should change nothing. */
    static void settle() throws InterruptedException {
        // The condition only turns true after 500 ms of real time, well under the 5 s cap in
        // idleUntil.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The latest dialog on screen other than a "Please wait..." one, or null. */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded by name.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? (AlertDialog) dialog : null;
    }
}
