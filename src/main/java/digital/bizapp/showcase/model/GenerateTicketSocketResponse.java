package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the createSupportTicket reply: type success or error, a code and a message.
 */
public class GenerateTicketSocketResponse {

    /**
     * type, not code alone, tells "success" from "error". message carries the text meant for the
     * user.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private GenerateTicketSocketData data;

    public String getType() {
        return type;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GenerateTicketSocketData getData() {
        return data;
    }
}
