/*
 * Base for fonts unpacked from a zip into their own folder, where the info file and version data
 * sit in the folder root. Applying saves the .ttf as the current typeface, and the version is
 * loaded from the folder and cached.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public abstract class ZipFontBase extends DownloadedFont {
    private final FontVersionLoader versionLoader;
    private ItemBase version = null;

    @Override
    protected String getAssetsSubdir() {
        // An empty subdir makes info.json be read from the folder root.
        return "";
    }

    public ZipFontBase(Context context, String name) {
        super(context, name);

        this.versionLoader = new FontVersionLoader(context, new File(this.fontDir).getPath());
    }

    @Override
    public boolean hasAssets() {
        return true;
    }

    @Override
    public boolean isFallback() {
        return false;
    }

    @Override
    protected int prepare(Handler handler) {
        // Returns 1 when the .ttf is missing; otherwise it saves the font as current and returns
        // 0.
        if (!fontFileExists()) {
            return 1;
        } else {
            getApplyTask().saveAsCurrent();
            return 0;
        }
    }

    public TypefaceSource getApplyTask() {
        return new FileTypefaceSource(this.context, 3, this.displayName, this.fontPath);
    }

    @Override
    public int getVersion() {
        if (version == null) {
            this.version = this.versionLoader.load();
        }

        // 0 when no version data could be loaded.
        return version != null ? this.version.getVersion().intValue() : 0;
    }
}
