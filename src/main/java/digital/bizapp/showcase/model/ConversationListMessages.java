package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one message of a ticket: its sender's chat id, its text and its time.
 */
public class ConversationListMessages {

    /**
     * Compared with the stored socket uid to tell the user's messages from support's.
     */
    @SerializedName("sender")
    @Expose
    private String sender;
    /**
     * The bubble's words are this object's getData(), not the object itself.
     */
    @SerializedName("text")
    @Expose
    private ConversationListText text;
    @SerializedName("time")
    @Expose
    private String time;

    public String getSender() {
        return sender;
    }

    public ConversationListText getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
