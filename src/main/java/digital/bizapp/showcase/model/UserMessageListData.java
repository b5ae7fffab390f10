package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a page of the user's tickets and how many there are in all.
 */
public class UserMessageListData {

    /**
     * One page of tickets. total counts all of them, so it can exceed this list's size, and it
     * reads 0 when absent.
     */
    @SerializedName("messages")
    @Expose
    private List<UserMessageListMessage> messages;
    @SerializedName("total")
    @Expose
    private int total;

    public List<UserMessageListMessage> getMessages() {
        return messages;
    }

    public int getTotal() {
        return total;
    }
}
