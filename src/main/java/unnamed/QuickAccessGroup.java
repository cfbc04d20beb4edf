package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.features.quickaccess.Popup;

import java.util.ArrayList;

/**
 * A section of the quick access fan (pinned, most used, suggested). Its items are built on first
 * use and kept until released when the popup closes.
 */
public abstract class QuickAccessGroup {

    /** The section's items; null until populated and after release. */
    protected ArrayList<QuickAccessItem> items;

    /** Builds items from the device's current state when they are null. */
    public abstract void populate(Context context);

    /** Names the section in prefs (the section shown last is opened first next time). */
    public abstract String getKey();

    public abstract String getLabel(Context context);

    /** True while the section needs the launcher's apps loaded before it can list anything. */
    public boolean requiresAppData() {
        return true;
    }

    /** Always drawn with the large sector, however few items it has. */
    public boolean isFullSector() {
        return false;
    }

    public ArrayList<QuickAccessItem> getItems(Context context) {
        populate(context);
        return items;
    }

    /** Remembers this section as the one to open first next time. */
    public void onSelected(Context context, Popup popup) {
        PrefsHelper.putString(context, "pref_quick_access_latest_section", getKey());
    }

    public void release() {
        items = null;
    }
}
