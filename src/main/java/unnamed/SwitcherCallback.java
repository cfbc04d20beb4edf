/*
 * Refresh hook passed to switcher constructors; one-argument constructors pass null.
 */
package unnamed;

public interface SwitcherCallback
{
    void refresh();
}
