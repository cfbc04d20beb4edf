/*
 * Bitmap request for one grid cell. It records the cell view, the item's index in the flat item
 * list, its column and the item itself, and takes its URL from the item's cover.
 */
package unnamed;

import android.view.View;

public class LoadRequest extends BitmapRequest {
    public View view;
    public int position;
    public Object item;
    public int column;

    public LoadRequest(View view, int position, int column, Object item) {
        this.view = view;
        this.position = position;
        this.item = item;
        this.column = column;
    }

    @Override
    public String getUrl() {
        // Only OnlineStoreItem items have a URL; any other item gets "".
        return item instanceof OnlineStoreItem ? ((OnlineStoreItem)item).getCover() : "";
    }
}
