/*
 * Forwards a fling to the PagedScrollView only while its touch state is 1. It passes the
 * horizontal direction and both velocities and drops the vertical direction.
 */
package unnamed;

import com.qihoo360.minilauncher.ui.components.pagedsv.PagedScrollView;

public class PagedFlingListener implements FlingListener {
	final PagedScrollView scrollView;

	public PagedFlingListener(PagedScrollView sv) {
		this.scrollView = sv;
	}

	@Override
	public void onFling(int xDirection, int yDirection, int xVelocity,
			int yVelocity) {
		if (PagedScrollView.getTouchState(scrollView) == 1) {
			scrollView.handleFling(xDirection, xVelocity, yVelocity, true);
		}
	}
}
