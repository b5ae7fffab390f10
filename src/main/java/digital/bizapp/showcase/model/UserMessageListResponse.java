package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the chat server's getMessageList reply.
 */
public class UserMessageListResponse {

    /**
     * The page of tickets and their total, both under "data".
     */
    @SerializedName("data")
    @Expose
    private UserMessageListData data;

    public UserMessageListData getData() {
        return data;
    }
}
