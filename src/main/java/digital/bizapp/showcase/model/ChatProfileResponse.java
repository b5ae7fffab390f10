package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the getChatProfileInfo reply: the user's chat token.
 */
public class ChatProfileResponse {

    /**
     * If this is null, showSupportList shows an error and opens nothing.
     */
    @SerializedName("data")
    @Expose
    private ChatProfileData data;

    public ChatProfileData getData() {
        return data;
    }
}
