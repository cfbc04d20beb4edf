/*
 * Part of the stand-in for the outside billing service: names a product (its kind and store id)
 * in the billing calls. It is an identifier only and unlocks nothing.
 */
package unnamed;

public abstract class ProductKey {
    public final String id;

    protected ProductKey(String id) {
        this.id = id;
    }
}
