/*
 * Callback installed on a layout item for the onclick verb; it receives that item.
 */
package unnamed;

public interface LayoutItemClickListener {
    public void invoke(LayoutItem v);
}
