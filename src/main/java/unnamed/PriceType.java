package unnamed;

/**
 * How a store item is sold: FREE, or CHARGE (paid). This only says what the store lists; whether a
 * paid item was bought is for the billing service to answer.
 */
public enum PriceType {
    FREE,
    CHARGE;

    /**
     * Reads the store's price type as PayableThemeInfo reads payType: "FREE" or an empty value is
     * FREE, and any other value is CHARGE.
     */
    public static PriceType parse(String value) {
        if (value == null || value.length() == 0 || "FREE".equals(value)) {
            return FREE;
        }
        return CHARGE;
    }
}
