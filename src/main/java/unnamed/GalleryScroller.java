/*
 * Animates a gallery scroll one frame at a time. startScroll starts an Android Scroller over the
 * requested offset and posts this Runnable on the next animation frame. Each run advances the
 * Scroller, hands the pixel change since the previous frame to GridGallery.scrollChildren, and
 * posts itself again. When the Scroller reports it is done, or stopScroll is called,
 * GridGallery.switchScreens settles the gallery.
 */
package unnamed;

import android.widget.Scroller;

import com.qihoo360.minilauncher.ui.view.GridGallery;

public class GalleryScroller implements Runnable {
	final GridGallery gallery;
	private Scroller scroller;
	private int scrollPos;

	public GalleryScroller(GridGallery gallery) {
		this.gallery = gallery;
		scroller = new Scroller(gallery.getContext(),
				new GalleryScrollInterpolator(this, gallery));
	}

	public void startScroll(int start, int offset, float vel) {
		// Stopping first removes any frame callback still pending from an earlier scroll, so two
		// scrolls never feed scrollChildren at once.
		stopScroll();

		scrollPos = start;
		// The duration is width * 2000 / |vel| ms, capped at 500; zero velocity gets the full 500.
		// For example, width 1000 and vel 8000 give 250 ms.
		int duration = Math.min(500,
				vel == 0 ? 500 : (int) (gallery.getWidth() * 2000
						/ Math.abs(vel)));
		scroller.startScroll(start, 0, offset, 0, duration);

		scheduleNext();
	}

	public void stopScroll() {
		scroller.abortAnimation();
		GridGallery.switchScreens(gallery);
		gallery.removeCallbacks(this);
	}

	public boolean isScrollFinished() {
		return scroller.isFinished();
	}

	public void run() {
		if (scroller.computeScrollOffset()) {
			int newPos = scroller.getCurrX();
			// scrollChildren takes relative movement, so only the change since the last frame is
			// passed; scrollPos was seeded with start for the first frame.
			int delta = newPos - scrollPos;
			scrollPos = newPos;
			GridGallery.scrollChildren(gallery, delta);
			scheduleNext();
		} else {
			GridGallery.switchScreens(gallery);
		}
	}

	private void scheduleNext() {
		LayoutUtils.postOnAnimation(gallery, this);
	}
}
