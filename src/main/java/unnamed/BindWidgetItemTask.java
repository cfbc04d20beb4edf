/*
 * Passes one desktop widget view to bindWidget, with false as the second argument, if the
 * session's callbacks still resolve through the loader's host.
 */
package unnamed;

class BindWidgetItemTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;
    final WidgetItem widgetView;

    BindWidgetItemTask(DesktopLoader owner, LauncherCallbacks cb, WidgetItem view) {
        loader = owner;
        session = cb;
        widgetView = view;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            cb.bindWidget(widgetView, false);
        }
    }
}
