/*
 * Exposes the theme currently held by an IntegrateThemeView as a ThemeResourceSource. It reads the
 * theme again on every call, so a theme change is seen at once. The document and bitmap lookups
 * return null when no theme is set.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateThemeView;

import org.w3c.dom.Document;

public class ThemeResourceAdapter implements ThemeResourceSource {
    public ThemeResourceAdapter(IntegrateThemeView themeView) {
        this.themeView = themeView;
    }
    @Override
    public Document getDocument() {
        return IntegrateThemeView.getTheme(themeView) == null ? null : IntegrateThemeView.getTheme(themeView).loadThemeXml();
    }
    @Override
    public Bitmap getBitmap(String resName) {
        return IntegrateThemeView.getTheme(themeView) == null ? null : IntegrateThemeView.getTheme(themeView).loadImage(resName);
    }
    @Override
    public String getCacheKey() {
        // The key is the package name and version code joined by a dash, for example "pkg-3". It
        // requires a theme to be set.
        return IntegrateThemeView.getTheme(themeView).getPackageName() + "-" + IntegrateThemeView.getTheme(themeView).getVersionCode();
    }
    final IntegrateThemeView themeView;
}
