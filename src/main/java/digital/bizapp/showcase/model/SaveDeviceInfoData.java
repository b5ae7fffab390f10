/*
 * Gson model holding a customer id, two chat user ids, and a support contact's name, email and
 * phone, each bound to its JSON key by SerializedName.
 */
package digital.bizapp.showcase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveDeviceInfoData {

    /**
     * The Java names mix camelCase and underscores, but only SerializedName decides the JSON key,
     * so renaming a field does not change parsing.
     */
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("comet_uid")
    @Expose
    private String cometUid;
    /**
     * Both chat ids are plain strings, and either can be null on its own when the server omits its
     * key; the setter's parameter is named socketIoUid but writes this field.
     */
    @SerializedName("socket_io_uid")
    @Expose
    private String socket_io_uid;
    @SerializedName("support_name")
    @Expose
    private String support_name;
    @SerializedName("support_email")
    @Expose
    private String support_email;
    @SerializedName("support_phone")
    @Expose
    private String support_phone;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCometUid() {
        return cometUid;
    }

    public void setCometUid(String cometUid) {
        this.cometUid = cometUid;
    }

    public String getSupport_name() {
        return support_name;
    }

    public void setSupport_name(String support_name) {
        this.support_name = support_name;
    }

    public String getSupport_email() {
        return support_email;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public String getSupport_phone() {
        return support_phone;
    }

    public void setSupport_phone(String support_phone) {
        this.support_phone = support_phone;
    }

    public String getSocket_io_uid() {
        return socket_io_uid;
    }

    public void setSocket_io_uid(String socketIoUid) {
        this.socket_io_uid = socketIoUid;
    }
}
