package unnamed;

/**
 * A picture view that can show its image in cover mode: scaled to fill the view and panned
 * sideways by a translation ratio (0 left edge, 0.5 centre, 1 right edge), then back to the mode
 * it had before.
 */
public interface CoverModeView {

    void enterCoverMode();

    void setTranslationRatio(float ratio);

    void exitCoverMode();
}
