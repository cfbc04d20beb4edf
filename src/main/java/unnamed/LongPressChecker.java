/*
 * A Runnable that performs a long click on a widget host view only if the view's state still
 * matches what saveToken recorded.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.LauncherAppWidgetHostView;

public class LongPressChecker implements Runnable {
    final LauncherAppWidgetHostView hostView;
    private int originalAttachCount;

    public LongPressChecker(LauncherAppWidgetHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void run() {
        // saveToken must run first; a detached view, lost window focus, a changed attach count or
        // an earlier long press each cancel the click, and the flag is set only when
        // performLongClick reports that it handled the click.
        if (LauncherAppWidgetHostView.getHostParent(hostView) != null && hostView.hasWindowFocus() && originalAttachCount == LauncherAppWidgetHostView.getAttachCount(hostView) && !LauncherAppWidgetHostView.hasPerformedLongPress(hostView)) {
            if (hostView.performLongClick()) {
                LauncherAppWidgetHostView.setHasPerformedLongPress(hostView, true);
            }
        }
    }

    public void saveToken() {
        originalAttachCount = LauncherAppWidgetHostView.getCurrentAttachCount(hostView);
    }
}
