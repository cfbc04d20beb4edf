package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.component.search.allapps.AppsContentView;

import java.util.List;

/**
 * The apps an AppsContentView shows right now (the list it keeps and refills on each search).
 */
public class DisplayedAppsProvider implements AppListProvider {
    final AppsContentView view;
    private final List<AppEntry> displayedApps;

    public DisplayedAppsProvider(AppsContentView view, Context context, List<AppEntry> displayedApps) {
        this.view = view;
        this.displayedApps = displayedApps;
    }

    @Override
    public List<AppEntry> getApps() {
        return displayedApps;
    }
}
