package digital.bizapp.showcase.model;

/**
 * One chat bubble: who wrote it ("support team" or the user), its text and its time.
 */
public class MessageData {

    /**
     * MessageDetails fills this with exactly "user" or "support team". time stays as the server's
     * string.
     */
    private String userType;
    private String text;
    private String time;

    public MessageData(String userType, String text, String time) {
        this.userType = userType;
        this.text = text;
        this.time = time;
    }

    public String getUserType() {
        return userType;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
