package unnamed;

/**
 * Folders on external storage that the store's online pages share.
 */
public class StoragePaths {
    /**
     * Where the store's online images are kept, each under the hash of its URL: the folder the
     * online lists and preview screens give their image loaders (covers too), so a full wallpaper
     * fetched for the preview and one fetched for setting it are the same file.
     */
    public static final String WALLPAPER_PREVIEW_DIR = StorageUtils.resolvePath("store") + "/cover/";
}
