/*
 * Builds and opens a panel listing the apps whose intents match the launcher model's item records.
 * openHiddenAppsPicker opens it at once when the model reports isDeferred. Otherwise it shows a
 * loading dialog and starts AppLoaderThread, whose posted runnable calls showHiddenAppsPanel
 * later. It also registers activity-result listeners with the launcher's lifecycle callbacks and
 * unregisters them from the handler.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class HiddenAppsManager {
    final Launcher launcher;
    final BaseWidgetItem panel;

    final void dispatchResultListener(ActivityResultListener l) {
        launcher.getLifecycleCallbacks().register(l);
    }

    void postResultListener(ActivityResultListener listener) {
        // Removal runs later on the launcher's handler, not within this call.
        // ActivityResultHandler calls this from inside its own onActivityResult.
        launcher.getHandler().post(new PostResultRunnable(this, listener));
    }


    public HiddenAppsManager(Launcher launcher) {
        this.launcher = launcher;
        // The panel is created once per manager, and showHiddenAppsPanel adds to its children.
        this.panel = new HiddenAppsPanel(this, launcher, null);
    }


    /**
     * Sorts the list returned by getApps by title and keeps only the apps whose intent
     * filterEquals some item record's intent. With n apps and m records this takes up to n times m
     * comparisons.
     */
    private static ArrayList<ShortcutInfoSource> getHiddenApps() {
        ArrayList<ShortcutInfoSource> filtered = App.getInstance().getLauncherModel().getApps();
        Collections.sort(filtered, LauncherModel.titleComparator);
        ArrayList<IntentItemRecord> items = App.getInstance().getLauncherModel().items;
        Iterator<ShortcutInfoSource> iter = filtered.iterator();
        while (iter.hasNext()) {
            boolean exists = false;
            ShortcutInfoSource info = iter.next();
            for (IntentItemRecord w : items) {
                // filterEquals compares action, data, type, package, component and categories, but
                // not extras.
                if (info.getIntent().filterEquals(w.intent)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                iter.remove();
            }
        }
        return filtered;
    }

    /**
     * Works like getHiddenApps but matches against the given intents. An empty list leaves no
     * apps.
     */
    static ArrayList<ShortcutInfoSource> filterAppsByIntents(ArrayList<Intent> intents) {
        ArrayList<ShortcutInfoSource> filtered = App.getInstance().getLauncherModel().getApps();
        Collections.sort(filtered, LauncherModel.titleComparator);
        Iterator<ShortcutInfoSource> iter = filtered.iterator();
        while (iter.hasNext()) {
            boolean exists = false;
            ShortcutInfoSource info = iter.next();
            for (Intent w : intents) {
                if (info.getIntent().filterEquals(w)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                iter.remove();
            }
        }
        return filtered;
    }



    public void openHiddenAppsPicker() {
        StatReporter.reportCounter("HT");
        App app = App.getInstance();
        // isDeferred is the same condition AppLoaderThread waits for, so loading is skipped when
        // it already holds.
        if (app.getLauncherModel().isDeferred) {
            showHiddenAppsPanel();
        } else {
            // Cleared again by DismissLoadingRunnable once loading ends.
            AppConfig.appsLoading = true;
            LoadingDialog loadingDialog = DialogUtils.showLoadingDialog(launcher,
                    launcher.getString(R.string.loading_title),
                    launcher.getString(R.string.loading_text), true, false);
            new AppLoaderThread(this, app, loadingDialog).start();
        }
    }


    final void showHiddenAppsPanel() {
        // Any open folder is closed before the panel is filled and opened.
        launcher.closeOpenFolder(true);
        for (ShortcutInfoSource s : getHiddenApps()) {
            HiddenAppItem i = new HiddenAppItem(this, s.getIntent().getComponent().getClassName(), s.getIcon(), s.getTitle(), s);
            panel.children.add(i);
        }
        launcher.openFolder(panel, 1);
    }


}
