/*
 * Bitmap request whose URL is the recommended app's icon URL; it also keeps the page it was made
 * for.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

public class FolderPageItemTitle extends BitmapRequest {

    final IntegrateFolderPage page;
    final RecommendApp item;

    public FolderPageItemTitle(IntegrateFolderPage page, RecommendApp item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public String getUrl() {
        return item.getIconUrl();
    }

}
