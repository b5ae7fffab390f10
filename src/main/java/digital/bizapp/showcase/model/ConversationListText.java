/*
 * Gson model pairing a message's text, read from the data key, with its meta object; either field
 * is null when its key is absent.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationListText {

    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("meta")
    @Expose
    private ConversationListMeta meta;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ConversationListMeta getMeta() {
        return meta;
    }

    public void setMeta(ConversationListMeta meta) {
        this.meta = meta;
    }

}
