package unnamed;

/**
 * Told by a TouchGestureDetector when a horizontal page swipe ends. gestureId is 1 for a swipe to
 * the right (back to the previous page) and 2 for a swipe to the left (on to the next page); x and
 * y are where the finger was lifted and offset is the horizontal distance travelled.
 */
public interface PageGestureListener {
    void onGesture(int gestureId, int x, int y, int offset);
}
