/*
 * Immutable record of a size, stored as floats from int arguments, plus a label and a summary
 * string.
 */
package unnamed;

public class LabeledSize {
    public final float width;
    public final float height;
    public final String label;
    public final String summary;

    public LabeledSize(int width, int height, String label, String summary) {
        this.width = width;
        this.height = height;
        this.label = label;
        this.summary = summary;
    }
}
