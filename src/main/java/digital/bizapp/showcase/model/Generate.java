/*
 * Gson fills the three fields from the reply's keys; any key that is missing leaves its field
 * null.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the generateSupport reply.
 */
public class Generate {

    /**
     * This is an Integer, so a missing code reads as null, and unboxing it to int throws
     * NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private GenerateData data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GenerateData getData() {
        return data;
    }
}
