package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the chat server's getConversationList reply.
 */
public class ConversationListResponse {

    /**
     * If this is null, MessageDetails shows an error and adds no messages.
     */
    @SerializedName("data")
    @Expose
    private ConversationListDatum data;

    public ConversationListDatum getData() {
        return data;
    }
}
