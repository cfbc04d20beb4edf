/*
 * Theme source backed by per-name zip archives, which openStream loads through IconLoader as the
 * name plus ".zip". hasTheme answers from the tag list of the current theme's config, loaded once
 * in the constructor.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

class ZipThemeSource extends ThemeSource {
    private Context appContext;
    private WallpaperConfig themeInfo;

    public ZipThemeSource(Context context, ThemeBase theme) {
        this.appContext = context.getApplicationContext();
        // Any failure while loading, or a config of another type, leaves themeInfo null, so
        // hasTheme then returns false for every name.
        try {
            ItemBase itemBase = new FontVersionLoader(context, ThemeBase.currentThemeDir + theme.getCode())
                    .load();
            if (itemBase != null && itemBase instanceof WallpaperConfig) {
                themeInfo = (WallpaperConfig) itemBase;
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public InputStream openStream(String name) {
        return IconLoader.openStream(appContext, name + ".zip");
    }

    @Override
    public boolean hasTheme(String name) {
        boolean ret = false;
        if (themeInfo != null) {
            List<String> tags = themeInfo.getTags();
            if (tags != null) {
                ret = tags.contains(name);
            }
        }
        return ret;
    }
}
