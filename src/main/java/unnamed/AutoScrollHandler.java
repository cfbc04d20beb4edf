/*
 * Auto-scrolls a UserFolder's content grid while a drag is held near an edge. startScrollUp and
 * startScrollDown store the drag point and send message 0 or 1. handleMessage scrolls by a speed
 * that grows by one per step up to maxScrollSpeed and re-sends the current direction every 17 ms.
 * This goes on until the grid end is reached or stopScroll sets direction 2. As a scroll listener
 * it also re-selects the drop target at the stored drag point while the grid moves.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.qihoo360.minilauncher.features.folder.UserFolder;

public class AutoScrollHandler extends Handler implements AbsListView.OnScrollListener{

    final UserFolder folder;

    /**
     * Direction of auto-scrolling: 0 scrolls up, 1 scrolls down, 2 means none.
     * The same values are used as message codes.
     */
    int scrollDirection = 2;

    /**
     * Speed of auto-scrolling.
     */
    int scrollSpeed = 1;

    /**
     * Current scroll state of GridView.
     */
    int scrollState;

    public AutoScrollHandler(UserFolder folder){
        super();
        this.folder = folder;
        // The speed cap is derived from 5 dp through IconLoader.dpToPx.
        maxScrollSpeed = IconLoader.dpToPx(folder.getContext(), 5f);
    }

    private int dragX;
    private int dragY;

    int maxScrollSpeed;
    /**
     * Start auto-scrolling up.
     */
    public void startScrollUp(int dragX, int dragY) {
        this.dragX = dragX;
        this.dragY = dragY;
        // Speed is reset and the loop restarted only on a change of direction. Repeated calls in
        // the same direction just update the drag point.
        if (scrollDirection != 0) {
            scrollDirection = 0;
            scrollSpeed = 1;
            removeMessages(1);
            removeMessages(2);
            sendEmptyMessage(0);
        }
    }

    /**
     * Start auto-scrolling down.
     */
    public void startScrollDown(int dragX, int dragY) {
        this.dragX = dragX;
        this.dragY = dragY;
        if (scrollDirection != 1) {
            scrollDirection = 1;
            scrollSpeed = 1;
            removeMessages(0);
            removeMessages(2);
            sendEmptyMessage(1);
        }
    }

    /**
     * Stop auto-scrolling.
     */
    public void stopScroll() {
        if (scrollDirection != 2) {
            scrollDirection = 2;
            scrollSpeed = 1;
            removeMessages(0);
            removeMessages(1);
        }
    }

    /**
     * Returns whether auto-scrolling is idle.
     *
     * @return whether auto-scrolling is idle
     */
    public boolean isIdle() {
        return scrollDirection == 2
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops any queued copy of this message so only one loop runs per direction.
        removeMessages(msg.what);
        boolean isScrolling = false;
        // Each step moves by the speed before the increment, so steps go 1, 2, 3 and so on until
        // maxScrollSpeed.
        int oldSpeed = scrollSpeed;
        if (scrollSpeed >= maxScrollSpeed) {
            scrollSpeed = maxScrollSpeed;
        } else {
            scrollSpeed++;
        }
        if (msg.what == 0) {
            // Scrolls up only while the first row is off screen or its first child sits above the
            // top padding.
            if (UserFolder.getContentGridOf(folder).getFirstVisiblePosition() >= UserFolder.getColumnCountOf(folder)
                    || UserFolder.getContentGridOf(folder).getChildAt(0).getTop() < UserFolder.getContentGridOf(folder).getPaddingTop()) {
                UserFolder.getContentGridOf(folder).smoothScrollBy(-oldSpeed, 17);
                isScrolling = true;
            }
        } else if (msg.what == 1) {
            final int count = UserFolder.getContentGridOf(folder).getCount();
            final int columnCount = UserFolder.getColumnCountOf(folder);
            // lastTop is the first position of the last row. With 10 items and 4 columns, 10 % 4 =
            // 2 gives 8; with 8 items, 8 % 4 = 0 gives 8 - 4 = 4.
            int lastTop = count % columnCount == 0 ? count - columnCount : count
                    - count % columnCount;
            // Scrolls down while the last row is not visible yet or the last child extends below
            // the bottom padding.
            if (UserFolder.getContentGridOf(folder).getLastVisiblePosition() < lastTop
                    || UserFolder.getContentGridOf(folder).getChildAt(UserFolder.getContentGridOf(folder).getChildCount() - 1)
                    .getBottom() > UserFolder.getContentGridOf(folder).getHeight()
                    - UserFolder.getContentGridOf(folder).getPaddingBottom()) {
                UserFolder.getContentGridOf(folder).smoothScrollBy(oldSpeed, 17);
                isScrolling = true;
            }
        }
        // When an edge is reached the loop ends but scrollDirection keeps its value. A further
        // start in the same direction is then ignored until stopScroll resets it.
        if (isScrolling && scrollDirection != 2) {
            sendEmptyMessageDelayed(scrollDirection, 17);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Re-targets only while the grid is actually scrolling and the drop handler has a valid
        // active index.
        if (folder.dropHandler.isActiveIndexValid()
                && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            folder.dropHandler.selectTarget(dragX, dragY);
        }
    }

    /**
     * Unlike stopScroll, this leaves scrollDirection and scrollSpeed unchanged.
     */
    public void cancelScrollMessages(){
        removeMessages(1);
        removeMessages(2);
        removeMessages(0);
    }

}
