/*
 * Eases scroll progress with a quintic ease-out, f(x) = (x - 1)^5 + 1, so motion starts fast and
 * settles slowly.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.qihoo360.minilauncher.ui.view.GridGallery;

class GalleryScrollInterpolator implements Interpolator {
	final GridGallery gallery;
	final GalleryScroller owner;

	GalleryScrollInterpolator(GalleryScroller scroller, GridGallery gg) {
		owner = scroller;
		gallery = gg;
	}

	public float getInterpolation(float x) {
		// Worked value: x = 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the distance is covered
		// in the first half.
		x -= 1.0f;
		return x * (x * x * x * x) + 1.0f;
	}
}
