package unnamed;

/**
 * Told when the user taps the refresh button of a loading view that shows an error.
 */
public interface OnRefreshListener {
    void onRefresh();
}
