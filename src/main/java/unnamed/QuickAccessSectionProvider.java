/*
 * Supplies the items shown for a quick-access group. When a group needs app data and isAppReady()
 * is false, it returns a loading placeholder and starts one SectionWaitThread, which later posts
 * to the handler. Otherwise it returns the group's own items, or an empty placeholder when there
 * are none. Placeholder results reuse the shared sections list, so a later call changes a list
 * returned earlier.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.util.ArrayList;

public class QuickAccessSectionProvider {
    Handler handler;
    private Context context;
    private QuickAccessItem loadingSection;
    private QuickAccessItem emptySection;
    private ArrayList<QuickAccessItem> sections = new ArrayList(1);
    /**
     * Written by both the caller's thread and the wait thread; it keeps more than one wait thread
     * from starting at a time.
     */
    volatile boolean loading = false;

    public QuickAccessSectionProvider(Context c, Handler h) {
        this.context = c;
        this.handler = h;
    }

    public ArrayList<QuickAccessItem> getSections(QuickAccessGroup group) {
        if (!group.requiresAppData() || isAppReady()) {
            ArrayList<QuickAccessItem> list = group.getItems(this.context);
            if (list != null && list.size() != 0) {
                return list;
            }
            this.sections.clear();
            this.sections.add(getEmptySection());
            return this.sections;
        }
        this.sections.clear();
        this.sections.add(getLoadingSection());
        startLoadWait();
        return this.sections;
    }

    /**
     * Reports the launcher model's isDeferred flag.
     */
    final boolean isAppReady() {
        return ((App) this.context.getApplicationContext()).getLauncherModel().isDeferred;
    }

    private void startLoadWait() {
        if (!this.loading) {
            this.loading = true;
            new SectionWaitThread(this).start();
        }
    }

    /**
     * Starts the launcher loader only when it is not already active. The wait thread calls this on
     * every poll.
     */
    final void ensureAppInitialized() {
        App app = (App) this.context.getApplicationContext();
        if (!app.getLauncherModel().isLoaderActive()) {
            app.getLauncherModel().startLoaderDefault((Context) app);
        }
    }

    /**
     * Created on first use and then reused; the same applies to the empty placeholder.
     */
    private QuickAccessItem getLoadingSection() {
        if (this.loadingSection == null) {
            this.loadingSection = new SimpleQuickAccessItem(this.context.getString(R.string.global_loading), new LoadingDrawable(this.context));
        }
        return this.loadingSection;
    }

    private QuickAccessItem getEmptySection() {
        if (this.emptySection == null) {
            this.emptySection = new SimpleQuickAccessItem(this.context.getString(R.string.quick_access_empty_section), null);
        }
        return this.emptySection;
    }
}
