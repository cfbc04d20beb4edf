/*
 * Passes a folder's widget view to bindWidget, cast to WidgetItem, once the callbacks resolve;
 * DesktopLoader creates this task only for WidgetItem instances.
 */
package unnamed;

class BindWidgetViewTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;
    final ItemInfo item;

    BindWidgetViewTask(DesktopLoader owner, LauncherCallbacks cb, ItemInfo widgetView) {
        loader = owner;
        session = cb;
        item = widgetView;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            cb.bindWidget((WidgetItem) item, false);
        }
    }
}
