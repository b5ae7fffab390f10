package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the plain replies: a code and a message for the user.
 */
public class CommonResponse {

    /**
     * MessageDetails treats only 200 as a sent message. WebViewActivity shows message whatever the
     * code.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
