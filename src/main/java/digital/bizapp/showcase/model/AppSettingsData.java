/*
 * Holds app configuration that Gson parses from JSON, with each field bound to its wire key by
 * SerializedName. The getters and setters only read and write these fields, with no validation or
 * defaults.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettingsData {

    /**
     * chat_show is kept as a string, not a boolean, so it carries whatever text the server sends.
     */
    @SerializedName("chat_show")
    @Expose
    private String chatShow;
    @SerializedName("api_url")
    @Expose
    private String api_url;
    @SerializedName("comet_api_key")
    @Expose
    private String cometApiKey;
    @SerializedName("comet_license_key")
    @Expose
    private String cometLicenseKey;
    @SerializedName("app_home")
    @Expose
    private String appHome;
    /**
     * This is a boxed Boolean, so a response without comet_active leaves it null, and unboxing it
     * in a plain if throws NullPointerException.
     */
    @SerializedName("comet_active")
    @Expose
    private Boolean cometActive;
    /**
     * This is kept as the raw color_code string; no parsing into a color happens here.
     */
    @SerializedName("color_code")
    @Expose
    private String color_code;

    public Boolean getCometActive() {
        return cometActive;
    }

    public void setCometActive(Boolean cometActive) {
        this.cometActive = cometActive;
    }

    public String getChatShow() {
        return chatShow;
    }

    public void setChatShow(String chatShow) {
        this.chatShow = chatShow;
    }

    public String getCometApiKey() {
        return cometApiKey;
    }

    public void setCometApiKey(String cometApiKey) {
        this.cometApiKey = cometApiKey;
    }

    public String getCometLicenseKey() {
        return cometLicenseKey;
    }

    public void setCometLicenseKey(String cometLicenseKey) {
        this.cometLicenseKey = cometLicenseKey;
    }

    public String getAppHome() {
        return appHome;
    }

    public void setAppHome(String appHome) {
        this.appHome = appHome;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }
}
