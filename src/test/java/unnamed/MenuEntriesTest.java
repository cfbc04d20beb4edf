package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.components.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuEntriesTest {

    /** The grid shows each entry's title, and its index is the one LauncherMenuListener acts on. */
    @Test
    public void entriesShowTheirTitlesUnderTheListenersIndexes() {
        Context context = RuntimeEnvironment.getApplication();
        MenuItemAdapter adapter = new MenuItemAdapter(MenuEntries.create(context, false));
        int[] titles = {R.string.menu_edit_mode, R.string.menu_wallpaper_theme,
                R.string.menu_manage_screens, R.string.menu_launcher_settings,
                R.string.menu_settings, R.string.menu_feedback};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            MenuItem view = (MenuItem) adapter.getView(i, null, new FrameLayout(context));
            assertEquals(context.getString(titles[i]), view.getText().toString());
            assertEquals(i + 2, ((MenuItemModel) adapter.getItem(i)).index);
        }
    }
}
