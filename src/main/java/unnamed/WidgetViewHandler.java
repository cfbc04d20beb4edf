/*
 * Handles the refresh messages of a WidgetView: what 1 refreshes the time and what 2 refreshes the
 * content.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.widget.WidgetView;

public class WidgetViewHandler extends Handler {

    final WidgetView widgetView;

    public WidgetViewHandler(WidgetView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // While the Launcher's workspace reports isCurrentScreenAdd, the refresh is
                // skipped and re-sent through the widget's handler, message 1 after 60000 ms and
                // message 2 after 400 ms, so the work is retried until that state ends. Other
                // message codes are ignored.
                if (widgetView.getContext() instanceof Launcher &&
                        ((Launcher)widgetView.getContext()).getWorkspace().isCurrentScreenAdd()) {
                    WidgetView.getHandler(widgetView).sendEmptyMessageDelayed(1, 60000);
                    break;
                }
                widgetView.refreshTime();
                break;
            case 2:
                if (widgetView.getContext() instanceof Launcher &&
                        ((Launcher)widgetView.getContext()).getWorkspace().isCurrentScreenAdd()) {
                    WidgetView.getHandler(widgetView).sendEmptyMessageDelayed(2, 400);
                    break;
                }
                widgetView.refreshContent();
                break;
        }
    }

}
