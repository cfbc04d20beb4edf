/*
 * Common base for themes that come as installed packages (ThemeApk) or as zip themes (ZipTheme).
 * findTheme picks the subclass from a theme code, and the availability, version and density
 * helpers go through it, answering false or 0 when no theme is found. The instance getters here
 * return fixed defaults for subclasses to override.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base class for installed and zipped themes.
 */
public abstract class BaseTheme extends ThemeBase {

    public static final String customDir = StorageUtils.resolvePath("theme") + "/custom/";

    public BaseTheme(Context context, String code) {
        super(context, code);
    }

    @Override
    public boolean isRemovable() {
        // Only a theme that is not in use can be removed.
        return !isCurrent();
    }

    public static List<ThemeBase> listAllThemes(Context context) {
        List<ThemeBase> list = new ArrayList<ThemeBase>();
        list.addAll(ThemeApk.listThemes(context));
        list.addAll(ZipTheme.listThemes(context));

        // Sorting after the merge interleaves package and zip themes by dateComparator.
        Collections.sort(list, dateComparator);
        return list;
    }

    public static BaseTheme findTheme(Context context, String code) {
        // A "zip_" prefix selects a zip theme; any other code is tried as a package name, and
        // fromPackage returns null for names outside its accepted prefixes.
        if (code.startsWith("zip_")) {
            return ZipTheme.create(context, code);
        } else {
            return ThemeApk.fromPackage(context, code);
        }
    }

    public static boolean isThemeAvailable(Context context, String code) {
        BaseTheme theme = findTheme(context, code);
        return theme == null ? false : theme.isAvailable();
    }

    public static int getThemeVersion(Context context, String code) {
        BaseTheme theme = findTheme(context, code);
        return theme == null ? 0 : theme.getVersionCode();
    }

    public static int getThemeDensity(Context context, String code) {
        BaseTheme theme = findTheme(context, code);
        return theme == null ? 0 : theme.getDensityDpi();
    }

    public BaseTheme(Parcel pac){
        super(pac);
    }

    @Override
    public int getFileSize() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isPaid() {
        return true;
    }

    @Override
    public boolean isCompatible() {
        return false;
    }

    abstract public String getPackageName();
}
