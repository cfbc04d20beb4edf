package com.qihoo360.minilauncher.component.themes.wallpaper.component;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Acts only as an alpha carrier while dispatchDraw draws the incoming page. Alpha equals
 * pageOffset, rising from 0 towards 1.
 */
class GalleryView$2 extends Animation {
    final GalleryView gallery;

    GalleryView$2(GalleryView galleryview) {
        super();
        gallery = galleryview;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // Always returns true so the animation never ends on its own; dispatchDraw clears it after
        // each use.
        super.getTransformation(currentTime, outTransformation);
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(gallery.pageOffset);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
