/*
 * Gson model for one conversation response: a total count, the list of messages and the group's
 * info, each bound to its JSON key.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationListDatum {

    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * It is initialized to null, so an absent messages key yields null rather than an empty list;
     * check it before iterating.
     */
    @SerializedName("messages")
    @Expose
    private List<ConversationListMessages> messages = null;
    @SerializedName("group_info")
    @Expose
    private ConversationListGroupInfo groupInfo;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ConversationListMessages> getMessages() {
        return messages;
    }

    public void setMessages(List<ConversationListMessages> messages) {
        this.messages = messages;
    }

    public ConversationListGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(ConversationListGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

}
