package digital.bizapp.showcase.model;

/**
 * Gson model of a message text's metadata; the app reads none of it.
 */
public class ConversationListMeta {
}
