/*
 * Gson reads only the reply's "code"; it is an Integer, so a missing code stays null.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the saveGroupInternalID reply.
 */
public class UpdateGroupID {

    @SerializedName("code")
    @Expose
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
