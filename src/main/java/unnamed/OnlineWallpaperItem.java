/*
 * A wallpaper item built from a JSON object and marked as category "2" and type WALLPAPER. Its
 * preview path uses a hex hash of the file field, and its thumbnail path uses the code field.
 * isApplied compares the code with the name extracted from the current theme, and a null theme
 * name means not applied.
 */
package unnamed;

import com.qihoo360.minilauncher.App;

import org.json.JSONObject;

public class OnlineWallpaperItem extends ThemeInfo2 implements Selectable {
    private String fileName;

    public OnlineWallpaperItem() {
    }

    public OnlineWallpaperItem(JSONObject json) {
        super(json);
        this.category = "2";
        this.type = ResourceType.WALLPAPER;
        fileName = HexDigest.hashHex(file);
    }

    public String parsePreviews() {
        return StoragePaths.WALLPAPER_PREVIEW_DIR + this.fileName;
    }

    public String getThumbnailPath() {
        return DownloadedWallpaper.WALLPAPER_DIR + code + ".jpg";
    }

    public String getUrl() {
        return cover;
    }

    public String getTitle() {
        return file;
    }

    @Override
    public boolean isApplied() {
        String name = WallpaperItem.getCurrentTheme(App.getContext());
        if (name != null)
            name = WallpaperItem.extractName(name);
        return (name != null && name.equals(code));
    }

}
