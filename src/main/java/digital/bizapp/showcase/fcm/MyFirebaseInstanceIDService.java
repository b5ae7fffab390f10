package digital.bizapp.showcase.fcm;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import digital.bizapp.showcase.MainActivity;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

/**
 * Receives token refreshes from Firebase; stores the new token locally and forwards it to the main
 * activity when one is alive.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    SharedPreferences localData;
    SharedPreferences.Editor editor;

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Store the token and hand it to the running activity, if any.
        PersistData.setStringData(getApplicationContext(), ConstValues.token, refreshedToken);
        // The activity may not exist when the service runs in the background; the stored token
        // remains available to read later.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().saveDeviceInfoWithToken(refreshedToken);
        }
    }

}
