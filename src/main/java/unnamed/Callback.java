/*
 * Single-method completion hook: implementers run their follow-up work in onDone.
 */
package unnamed;

public interface Callback {
    public void onDone();
}
