package unnamed;

/**
 * Fields default to 0, and extra to null, until set.
 */
public class LayoutInfo {

    public int top;
    public int left;
    public String extra;
    public int right;
}
