/*
 * When run, removes one activity-result listener from the launcher's lifecycle callbacks.
 * HiddenAppsManager.postResultListener posts it to the launcher's handler.
 */
package unnamed;

class PostResultRunnable implements Runnable {
    final HiddenAppsManager owner;
    final ActivityResultListener listener;

    PostResultRunnable(HiddenAppsManager owner, ActivityResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.launcher.getLifecycleCallbacks().unregister(listener);
    }
}
