package unnamed;

/**
 * The badges an icon can show at its corner.
 */
public enum TipType {
    /** The app was installed lately or has news. */
    TIP_NEW
}
