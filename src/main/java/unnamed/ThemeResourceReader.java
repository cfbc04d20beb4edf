/*
 * Serves one named theme's images, theme.xml and manifest fields from a ThemeSource. It opens a
 * fresh stream for every request because each ThemeArchive lookup consumes the stream it is given.
 * The manifest is read once in the constructor. If the manifest is missing or invalid, the getters
 * fall back to null, or to 1 for the widget specification.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;

public class ThemeResourceReader implements WidgetTheme {
    private String themeName;
    private ThemeSource source;
    private WidgetThemeManifest manifest;

    public ThemeResourceReader(ThemeSource source, String themeName) {
        this.themeName = themeName;
        this.source = source;

        // Load manifest
        loadManifest();
    }

    @Override
    public Bitmap loadImage(String entryName) {
        Bitmap bmp = null;
        if (source != null && !TextUtils.isEmpty(entryName)) {
            String path = entryName;
            // Only the last path segment is kept, so "img/bg.png" or "img\bg.png" is looked up as
            // "bg.png"; forward slashes are checked first.
            int pos = path.lastIndexOf("/");
            if (pos < 0) {
                pos = path.lastIndexOf("\\");
            }
            if (pos >= 0) {
                entryName = path.substring(pos + 1);
            }
            // The archive opened is the one named by themeName; entryName selects the entry inside
            // it.
            bmp = ThemeArchive.decodeImageEntry(openEntry(themeName), entryName);
        }
        return bmp;
    }

    @Override
    public Document loadThemeXml() {
        return source == null ? null : ThemeArchive.parseXmlEntry(openEntry(themeName), "theme.xml");
    }

    /**
     * Any exception from the source becomes a null stream, which the ThemeArchive methods treat as
     * not found.
     */
    private final InputStream openEntry(String entryName) {
        InputStream is = null;
        try {
            is = source.openStream(entryName);
        } catch (Exception e) {
        }
        return is;
    }

    private void loadManifest() {
        byte[] data = ThemeArchive.readZipEntry(openEntry(themeName), "manifest.xml");
        if (data != null) {
            manifest = readManifest(new ByteArrayInputStream(data));
        }
    }

    /**
     * Any parse failure also yields null, which the getters below treat as no manifest; the stream
     * is closed either way.
     */
    protected WidgetThemeManifest readManifest(InputStream is) {
        WidgetThemeManifest manifest = new WidgetThemeManifest();
        ManifestHandler handler = new ManifestHandler(manifest);

        try {
            SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
        } catch (Exception e) {
            manifest = null;
        } finally {
            IoUtils.closeQuietly((Closeable) is);
        }

        // A manifest needs a package name, a version code and a widget specification
        if (manifest != null && (TextUtils.isEmpty(manifest.getPackageName())
                || manifest.getVersionCode() == null
                || manifest.getWidgetSpecification() == null)) {
            manifest = null;
        }
        return manifest;
    }

    @Override
    public Integer getWidgetSpecification() {
        return manifest != null ? manifest.getWidgetSpecification() : Integer.valueOf(1);
    }

    @Override
    public Integer getVersionCode() {
        return manifest != null ? manifest.getVersionCode() : null;
    }

    @Override
    public String getPackageName() {
        return manifest != null ? manifest.getPackageName() : null;
    }
}
