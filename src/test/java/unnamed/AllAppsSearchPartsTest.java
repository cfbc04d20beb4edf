package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsSearchPartsTest {

    /** A launch moves the app to the front of the history; the history keeps at most MAX_SIZE apps. */
    @Test
    public void historyKeepsTheNewestLaunchFirst() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName a = new ComponentName("p", "p.A");
        ComponentName b = new ComponentName("p", "p.B");
        AppHistory.record(context, a);
        AppHistory.record(context, b);
        AppHistory.record(context, a);
        assertEquals(Arrays.asList(a, b), AppHistory.load(context));
        for (int i = 0; i < AppHistory.MAX_SIZE + 3; i++) {
            AppHistory.record(context, new ComponentName("p", "p.X" + i));
        }
        assertEquals(AppHistory.MAX_SIZE, AppHistory.load(context).size());
    }

    /** History first, then by first letter, "#" for the rest; rows of four per section. */
    @Test
    public void sectionIndexGroupsAppsIntoRows() {
        final List<AppEntry> apps = new ArrayList<AppEntry>();
        apps.add(new AppEntry(null, "Zebra", true));
        for (String title : new String[] {"alpha", "Apple", "Atlas", "Axe", "Arc", "beta", "9lives"}) {
            apps.add(new AppEntry(null, title, false));
        }
        AppSectionIndex index = new AppSectionIndex(RuntimeEnvironment.getApplication(), new AppListProvider() {
            @Override
            public List<AppEntry> getApps() {
                return apps;
            }
        });
        // history: 1 row; A: 5 apps, 2 rows; B: 1 row; #: 1 row.
        assertEquals(5, index.getRowCount());
        assertEquals(1, index.getSectionLists()[0].size());
        assertEquals(5, index.getSectionLists()[1].size());
        assertEquals(0, index.getSectionPositions()[0]);
        assertEquals(1, index.getSectionPositions()[1]);
        assertEquals(3, index.getSectionPositions()[2]);
        assertEquals(4, index.getSectionPositions()[27]);
        assertEquals(-1, index.getSectionPositions()[3]);
        assertArrayEquals(new int[] {0, 1, 1, 2, 27}, new int[] {index.getSectionForPosition(0),
                index.getSectionForPosition(1), index.getSectionForPosition(2),
                index.getSectionForPosition(3), index.getSectionForPosition(4)});
        assertEquals("#", index.getSectionLabels()[27]);
    }
}
