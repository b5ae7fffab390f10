package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a chat profile: the ticket group's id, when one is asked for, and the chat token.
 */
public class ChatProfileData {

    @SerializedName("gid")
    @Expose
    private String gid;
    /**
     * MessageDetails sends this token to the chat server with a "Bearer " prefix.
     */
    @SerializedName("jwt_token")
    @Expose
    private String jwtToken;

    public String getGid() {
        return gid;
    }

    public String getJwtToken() {
        return jwtToken;
    }
}
