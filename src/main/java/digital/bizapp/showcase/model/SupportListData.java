package digital.bizapp.showcase.model;

/**
 * Gson model of one ticket of the supportList reply; the app reads none of it.
 */
public class SupportListData {
}
