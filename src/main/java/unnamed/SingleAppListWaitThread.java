package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.component.choiceapps.AppListExSingle;

/**
 * 等待数据可用Task
 */
public class SingleAppListWaitThread extends Thread {
    final AppListExSingle single;

    public SingleAppListWaitThread(AppListExSingle single) {
        this.single = single;
    }

    /**
     * Polls the model every 500 ms, up to 60 times (about 30 seconds). Then it asks the activity's
     * handler to build the list on the UI thread, even if loading never finished.
     */
    @Override
    public void run() {
        int count = 0;
        App app = (App) single.getApplicationContext();
        while (count < 60 && !app.getLauncherModel().isDeferred) {
            // Starts a load only when none is running, so repeated polls do not trigger parallel
            // loads.
            if (!app.getLauncherModel().isLoaderActive()) {
                app.getLauncherModel().startLoaderDefault((Context) app);
            }
            try {
                sleep(500);
            } catch (InterruptedException e) {
            }
            count++;
        }
        single.requestLoad();
    }
}
