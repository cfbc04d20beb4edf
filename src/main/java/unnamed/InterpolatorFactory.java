/*
 * Builds the ScrollInterpolator for page scrolling from a type constant. Because getAnimationType
 * always returns EASE, createInterpolator always yields an EaseOutQuintInterpolator; the other
 * cases run only if that method returns another value.
 */
package unnamed;

public class InterpolatorFactory {
    /**
     * Type codes matched by createInterpolator.
     */
    public static final int OVERSHOOT = 0;
    public static final int DECELERATE = 1;
    public static final int ACCELEDECEL = 2;
    public static final int EASE = 3;
    public static final int TENSION = 4;

    public static int getAnimationType() {
        return EASE;
    }

    /**
     * Each call returns a new instance, and unknown types fall back to
     * OvershootDecelerateInterpolator.
     */
    public static ScrollInterpolator createInterpolator() {
        ScrollInterpolator scrollInterpolator = null;
        switch (getAnimationType()) {
            case OVERSHOOT: {
                scrollInterpolator = new OvershootDecelerateInterpolator();
                break;
            }
            case DECELERATE: {
                scrollInterpolator = new DecelerateScrollInterpolator();
                break;
            }
            case ACCELEDECEL: {
                scrollInterpolator = new AccelerateDecelerateScrollInterpolator();
                break;
            }
            case EASE: {
                scrollInterpolator = new EaseOutQuintInterpolator();
                break;
            }
            case TENSION: {
                scrollInterpolator = new TensionEaseInterpolator();
                break;
            }
            default:
                scrollInterpolator = new OvershootDecelerateInterpolator();
                break;
        }
        return scrollInterpolator;
    }
}
