/*
 * Passes clock widget clicks on to the listener held by the ClockWidgetContentView.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.widget.clock.ClockWidgetContentView;

public class ClockWidgetClickListener implements View.OnClickListener {

    final ClockWidgetContentView clockView;

    public ClockWidgetClickListener(ClockWidgetContentView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are swallowed while the hosting Launcher reports its workspace locked; with no
        // listener set nothing is forwarded either.
        if (v.getContext() instanceof Launcher && ((Launcher) v.getContext()).isWorkspaceLocked()) {
            return;
        }
        if (ClockWidgetContentView.getClickListener(clockView) != null) {
            ClockWidgetContentView.getClickListener(clockView).onClick(v);
        }
    }

}
