/*
 * Rebuilds the feedback activity's title bar by calling initTitleBar on whichever thread runs it.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

public class FeedbackRefreshRunnable implements Runnable {
    final FeedbackActivity activity;

    public FeedbackRefreshRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initTitleBar();
    }
}
