package unnamed;

/**
 * Process-wide runtime state shared by the launcher's views and controllers. Values are set by
 * the classes that own the state and read on the UI thread.
 */
public class AppConfig {

    /** A finger is on the launcher's content. */
    public static boolean touching;
    /** The workspace is scrolling between screens. */
    public static boolean isScrolling;
    /** An item is being dragged. */
    public static boolean isDragging;
    /** The workspace is in edit mode. */
    public static boolean editMode;
    /** The app list is being (re)loaded. */
    public static boolean appsLoading;
    /** Cell redraws wait while this is set. */
    public static boolean drawPaused;
    /** Cell layouts batch child invalidations while this is set. */
    public static boolean throttleInvalidate;
    /** Skips the free-memory refresh of the memory monitor. */
    public static boolean debugMode;
    /** Keeps the wallpaper blur from changing. */
    public static boolean blurLocked;
    /** Child drawing caches are dropped when a folder opens, until a normal folder turns it off. */
    public static boolean clearChildCaches = true;

    /** Heights and offsets in pixels that lay out the screens below the status bar and top bar. */
    public static int statusBarHeight;
    public static int statusBarOffset;
    public static int fullscreenOffset;
    public static int topBarHeight;
    public static int topPadding;
    public static int screenTopPadding;
    public static int screenTopOffset;
}
