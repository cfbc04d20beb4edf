package unnamed;

/**
 * Receives the current scroll position as x and y.
 */
public interface ScrollCallback {
    public void onScroll(int currentX, int currentY);
}
