package unnamed;

import com.qihoo360.minilauncher.ui.components.MySlideView2;

/**
 * Snapshot of scroll and page geometry; measure() refreshes every field from the view.
 */
public class PageMetrics {

    final MySlideView2 view;

    public int scrollX;
    public int center;
    public int currentIndex;
    public int currentWidth;
    public int previousWidth;
    public int nextWidth;
    public int leftEdge;
    public int currentRightEdge;
    public int currentCenter;
    public int leftBound;
    public int rightBound;

    public PageMetrics(MySlideView2 owner) {
        view = owner;
    }

    public PageMetrics measure() {
        scrollX = view.getScrollX();
        center = scrollX + MySlideView2.getVisibleWidth(view) / 2;
        currentIndex = view.getCurrentIndex();
        // A current index past the last child gives width 0. A missing neighbour's width is -1.
        currentWidth = currentIndex >= view.getChildCount() ? 0
                : view.getChildAt(currentIndex).getWidth();
        previousWidth = currentIndex - 1 < view.getChildCount() && (currentIndex - 1) >= 0 ? view
                .getChildAt(currentIndex - 1).getWidth() : -1;
        nextWidth = currentIndex + 1 < view.getChildCount() && (currentIndex + 1) >= 0 ? view
                .getChildAt(currentIndex + 1).getWidth() : -1;

        leftEdge = view.currentPageLeft;
        currentRightEdge = view.currentPageLeft + currentWidth;
        currentCenter = view.currentPageLeft + currentWidth / 2;

        // Half the previous page's width plus spacing to the left of the current page. Left 1000,
        // previous 400 and spacing 20 give 780. With no previous page it is Integer.MIN_VALUE.
        leftBound = previousWidth < 0 ? Integer.MIN_VALUE : view.currentPageLeft - previousWidth + previousWidth
                / 2 - view.getPageSpacing();
        // Left + current width + half the next width + spacing, e.g. 1000+400+200+20 = 1620. With
        // no next page it is Integer.MAX_VALUE.
        rightBound = nextWidth < 0 ? Integer.MAX_VALUE : view.currentPageLeft + currentWidth + nextWidth / 2
                + view.getPageSpacing();

        return this;
    }
}
