/*
 * On each tab switch, marks the new tab selected and unselects the previously recorded tab. It
 * then records the new tab's index and tag, refreshes the store's current tab when the change came
 * from a new intent, and reports a usage counter for tab indexes 0 to 2.
 */
package unnamed;

import android.widget.TabHost;

import com.qihoo360.minilauncher.theme.store.ThemesStore;

public class TabChangeListener implements TabHost.OnTabChangeListener {
    final ThemesStore store;

    public TabChangeListener(ThemesStore store) {
        this.store = store;
    }

    @Override
    public void onTabChanged(String tabId) {
        ThemesStore.setTabSelected(this.store, ThemesStore.getTabHost2(this.store).getCurrentTab(), ThemesStore.getTabHost2(this.store).getCurrentTabTag(), true);
        // -1 means no tab has been recorded, so nothing is unselected here.
        if (ThemesStore.getCurrentTabIndex(this.store) != -1) {
            ThemesStore.setTabSelected(this.store, ThemesStore.getCurrentTabIndex(this.store), ThemesStore.getCurrentTabTag(this.store), false);
        }
        // The recorded index and tag are overwritten only after the unselect step above, which
        // reads their old values.
        ThemesStore.setCurrentTabIndex(this.store, ThemesStore.getTabHost2(this.store).getCurrentTab());
        ThemesStore.setCurrentTabTag(this.store, ThemesStore.getTabHost2(this.store).getCurrentTabTag());
        if (ThemesStore.isFromNewIntent(this.store)) ThemesStore.refreshCurrentTabFromStore(this.store);
        // Tab indexes above 2 report no counter.
        if (ThemesStore.getCurrentTabIndex(this.store) == 0) StatReporter.reportCounter("HY");
        else if (ThemesStore.getCurrentTabIndex(this.store) == 1) StatReporter.reportCounter("HX");
        else if (ThemesStore.getCurrentTabIndex(this.store) == 2) StatReporter.reportCounter("HZ");
    }
}
