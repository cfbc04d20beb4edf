package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

import java.util.List;
import java.util.Set;

/**
 * Background reload of a folder's recommendations after its stored ones went stale. Nothing is
 * shown from it; the icons of the reloaded apps are fetched into the store, so that a later bind
 * finds them cached and can show them at once.
 */
public class FolderPageLoadTask extends RecommendCollector {

    final IntegrateFolderPage page;

    public FolderPageLoadTask(IntegrateFolderPage page, int maxResults, Set excludeKeys) {
        super(maxResults, excludeKeys);
        this.page = page;
    }

    @Override
    public void onResult(boolean succeed) {
        final List<RecommendApp> apps = getResults();
        if (!succeed || apps == null) {
            return;
        }
        final BitmapLoader store = IntegrateFolderPage.getRecommendManager(page).getStore();
        for (RecommendApp app : apps) {
            FolderPageItemTitle icon = new FolderPageItemTitle(page, app);
            if (!store.hasCachedFile(icon)) {
                store.requestLoad(icon);
            }
        }
    }
}
