/*
 * Gson model for one participant: an id, nested profile info, an online status code, and the last
 * online and offline times, bound to snake_case JSON keys.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMessageListUser {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Gson builds the nested profile_info object as UserMessageListProfileInfo.
     */
    @SerializedName("profile_info")
    @Expose
    private UserMessageListProfileInfo profileInfo;
    /**
     * This is a boxed Integer, so an absent online_status stays null, and comparing it with ==
     * against an int literal unboxes it and throws.
     */
    @SerializedName("online_status")
    @Expose
    private Integer onlineStatus;
    /**
     * Both times are kept as the server's strings, with no parsing.
     */
    @SerializedName("last_online_time")
    @Expose
    private String lastOnlineTime;
    @SerializedName("last_offline_time")
    @Expose
    private String lastOfflineTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserMessageListProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(UserMessageListProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

}
