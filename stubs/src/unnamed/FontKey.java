/*
 * Part of the stand-in for the outside billing service: the product name of a store font. An
 * identifier only; it unlocks nothing.
 */
package unnamed;

public class FontKey extends ProductKey {

    public FontKey(String id) {
        super(id);
    }
}
