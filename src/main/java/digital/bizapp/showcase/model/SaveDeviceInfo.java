/*
 * Gson fills data from the reply's "data" key, which stays null when the reply has none.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the saveDeviceInfo reply.
 */
public class SaveDeviceInfo {

    @SerializedName("data")
    @Expose
    private SaveDeviceInfoData data;

    public SaveDeviceInfoData getData() {
        return data;
    }
}
