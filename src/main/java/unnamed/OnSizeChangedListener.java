package unnamed;

/**
 * Told when a view's size has changed.
 */
public interface OnSizeChangedListener {
    void onSizeChanged();
}
