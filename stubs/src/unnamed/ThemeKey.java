/*
 * Part of the stand-in for the outside billing service: the product name of a store theme. An
 * identifier only; it unlocks nothing.
 */
package unnamed;

public class ThemeKey extends ProductKey {

    public ThemeKey(String id) {
        super(id);
    }
}
