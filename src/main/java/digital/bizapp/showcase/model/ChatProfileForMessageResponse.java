package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the getChatProfileForMessagePost reply: a ticket's group id and chat token.
 */
public class ChatProfileForMessageResponse {

    /**
     * Shares ChatProfileData with ChatProfileResponse, but here both gid and the token are read.
     */
    @SerializedName("data")
    @Expose
    private ChatProfileData data;

    public ChatProfileData getData() {
        return data;
    }
}
