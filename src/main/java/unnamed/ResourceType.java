package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Definitions about different type of resources.
 */
public abstract class ResourceType implements Serializable {
    /**
     * The theme type.
     */
    public static final ResourceType THEME;
    /**
     * The wallpaper type.
     */
    public static final ResourceType WALLPAPER;
    /**
     * The font type.
     */
    public static final ResourceType FONT;

    /**
     * The directory the downloaded files of this type are stored in.
     */
    public final String dir;

    public ResourceType(String dir) {
        this.dir = dir;
    }

    /**
     * A zero-length file counts as not downloaded.
     */
    public boolean isDownloaded(Context context, String code) {
        File f = getFile(code);
        return f.exists() && f.length() > 0;
    }

    public abstract boolean isInstalled(Context context, String code);

    public abstract boolean isUsing(Context context, String code);

    /**
     * Tells whether the candidate, which must be this resource type, overrides
     * the old version whose code is <code>code</code>.
     */
    public abstract boolean needsUpdate(Context context, String code, int newVersionNumber, String newVersionName);

    /**
     * By default an operation proceeds. Subclasses return false to hold it back.
     */
    public boolean prepare(Context ctx, Handler handler, String code) {
        return true;
    }

    /**
     * Called when downloading is done but some work is left, for example a
     * downloaded theme is unzipped.
     */
    public void onDownloaded(String code) throws IOException {

    }

    public File getFile(String code) {
        // code is used directly as a file name under dir, with no validation here.
        return new File(dir, code);
    }

    /**
     * Gets the string resource named like theme_applying_theme_message.
     */
    public String getApplyingMessage(Context context) {
        // The resource name is built from toString(), so each subclass's toString must match the
        // string resource names. For example, ThemeType gives "theme_applying_theme_message". An
        // unknown name makes getIdentifier return 0, and getString then throws
        // Resources.NotFoundException.
        String resName = "theme_applying_" + toString().toLowerCase() + "_message";
        return context.getString(context.getResources().getIdentifier(resName,
                "string", context.getPackageName()));
    }

    public String getSuccessMessage(Context context) {
        String resName = "theme_set_" + toString().toLowerCase() + "_success";
        return context.getString(context.getResources().getIdentifier(resName,
                "string", context.getPackageName()));
    }

    public String getFailMessage(Context context) {
        String resName = "theme_set_" + toString().toLowerCase() + "_fail";
        return context.getString(context.getResources().getIdentifier(resName,
                "string", context.getPackageName()));
    }

    static {
        // Each constructor reads its own directory constant when ResourceType is first
        // initialized.
        THEME = new ThemeType();
        WALLPAPER = new WallpaperType();
        FONT = new FontType();
    }
}
