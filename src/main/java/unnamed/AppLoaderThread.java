/*
 * Polls the launcher model on a background thread for at most 60 rounds of 500 ms, restarting the
 * loader whenever it is inactive, until isDeferred is true. Either way it then posts a
 * DismissLoadingRunnable to the launcher's handler.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.App;

class AppLoaderThread extends Thread {
    final HiddenAppsManager owner;
    final App app;
    final LoadingDialog loadingDialog;

    AppLoaderThread(HiddenAppsManager owner, App app, LoadingDialog loadingDialog) {
        this.owner = owner;
        this.app = app;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        for (int i = 0; i < 60; i++) {
            if (app.getLauncherModel().isDeferred) {
                break;
            }
            if (!app.getLauncherModel().isLoaderActive()) {
                app.getLauncherModel().startLoaderDefault((Context) app);
            }
            try {
                // An interrupt only shortens this wait; the loop goes on.
                sleep(500L);
            } catch (InterruptedException e) {
                //ignore
            }
        }
        owner.launcher.getHandler().post(new DismissLoadingRunnable(this));
    }
}
