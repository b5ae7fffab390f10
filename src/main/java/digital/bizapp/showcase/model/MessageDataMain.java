package digital.bizapp.showcase.model;

/**
 * Gson model of the startChat reply; the app reads none of it.
 */
public class MessageDataMain {
}
