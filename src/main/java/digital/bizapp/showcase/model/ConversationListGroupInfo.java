package digital.bizapp.showcase.model;

/**
 * Gson model of a ticket group's details; the app reads none of them.
 */
public class ConversationListGroupInfo {
}
