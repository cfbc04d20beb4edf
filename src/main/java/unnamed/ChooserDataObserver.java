/*
 * Observer that asks the chooser activity's handler to load another batch whenever the observed
 * data changes, but only while the apps view is not busy and unloaded apps remain.
 */
package unnamed;

import com.qihoo360.minilauncher.component.choiceapps.AppsChooserActivity;

import java.util.Observable;
import java.util.Observer;

public class ChooserDataObserver implements Observer {
    final AppsChooserActivity activity;

    public ChooserDataObserver(AppsChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Message 2 is routed by ChooserHandler to loadNextBatch. A loadedIndex below apps.size()
        // means some apps are still unloaded.
        if (!this.activity.getAppsView().isBusy() && this.activity.apps != null && this.activity.loadedIndex < this.activity.apps.size()) {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
