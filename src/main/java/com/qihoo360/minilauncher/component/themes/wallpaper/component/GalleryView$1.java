package com.qihoo360.minilauncher.component.themes.wallpaper.component;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 carries the new position in arg1. The three pages are rebound before the scroll jumps
 * back to the middle, so the middle child already shows the new item. Then the adapter is
 * notified.
 */
class GalleryView$1 extends Handler {
    final GalleryView gallery;

    GalleryView$1(GalleryView galleryview) {
        super();
        gallery = galleryview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                int position = msg.arg1;

                gallery.currentPage = position;
                gallery.adapter.bindView(gallery.pageViews[1], position);
                gallery.adapter.bindView(gallery.pageViews[0], position - 1);
                gallery.adapter.bindView(gallery.pageViews[2], position + 1);
                gallery.scrollTo(gallery.getWidth() + gallery.pageGap, 0);

                gallery.adapter.onItemSelected(gallery.currentPage);
                break;
            }
        }
    }
}
