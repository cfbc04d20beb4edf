/*
 * Reports a batch of removed apps to a callbacks object, but only if that object is still the
 * model's current one when it runs.
 */
package unnamed;

import java.util.List;

class CallbacksNotifier implements Runnable {
    final AppShortcutLauncherModel model;
    final LauncherCallbacks callbacks;
    final List items;

    CallbacksNotifier(AppShortcutLauncherModel model,
            LauncherCallbacks callbacks, List items) {
        this.model = model;
        this.callbacks = callbacks;
        this.items = items;
    }

    @Override
    public void run() {
        if (callbacks == model.callbacks.get()) {
            callbacks.bindAppsRemoved(this.items, true);
        }
    }
}
