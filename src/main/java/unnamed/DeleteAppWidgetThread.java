package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Named thread that frees a widget id in the host off the caller's thread.
 */
public class DeleteAppWidgetThread extends Thread {
    final Launcher launcher;
    final LauncherWidgetHost host;
    final int widgetId;

    public DeleteAppWidgetThread(Launcher launcher, String name, LauncherWidgetHost host, int widgetId) {
        super(name);
        this.launcher = launcher;
        this.host = host;
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        host.deleteAppWidgetId(widgetId);
    }
}
