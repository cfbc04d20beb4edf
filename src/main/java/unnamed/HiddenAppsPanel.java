/*
 * Folder-like widget item for the hidden apps list, with its title and description taken from
 * string resources. Its add action opens the multiple-app chooser preloaded with every item
 * record's intent, using request code 20. It then registers an ActivityResultHandler that rebuilds
 * the children from the returned selection.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;

import java.util.ArrayList;
import java.util.List;

class HiddenAppsPanel extends BaseWidgetItem {
    final HiddenAppsManager manager;

    public HiddenAppsPanel(HiddenAppsManager manager, Launcher launcher, WidgetItem folder) {
        super(launcher, folder);
        this.manager = manager;
    }

    @Override
    public String getTitle() {
        return manager.launcher.getString(R.string.hide_applications_title);
    }

    @Override
    public String getDescription() {
        return manager.launcher.getString(R.string.hide_applications_desc);
    }

    /** The folder's add action is the panel's edit action: it opens the chooser. */
    @Override
    public boolean acceptsItems() {
        return true;
    }

    @Override
    public void addToWorkspace(Launcher launcher) {
        // The current item records' intents go out as "intent_existing_intent", so the chooser
        // receives the present selection.
        List<IntentItemRecord> items = manager.launcher.getModel().items;
        ArrayList<Intent> list = new ArrayList<Intent>(items.size());
        for (IntentItemRecord w : items) {
            list.add(w.intent);
        }
        Intent intent = new Intent(manager.launcher, AppListExMultiple.class);
        intent.putExtra("intent_target_type", 6);
        intent.putParcelableArrayListExtra("intent_existing_intent", list);
        manager.launcher.startActivityForResult(intent, 20);
        // The listener is tied to this panel and acts only on request code 20. It unregisters
        // itself when that result arrives.
        manager.dispatchResultListener(new ActivityResultHandler(this));
    }
}
