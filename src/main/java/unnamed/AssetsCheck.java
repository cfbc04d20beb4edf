// Stand-in for the theme licence check: it always refuses, so the check stays in force.
// The real check can't be had; no theme or font folder passes it here.
package unnamed;

public class AssetsCheck {

    /**
     * Stand-in for the licence check of an unpacked theme folder. Always false.
     */
    public static boolean isAssetsPresent(String dir) {
        return false;
    }

    /**
     * Stand-in for the licence check of a font's assets folder. Always false.
     */
    public static boolean isValid(String dir) {
        return false;
    }
}
