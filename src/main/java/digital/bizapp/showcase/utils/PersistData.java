package digital.bizapp.showcase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values of the app, all in the SharedPreferences file "localData" that some screens also
 * read directly. A string that was never set reads as "".
 */
public class PersistData {

    private static SharedPreferences localData(Context context) {
        return context.getSharedPreferences("localData", Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String key) {
        // A key that was never set reads as "", never null.
        return localData(context).getString(key, "");
    }

    public static void setStringData(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning, so the stored value
        // survives an immediate process exit.
        localData(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String key) {
        // A flag that was never set reads as false.
        return localData(context).getBoolean(key, false);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        localData(context).edit().putBoolean(key, value).commit();
    }
}
