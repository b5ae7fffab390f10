/*
 * Gson model for two identifiers read from the upper-case keys GUID and UID; the UID value is
 * exposed through getUUID and setUUID.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateData {

    @SerializedName("GUID")
    @Expose
    private String gUID;
    @SerializedName("UID")
    @Expose
    private String uUID;

    public String getGUID() {
        return gUID;
    }

    public void setGUID(String gUID) {
        this.gUID = gUID;
    }

    public String getUUID() {
        return uUID;
    }

    public void setUUID(String uUID) {
        this.uUID = uUID;
    }

}
