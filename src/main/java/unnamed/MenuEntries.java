package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;

/**
 * The entries of the launcher's menu, in grid order. Their indexes run from 2 to 7, the ones
 * LauncherMenuListener acts on: add, wallpaper and themes, lock, workspace settings, system
 * settings, feedback.
 */
public final class MenuEntries {
    private static final int FIRST_INDEX = 2;

    private static final int[] TITLES = {
            R.string.menu_edit_mode,
            R.string.menu_wallpaper_theme,
            R.string.menu_manage_screens,
            R.string.menu_launcher_settings,
            R.string.menu_settings,
            R.string.menu_feedback,
    };

    private static final int[] ICONS = {
            R.drawable.menu_edit_mode,
            R.drawable.menu_wallpaper_theme,
            R.drawable.menu_manage_screens,
            R.drawable.menu_launcher_settings,
            R.drawable.menu_settings,
            R.drawable.menu_feedback,
    };

    private MenuEntries() {
    }

    /**
     * The only caller passes false for the flag; no entry here depends on it.
     */
    public static MenuItemModel[] create(Context context, boolean flag) {
        MenuItemModel[] items = new MenuItemModel[TITLES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MenuItemModel(FIRST_INDEX + i, context.getText(TITLES[i]), ICONS[i]);
        }
        return items;
    }
}
