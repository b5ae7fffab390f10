package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one demo business: its picture and the API it runs on.
 */
public class DemoListData {

    @SerializedName("api_url")
    @Expose
    private String apiUrl;
    /**
     * An empty image shows the app icon instead, as the adapter test checks.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getImage() {
        return image;
    }
}
