package unnamed;

import android.widget.TextView;

import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A store screen of the older store (theme, wallpaper or font) on the newer store's sub-tab frame:
 * the subclass lists its tabs by title text and names the intent extra that picks the first tab.
 */
public abstract class TabbedStoreActivity extends AbsStoreSubTabActivity {

    protected abstract List<TabInfo> getTabs();

    protected abstract String getTabIndexExtraKey();

    @Override
    protected String setupTabs() {
        return getTabIndexExtraKey();
    }

    /**
     * These tabs are titled by text rather than by string resource, so addTabs builds them from
     * getTabs() and no TabSpec is listed here.
     */
    @Override
    public ArrayList<TabSpec> getTabItems() {
        return new ArrayList<TabSpec>();
    }

    @Override
    protected void addTabs(List<TabSpec> tabSpecs) {
        for (TabInfo tab : getTabs()) {
            final TextView v = createTabIndicatorView();
            v.setText(tab.title);
            tabsAdapter.addTab(tabHost.newTabSpec(tab.title).setIndicator(v), tab.clazz, null);
        }
    }
}
