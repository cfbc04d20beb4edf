package unnamed;

/**
 * Where the quick access icons sit, in fan coordinates (see GridPoint). The icons lie on two rings:
 * up to 4 on the inner ring, the rest on the outer ring. init sets the ring radii once the popup
 * knows its sizes.
 */
public final class PopupGeometry {
    /** Icons the inner ring holds; the others go to the outer ring. */
    public static final int INNER_RING_CAPACITY = 4;

    private static int innerRadius;
    private static int outerRadius;
    private static int textOffset;

    /**
     * innerRadius and outerRadius are the distances of the two rings from the corner; textOffset
     * is how far an icon's label pushes the icon up from its ring point (half the text size).
     */
    public static void init(int innerRadius, int outerRadius, int textOffset) {
        PopupGeometry.innerRadius = innerRadius;
        PopupGeometry.outerRadius = outerRadius;
        PopupGeometry.textOffset = textOffset;
    }

    /**
     * The point the icons fly out from and back to: halfway across the action sector's inner
     * disc, on its 45 degree diagonal. leftSide mirrors x for the bottom-left corner.
     */
    public static GridPoint create(int actionInnerSize, boolean leftSide) {
        final int d = (int) (actionInnerSize / 2 * Math.cos(Math.PI / 4));
        return new GridPoint(leftSide ? d : -d, d);
    }

    public static int getTextOffset() {
        return textOffset;
    }

    /**
     * Ring points of count icons. Icons are spread evenly over each ring's quarter arc, the
     * first one nearest the top. A single icon sits on the 45 degree diagonal.
     */
    public static GridPoint[] getIconPositions(int count, boolean leftSide) {
        final GridPoint[] positions = new GridPoint[count];
        final int inner = Math.min(count, INNER_RING_CAPACITY);
        final int outer = count - inner;
        for (int i = 0; i < count; i++) {
            final boolean onInner = i < inner;
            final int slot = onInner ? i : i - inner;
            final int slots = onInner ? inner : outer;
            final int radius = onInner ? innerRadius : outerRadius;
            // Measured from the horizontal edge: slot 0 of 4 is at 78.75, slot 3 at 11.25 degrees.
            final double angle = Math.PI / 2 * (1 - (slot + 0.5) / slots);
            final int x = (int) Math.round(radius * Math.cos(angle));
            final int y = (int) Math.round(radius * Math.sin(angle));
            positions[i] = new GridPoint(leftSide ? x : -x, y);
        }
        return positions;
    }
}
