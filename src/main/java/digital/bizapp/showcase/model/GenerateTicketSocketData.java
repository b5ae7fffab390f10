package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a new ticket: its group id, the user's chat id and the chat token.
 */
public class GenerateTicketSocketData {

    /**
     * All three are kept as strings exactly as sent. A field missing from the reply stays null.
     */
    @SerializedName("gid")
    @Expose
    private String gid;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("jwt_token")
    @Expose
    private String jwtToken;

    public String getGid() {
        return gid;
    }

    public String getUid() {
        return uid;
    }

    public String getJwtToken() {
        return jwtToken;
    }
}
