/*
 * Recommendation collector tied to a folder page; rc and the desired package names go to the base
 * class.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

import java.util.Set;

public class FolderPageTask extends RecommendCollector {

    final IntegrateFolderPage page;

    public FolderPageTask(IntegrateFolderPage page, int rc, Set desiredPackageNames) {
        super(rc, desiredPackageNames);
        this.page = page;
    }

    @Override
    public void onResult(boolean succeed) {

    }
}
