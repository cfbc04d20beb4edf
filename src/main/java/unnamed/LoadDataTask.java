/*
 * Fills a new ComponentInfo through Launcher.loadConfig on a background thread. Then, on the main
 * thread, it sets that object as the locale configuration and runs checkLocale with false.
 * doInBackground and onPostExecute only cast their arguments and forward to buildResult and
 * applyResult.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo360.minilauncher.Launcher;

public class LoadDataTask extends AsyncTask {
    public LoadDataTask(Launcher launcher1) {
        super();
        launcher = launcher1;
    }

    protected ComponentInfo buildResult(Void avoid[]) {
        ComponentInfo computedconfig = new ComponentInfo();
        Launcher.loadConfig(launcher, computedconfig);
        return computedconfig;
    }

    protected void applyResult(ComponentInfo info) {
        Launcher.setLocaleConfiguration(info);
        Launcher.checkLocale(launcher, false);
    }

    protected Object doInBackground(Object aobj[]) {
        return buildResult((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        applyResult((ComponentInfo) obj);
    }

    final Launcher launcher;
}
