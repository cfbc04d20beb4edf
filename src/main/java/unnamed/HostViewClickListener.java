/*
 * Forwards clicks on a widget host view to the click listener stored on that view, unless clicks
 * are suppressed for it.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.widget.LauncherAppWidgetHostView;

public class HostViewClickListener implements View.OnClickListener {
    final LauncherAppWidgetHostView hostView;

    public HostViewClickListener(LauncherAppWidgetHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void onClick(View v) {
        // While clicks are suppressed nothing is forwarded; otherwise a null listener means the
        // click is dropped.
        if (LauncherAppWidgetHostView.isClickSuppressed(hostView)) {
            if (LauncherAppWidgetHostView.getSuppressedClickHandler(hostView) == null) {
            }
        } else if (LauncherAppWidgetHostView.getClickListener(hostView) != null) {
            LauncherAppWidgetHostView.getClickListener(hostView).onClick(v);
        }
    }
}
