package unnamed;

/**
 * How a theme laid out for its own size is fitted into the view that shows it: one scale for
 * both axes, keeping the aspect, and the offsets that centre it.
 */
public class ScaleInfo {
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    /**
     * A theme of 400x200 in a view of 800x600 gets scale 2 and offsets (0, 100). Sizes that are not
     * positive leave the values unchanged.
     */
    public void fit(float themeWidth, float themeHeight, float viewWidth, float viewHeight) {
        if (themeWidth <= 0 || themeHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / themeWidth, viewHeight / themeHeight);
        scaleX = scale;
        scaleY = scale;
        offsetX = (viewWidth - themeWidth * scale) / 2.0f;
        offsetY = (viewHeight - themeHeight * scale) / 2.0f;
    }
}
