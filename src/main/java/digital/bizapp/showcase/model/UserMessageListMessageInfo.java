package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a ticket's last message: the chat id of its sender.
 */
public class UserMessageListMessageInfo {

    /**
     * When sender is missing, the ticket row shows blank and takes no clicks, as the adapter test
     * checks.
     */
    @SerializedName("sender")
    @Expose
    private String senderId;

    public String getSenderId() {
        return senderId;
    }
}
