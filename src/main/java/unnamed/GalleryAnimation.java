/*
 * An animation that never reports itself finished. On every frame it sets the transformation's
 * alpha from the gallery's page offset rather than from elapsed time.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.minilauncher.themes.wallpaper.component.GalleryView;

public class GalleryAnimation extends Animation {
    final GalleryView gallery;

    public GalleryAnimation(GalleryView galleryView) {
        gallery = galleryView;
    }

    @Override
    public boolean getTransformation(long currentTime , Transformation t) {
        super.getTransformation(currentTime, t);
        // Returning true keeps the framework requesting further frames.
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(GalleryView.getPageOffset(gallery));
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
