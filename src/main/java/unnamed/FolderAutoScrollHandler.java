/*
 * Auto-scrolls a folder's grid vertically. State 0 scrolls up, 1 scrolls down and 2 is stopped.
 * Each tick moves the grid by the current speed, which grows by one per tick up to maxSpeed, and
 * the tick reposts itself every 17 ms while the grid can still move. scrollUp and scrollDown only
 * restart the loop when the state changes; otherwise they just record the point.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

public class FolderAutoScrollHandler extends Handler {
    private int x;
    private int y;
    final IntegrateFolderPage page;
    public boolean scrolling = false;
    /**
     * The value 2 means stopped. The values 0 and 1 double as the message codes for up and down.
     */
    int state = 2;
    int speed = 1;
    int maxSpeed;

    public FolderAutoScrollHandler(IntegrateFolderPage integrateFolderPage) {
        this.page = integrateFolderPage;
        // depends on page, so it is set after the page is assigned
        this.maxSpeed = IconLoader.dpToPx(page.getContext(), 5.0f);
    }

    public void scrollUp(int x, int y) {
        this.x = x;
        this.y = y;

        // Calling again in the same direction keeps the current speed. Switching direction resets
        // the speed to 1 and cancels the other loop and any pending code-2 message.
        if (this.state != 0) {
            this.state = 0;
            this.speed = 1;
            removeMessages(1);
            removeMessages(2);
            sendEmptyMessage(0);
        }
    }

    public void scrollDown(int x, int y) {
        this.x = x;
        this.y = y;

        if (this.state != 1) {
            this.state = 1;
            this.speed = 1;
            removeMessages(0);
            removeMessages(2);
            sendEmptyMessage(1);
        }
    }

    public void stopScroll() {
        if (this.state != 2) {
            this.state = 2;
            this.speed = 1;
            removeMessages(0);
            removeMessages(1);
        }
    }

    public boolean isStopped() {
        return this.state == 2;
    }

    @Override
    public void handleMessage(Message message) {
        // Drops any queued duplicate of this tick, so only one loop runs per direction.
        removeMessages(message.what);
        boolean idle = false;

        // The tick moves by the speed from before the increment. If maxSpeed were 10, successive
        // ticks would move 1, 2, …, 10, 10 pixels.
        int currentSpeed = this.speed;
        if (this.speed >= this.maxSpeed) {
            this.speed = this.maxSpeed;
        } else {
            this.speed++;
        }
        if (message.what == 0) {
            // Upward movement only happens while the grid is scrolled below its top.
            if (IntegrateFolderPage.getGridView(this.page).getScrollY() > 0) {
                IntegrateFolderPage.getGridView(this.page).smoothScrollBy(0, -currentSpeed);
                idle = true;
            }
        } else if (message.what == 1
                && ((View) IntegrateFolderPage.getGridView(this.page).getTopViews().get(IntegrateFolderPage.getGridView(this.page).getTopViews().size() - 1)).getBottom()
                - IntegrateFolderPage.getGridView(this.page).getScrollY() + IntegrateFolderPage.getPromptView(this.page).getHeight()
                > IntegrateFolderPage.getGridView(this.page).getHeight()) {
            // Downward movement continues while the last top view's bottom, less the scroll and
            // plus the prompt view's height, still extends past the grid's height.
            IntegrateFolderPage.getGridView(this.page).smoothScrollBy(0, currentSpeed);
            idle = true;
        }
        // If nothing moved, no tick is reposted and the state is left as it was. The loop then
        // restarts only through stopScroll or the other direction.
        if (idle && this.state != 2) {
            sendEmptyMessageDelayed(this.state, 17);
        }
    }
}
