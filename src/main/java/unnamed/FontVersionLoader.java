package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a theme's or font's own files from its folder: manifest.xml (the &lt;theme&gt; element
 * with versionCode, packageName and defaultDensity, as in the widget skins), the widget skins it
 * carries as "&lt;widget type&gt;.zip", info.json and any other entry by its relative path.
 */
public class FontVersionLoader {

    protected final Context context;
    private final String dir;

    public FontVersionLoader(Context context, String dir) {
        this.context = context;
        this.dir = dir;
    }

    public boolean exists() {
        return new File(dir).isDirectory();
    }

    /**
     * The entry as a stream the caller closes, or null when there is no such file.
     */
    public InputStream openEntry(String path) {
        File file = new File(dir, path);
        try {
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The names in a sub-folder ("" for the top), or null when it cannot be listed.
     */
    protected String[] listEntries(String path) {
        return new File(dir, path).list();
    }

    /**
     * Version, density and the widget skins present; the version is 0 and the density 320 when
     * there is no readable manifest. Null when the folder holds nothing.
     */
    public ItemBase load() {
        String[] names = listEntries("");
        if (names == null || names.length == 0) {
            return null;
        }
        WallpaperConfig config = new WallpaperConfig();
        config.version = 0;
        config.items = new ArrayList<String>();
        for (String name : names) {
            if (name.endsWith(".zip")) {
                config.items.add(name.substring(0, name.length() - ".zip".length()));
            }
        }
        config.tags = config.items;

        InputStream is = openEntry("manifest.xml");
        if (is != null) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                Element theme = doc.getDocumentElement();
                String packageName = childText(theme, "packageName");
                String versionCode = childText(theme, "versionCode");
                String density = childText(theme, "defaultDensity");
                config.name = packageName;
                if (versionCode != null) {
                    config.version = Integer.parseInt(versionCode);
                }
                if (density != null) {
                    config.previewWidth = Integer.parseInt(density);
                }
            } catch (Exception e) {
                Log.e("Launcher.Theme", "Bad manifest in " + dir, e);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return config;
    }

    /**
     * Title, author and description from info.json (empty when absent); the folder stands as the
     * source and its last change as the modified time.
     */
    public ThemeMetadata loadThemeInfo() {
        ThemeMetadata info = readInfoJson();
        info.previewUrl = dir;
        info.modifiedTime = new File(dir).lastModified();
        return info;
    }

    protected ThemeMetadata readInfoJson() {
        ThemeMetadata info = new ThemeMetadata();
        InputStream is = openEntry("info.json");
        if (is != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                info.title = json.optString("name");
                info.author = json.optString("author");
                info.description = json.optString("description");
            } catch (Exception e) {
                Log.e("Launcher.Theme", "Bad info.json in " + dir, e);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return info;
    }

    private static String childText(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        String text = nodes.item(0).getTextContent();
        return text == null ? null : text.trim();
    }
}
