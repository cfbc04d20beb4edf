package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qihoo360.minilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreMenuItemTest {

    /** Entries keep their order and title; a disabled entry does not run its listener. */
    @Test
    public void entriesRunTheirListenerOnlyWhileEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        Item menu = new Item(context);
        final int[] runs = {0};
        MenuEntry share = menu.a(R.string.global_share).a(new MenuActionListener() {
            @Override
            public boolean onMenuAction(MenuAction action) {
                runs[0]++;
                return action.getTitleResId() == R.string.global_share;
            }
        });
        menu.a(R.string.global_apply);

        assertEquals(2, menu.getEntries().size());
        assertEquals(context.getString(R.string.global_share), menu.getEntries().get(0).getTitle().toString());
        assertTrue(share instanceof MenuItemData);
        assertTrue(((MenuItemData) share).invoke());
        ((MenuItemData) share).b(false);
        assertFalse(((MenuItemData) share).invoke());
        assertEquals(1, runs[0]);
        // an entry without a listener does nothing
        assertFalse(menu.getEntries().get(1).invoke());
    }
}
