/*
 * Bitmap request bound to one RecommendApp and the folder page it appears on. The request's URL
 * comes from that app.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

/**
 * Supplies the icon URL of a recommended app
 */
class ItemNameProvider extends BitmapRequest {
    final IntegrateFolderPage owner;
    final RecommendApp item;

    ItemNameProvider(final IntegrateFolderPage owner, final RecommendApp item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public String getUrl() {
        return this.item.getIconUrl();
    }
}
