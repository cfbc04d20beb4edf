/*
 * Deferred UI step that looks up a list row by view id and binds a bitmap to it. The id is the row
 * index that getView sets, and the stored position value is handed to bindBitmap as its column.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

class PostBitmapRunnable implements Runnable {
    final ThumbnailAdapter adapter;
    final int viewId;
    final int position;
    final Bitmap bitmap;
    final Object item;

    PostBitmapRunnable(ThumbnailAdapter adapter, int viewId, int position, Bitmap bitmap, Object item) {
        this.adapter = adapter;
        this.viewId = viewId;
        this.position = position;
        this.bitmap = bitmap;
        this.item = item;
    }

    @Override
    public void run() {
        // findViewById returns null when no row currently carries that id, so nothing is bound.
        View view = this.adapter.listView2.findViewById(this.viewId);
        if (view != null) this.adapter.bindBitmap(view, this.position, this.bitmap, this.item);
    }
}
