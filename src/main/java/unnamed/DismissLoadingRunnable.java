/*
 * Runs on the launcher's handler once AppLoaderThread stops polling. It closes the loading dialog,
 * clears the appsLoading flag set by openHiddenAppsPicker, and opens the hidden apps panel.
 */
package unnamed;

class DismissLoadingRunnable implements Runnable {
    final AppLoaderThread loader;

    DismissLoadingRunnable(AppLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        DialogUtils.dismiss(loader.loadingDialog, loader.owner.launcher);
        AppConfig.appsLoading = false;
        loader.owner.showHiddenAppsPanel();
    }
}
