/*
 * Builds the intent that opens the multi-app picker to edit a folder, with the folder id, title
 * and current contents as extras. Plain items add only their launch intent. Shortcuts add id,
 * title, icon and folder position to parallel lists that stay index-aligned.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;

import java.util.ArrayList;

public class FolderIntentBuilder {

    /**
     * Build the intent to edit the folder.
     */
    public static Intent buildEditIntent(Context context, FolderModel<?, ?> folder) {
        FolderIconHost iconView = folder.getFolderIcon();
        if (iconView != null) {
            // The icon is told that editing starts before the intent is built.
            iconView.onEditStart();
        }
        Intent intent = new Intent(context, AppListExMultiple.class);
        intent.putExtra("intent_target", folder.getId());
        intent.putExtra("intent_target_type", 0);
        intent.putExtra("title", folder.getTitle());

        int count = folder.getItems().size();
        // Sized to the item count, the most entries it can get.
        ArrayList<Intent> existingIntents = new ArrayList<Intent>(count);
        ArrayList<Long> existingShortcutIds = new ArrayList<Long>();
        ArrayList<CharSequence> existingShortcutTitles = new ArrayList<CharSequence>();
        ArrayList<Bitmap> existingShortcutIconBitmaps = new ArrayList<Bitmap>();
        ArrayList existingShortcutIconResources = new ArrayList();
        ArrayList<Integer> existingShortcutPositions = new ArrayList<Integer>();
        IconCache iconCache = IconCache.getInstance(context);
        for (int i = 0; i < count; i++) {
            DesktopItem item = (DesktopItem) folder.getItems().get(i);
            if (item.isShortcut()) {
                existingShortcutIds.add(item.getId());
                existingShortcutTitles.add(item.getLabel());
                // Each shortcut adds exactly one entry to both icon lists, with null in the one it
                // doesn't use. A shortcut with an icon resource therefore gives bitmap null and
                // the resource set.
                if (item.getIconResource() != null) {
                    existingShortcutIconBitmaps.add(null);
                    existingShortcutIconResources.add(item.getIconResource());
                } else {
                    existingShortcutIconBitmaps.add(BitmapUtils.drawableToBitmap(item.loadDrawable(iconCache)));
                    existingShortcutIconResources.add(null);
                }
                // The position is the index among all items, not among shortcuts. Items [app,
                // shortcut, app, shortcut] record positions 1 and 3.
                existingShortcutPositions.add(i);
            } else {
                existingIntents.add(item.getIntent());
            }
        }
        intent.putParcelableArrayListExtra("intent_existing_intent", existingIntents);
        intent.putExtra("intent_existing_shortcut_id", existingShortcutIds);
        intent.putExtra("intent_existing_shortcut_title", existingShortcutTitles);
        intent.putExtra("intent_existing_shortcut_icon_bitmap", existingShortcutIconBitmaps);
        intent.putExtra("intent_existing_shortcut_icon_resource", existingShortcutIconResources);
        intent.putExtra("intent_existing_shortcut_position", existingShortcutPositions);

        return intent;
    }

}
