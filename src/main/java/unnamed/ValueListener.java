package unnamed;

/**
 * Told when a value it follows (an expression, a template) changes.
 */
public interface ValueListener {
    void onValueChanged(Object source, double value);
}
