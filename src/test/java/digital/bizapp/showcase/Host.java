package digital.bizapp.showcase;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import backend.StubBackend;
import digital.bizapp.showcase.Rest.APIClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: the device id, the stand-in backend at the app's default address,
 * and waiting on the main looper for the server's replies.
 */
class Host {

    static StubBackend backend;

    static void device(String deviceId) {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        APIClient.retrofit = null;
    }

    static void start(String deviceId) throws Exception {
        device(deviceId);
        if (backend == null) {
            String api = RuntimeEnvironment.getApplication().getString(R.string.default_api_url);
            backend = new StubBackend().start(Uri.parse(api).getPort());
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The latest dialog on screen other than a "Please wait..." one, or null. */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? (AlertDialog) dialog : null;
    }
}
