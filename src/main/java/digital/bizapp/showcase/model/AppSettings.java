/*
 * Gson fills data from the reply's "data" key; it stays null when that key is missing.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the getAppSettings reply.
 */
public class AppSettings {

    @SerializedName("data")
    @Expose
    private AppSettingsData data;

    public AppSettingsData getData() {
        return data;
    }
}
