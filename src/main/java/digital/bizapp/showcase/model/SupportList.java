package digital.bizapp.showcase.model;

/**
 * Gson model of the supportList reply; the app reads none of it.
 */
public class SupportList {
}
