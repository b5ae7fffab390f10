/*
 * Gson model for one entry of a user's message list: its id and name, created and updated
 * timestamps as strings, a message info object and the list of participating users.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserMessageListMessage {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * created and updated stay raw strings; no date parsing happens in this class.
     */
    @SerializedName("created")
    @Expose
    private String created;
    /**
     * The JSON key here is camelCase messageInfo, unlike the snake_case keys in the other models.
     */
    @SerializedName("messageInfo")
    @Expose
    private UserMessageListMessageInfo messageInfo;
    /**
     * It defaults to null, so a missing users key gives null rather than an empty list.
     */
    @SerializedName("users")
    @Expose
    private List<UserMessageListUser> users = null;
    @SerializedName("updated")
    @Expose
    private String updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public UserMessageListMessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(UserMessageListMessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public List<UserMessageListUser> getUsers() {
        return users;
    }

    public void setUsers(List<UserMessageListUser> users) {
        this.users = users;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

}
