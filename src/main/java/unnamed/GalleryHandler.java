/*
 * On message 0, selects the index in arg1 and binds page views 0, 1 and 2 to that index minus one,
 * the index itself and the index plus one. It then scrolls by one gallery width plus pageSpacing
 * and reports the index to the adapter. For index 5, the views show 4, 5 and 6.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.wallpaper.component.GalleryView;

public class GalleryHandler extends Handler {
    final GalleryView gallery;

    public GalleryHandler(GalleryView galleryView) {
        gallery = galleryView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            final int initIndex = msg.arg1;
            GalleryView.setCurrentIndex(gallery,initIndex);
            GalleryView.getAdapter(gallery).bindView(GalleryView.getPageViews(gallery)[1], initIndex);
            // At index 0 this binds position -1, so bindView must accept positions outside the
            // data.
            GalleryView.getAdapter(gallery).bindView(GalleryView.getPageViews(gallery)[0], initIndex - 1);
            GalleryView.getAdapter(gallery).bindView(GalleryView.getPageViews(gallery)[2], initIndex + 1);
            gallery.scrollTo(gallery.getWidth() + gallery.pageSpacing, 0);
            GalleryView.getAdapter(gallery).setPosition(GalleryView.getCurrentIndex(gallery));
            break;
        }
    }
}
