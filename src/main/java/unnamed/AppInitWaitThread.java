package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;

public class AppInitWaitThread extends Thread {
    final AppListExMultiple listActivity;

    public AppInitWaitThread(AppListExMultiple appListExMultiple) {
        this.listActivity = appListExMultiple;
    }

    // Polls up to 60 times, 500 ms apart, until the model has finished loading.
    @Override
    public void run() {
        App app = (App) this.listActivity.getApplicationContext();
        for (int i = 0; i < 60 && !app.getLauncherModel().isDeferred; i++) {
            // Loading starts only when no load is already running, so later polls do not start a
            // second load.
            if (!app.getLauncherModel().isLoaderActive()) {
                app.getLauncherModel().startLoaderDefault((Context) app);
            }
            // An interrupt only ends the current sleep early. The loop keeps going.
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }
        // After at most about 30 s (60 × 500 ms), even if the model is still not loaded, the list
        // is built on the UI thread through the activity's handler.
        this.listActivity.requestLoad();
    }
}
