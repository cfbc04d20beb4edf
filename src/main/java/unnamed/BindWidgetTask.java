/*
 * Passes one app widget to bindAppWidget, with false as the second argument, if the session's
 * callbacks still resolve through the loader's host.
 */
package unnamed;

class BindWidgetTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;
    final AppWidgetItemInfo widget;

    BindWidgetTask(DesktopLoader owner, LauncherCallbacks cb, AppWidgetItemInfo widgetInfo) {
        loader = owner;
        session = cb;
        widget = widgetInfo;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            cb.bindAppWidget(widget, false);
        }
    }
}
