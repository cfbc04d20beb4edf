/*
 * Handles the result of the app chooser for request code 20. It schedules its own removal from the
 * lifecycle callbacks, reads the chosen intents, and rebuilds the manager's panel children as one
 * ExistingAppItem per matching app. If an open folder's drag controller is not the panel, it only
 * calls startDrag on that folder and leaves the panel as it was.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

class ActivityResultHandler implements ActivityResultListener {
    final HiddenAppsPanel panel;

    ActivityResultHandler(HiddenAppsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20 is handled, the code HiddenAppsPanel.addToWorkspace passes to
        // startActivityForResult. For any other code the listener stays registered.
        if (requestCode == 20) {
            //end of life for this ActivityResultListener instance
            panel.manager.postResultListener(this);
            // A null data intent or a missing "intent_list" extra leaves the panel unchanged.
            ArrayList<Intent> existingApps = (data != null) ? data.getParcelableArrayListExtra("intent_list") : null;
            if (existingApps != null) {
                DragHost currentOpenFolder = panel.manager.launcher.getOpenFolder();
                if (currentOpenFolder != null && currentOpenFolder.getDragController() != panel.manager.panel) {
                    currentOpenFolder.startDrag();
                    return;
                }

                // Children are cleared before the loop so a repeated result replaces the entries
                // instead of appending to them.
                panel.manager.panel.children.clear();
                ArrayList<ShortcutInfoSource> filteredApps = HiddenAppsManager.filterAppsByIntents(existingApps);
                for (ShortcutInfoSource s : filteredApps) {
                    // The component's class name is used as the item key.
                    ExistingAppItem i = new ExistingAppItem(this, s.getIntent().getComponent().getClassName(), s.getIcon(), s.getTitle(), s);
                    panel.manager.panel.children.add(i);
                }
                if (currentOpenFolder != null) {
                    currentOpenFolder.resetDrag();
                }
            }
        }
    }
}
