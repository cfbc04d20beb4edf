package unnamed;

/**
 * Records, for the whole process, that the launcher's window runs hardware accelerated.
 */
public class WindowFixer {
    private static volatile boolean sEnabled = false;

    public static void enable() {
        sEnabled = true;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
