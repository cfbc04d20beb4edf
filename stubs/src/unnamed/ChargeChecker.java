/*
 * Stand-in for the outside billing service's purchase check. In this build nothing has been
 * bought: no paid product counts as purchased, whatever records are passed in.
 */
package unnamed;

import java.util.List;

public class ChargeChecker {

    /** Refuses: no paid product counts as bought in this build. */
    public static boolean check(ProductKey key, List<String> purchases) {
        return false;
    }
}
