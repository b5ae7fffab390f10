/*
 * Holds preference key names and device state in static fields, and builds the map of
 * device-description parameters sent with API requests. basicParams reads the Wi-Fi state, Android
 * ID, screen metrics, build details and package version. As a side effect it writes uuid, width,
 * height and dpi into static fields, and it pulls the advertising id and push token from
 * PersistData using the key constants declared here. isOnline checks the active network through
 * ConnectivityManager. Both methods need a live Context or Activity, because every value is read
 * from system services at call time.
 */
package digital.bizapp.showcase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ConstValues {
    public  static String api_key="^)@$!";
    /**
     * Most String fields below are key names for PersistData, not the stored values themselves;
     * basicParams uses advertId and token that way.
     */
    public static String current_activity="current_activity";
    public static String socket_uid = "socket_uid";
    public static String new_launch = "new_launch";
    public static String UID = "uid";
    public static String chat_show = "chat_show";
    public static String customer_id = "customer_id";
    public static String api_url = "api_url";
    public static String advertId ="advert_id";
    public static String comet_api_key = "comet_api_key";
    public static String comet_uid = "comet_uid";
    public static String comet_license_key = "comet_license_key";
    public static String comet_active = "comet_active";
    public static String in_app_logs = "in_app_logs";
    public static String user_jwt_token = "user_jwt_token";
    public static String user_io_uid = "io_uid";
    /**
     * Filled in by basicParams and zero until it has run.
     */
    public static int width;
    public static int height;
    /**
     * Set by basicParams from the density bucket; null until then, and it keeps its previous value
     * when density exceeds xxxhdpi.
     */
    public static String dpi;
    /**
     * Overwritten with the device's Android ID on each basicParams call.
     */
    public static String uuid="";
    public static String token="token";
    public static String user_first_name="user_first_name";
    public static String user_last_name="user_last_name";
    public static String user_email="user_email";
    public static String user_phone="user_phone";
    public static String user_image_url="user_image_url";
    public static String support_name="support_name";
    public static String support_email="support_email";
    public static String support_phone="support_phone";
    public static String color_code="color_code";
    public static boolean checkout_opened;


    /**
     * Returns a new map on each call, but also updates uuid, width, height and dpi as shared
     * static state that other code can read afterwards.
     */
    public static Map<String, String> basicParams(Context context) {
        Map<String ,String> params = new HashMap<>();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String wifi_status="no";
        // This reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected.
        if (wm.isWifiEnabled()) {
            wifi_status="yes";
        }
        uuid = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("information","uuid null or " +uuid);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        String d_manufacturer = Build.MANUFACTURER;
        String d_brand = Build.BRAND;
        String d_product = Build.PRODUCT;
        String d_model = Build.MODEL;
        String d_os_version = Build.VERSION.RELEASE;
        String d_sdk = String.valueOf(Build.VERSION.SDK_INT);
        String d_advertising_id="";

        // Density is bucketed by upper bound, so 240 dpi (DENSITY_HIGH) maps to hdpi and 300 dpi
        // maps to xhdpi.
        if (dm.densityDpi <= DisplayMetrics.DENSITY_DEFAULT) {
            dpi = "mdpi";
        } else if (dm.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            dpi = "hdpi";
        } else if (dm.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            dpi = "xhdpi";
        } else if (dm.densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            dpi = "xxhdpi";
        } else if (dm.densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
            dpi = "xxxhdpi";
        }
        PackageManager manager = context.getPackageManager();
        // These stay empty strings and are sent that way if the package lookup throws.
        String versionName = "";
        String version_code = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
            version_code=String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        params.put("api_key",api_key);
        // A fixed platform code, sent with every request together with the fixed status value
        // below.
        params.put("device_type","2");
        params.put("device_manufacturer",d_manufacturer);
        params.put("device_brand",d_brand);
        params.put("device_product",d_product);
        params.put("device_model",d_model);
        params.put("device_os_version",d_os_version);
        params.put("device_sdk_version",d_sdk);
        // Read from preferences under the advertId key, so whatever value was stored earlier is
        // sent as is.
        d_advertising_id=PersistData.getStringData(context,advertId);
        params.put("advertising_id",d_advertising_id);
        params.put("device_uuid",uuid);
        params.put("device_width",String.valueOf(width));
        params.put("device_height",String.valueOf(height));
        params.put("device_density",dpi);
        params.put("app_version_name",versionName);
        params.put("app_version_code",version_code);
        params.put("status", "1");
        params.put("wifi_status", wifi_status);
        // The push token is read under the key held in token, not the literal field value.
        params.put("device_push_id", PersistData.getStringData(context , ConstValues.token));

        Log.d("information",params.toString());
        Log.d("information",d_advertising_id);
        return params;
    }


    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline.
     */
    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean isOnline= netInfo != null && netInfo.isConnected();
        if(isOnline){
            Log.d("Network","Connected");
            return true;
        }
        else{
            Log.d("Network","Not Connected");
            return false;
        }

    }
}
