package unnamed;

/**
 * Hears a paged view (such as GridGallery) change its current screen.
 */
public interface ScreenSwitchListener {

    /** The view is moving away from the screen at currentPos. */
    void onScreenSwitching(int currentPos);

    /** The view has settled on the screen at switchedPos. */
    void onScreenSwitched(int switchedPos);
}
