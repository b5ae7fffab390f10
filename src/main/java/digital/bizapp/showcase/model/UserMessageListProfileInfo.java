package digital.bizapp.showcase.model;

/**
 * Gson model of a chat user's profile; the app reads none of it.
 */
public class UserMessageListProfileInfo {
}
