package unnamed;

/**
 * Scratch folders of the theme store, emptied by ThemeApplyHelper.clearCacheDirs when the store
 * opens.
 */
public class ThemeConstants {

    /** Decoded theme images kept while browsing. */
    public static final String THEME_CACHE_PATH = ThemeBase.themeDirName + "/cache";

    /** Theme packages copied out while being read. */
    public static final String THEME_APK_CACHE_PATH = ThemeBase.themeDirName + "/apk_cache";

    /** Work files of a theme being edited. */
    public static final String EDITOR_TEMP_DIR = ThemeBase.themeDirName + "/editor_temp";

    /** Per-theme cache folders under the launcher's own data folder. */
    public static final String THEME_CACHE_DIR_PATH = ThemeBase.themeRootDir + "/cache";
}
