/*
 * Pages a folder group, one folder per page, reusing a single parked page view. destroyItem saves
 * a page's recommended entries in the folder's map under the folder id and parks the view.
 * instantiateItem takes that view back, or creates a new one, and binds it to the stored entries.
 * A page is a drop target only while it is attached.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;
import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

import java.util.ArrayList;

public class FolderPagerAdapter extends PagerAdapter {

    final IntegrateFolder folder;

    public FolderPagerAdapter(IntegrateFolder folder) {
        this.folder = folder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here.
        return view == object;
    }

    @Override
    public int getCount() {
        return IntegrateFolder.getFolders(folder).size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FolderModel folderInfo = (FolderModel) IntegrateFolder.getFolders(folder).get(position);
        ArrayList<RecommendApp> pagerFolderEntryList = (ArrayList<RecommendApp>) IntegrateFolder.getPageEntries(folder).get(folderInfo.getId());
        IntegrateFolderPage view;
        // There is only one recycle slot, so a second page created before the slot is refilled
        // gets a new view.
        if (IntegrateFolder.getRecycledPage(folder) == null) {
            view = IntegrateFolderPage.createPage(IntegrateFolder.getLauncher(folder), folderInfo, container, folder, pagerFolderEntryList);
            // The spare width is split into columns·2 + 2 equal gaps. Screen 720, 4 columns and
            // icon width 120 give (720 − 480)/10 = 24.
            int padding = (DisplayUtils.getScreenWidth(IntegrateFolder.getLauncher(folder)) - view.getColumnCount() * LauncherConfig.getIconWidth(IntegrateFolder.getLauncher(folder))) / (view.getColumnCount() * 2 + 2);
            // The top padding equals the header's measured height, so the grid starts below the
            // header.
            view.setPadding(padding, IntegrateFolder.getHeaderView(folder).getMeasuredHeight(), padding, 0);
        } else {
            view = IntegrateFolder.getRecycledPage(folder);
            // The slot is emptied so the same view is never handed to two positions.
            IntegrateFolder.setRecycledPage(folder, null);
            view.bindFolderInfo(folderInfo, pagerFolderEntryList);
        }


        container.addView(view);
        IntegrateFolder.getLauncher(folder).getDragControllerRef().removeDropTarget((DropTarget) view);
        IntegrateFolder.getLauncher(folder).getDragControllerRef().addDropTarget((DropTarget) view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IntegrateFolderPage view = (IntegrateFolderPage) object;
        container.removeView(view);
        ArrayList<RecommendApp> pagerFolderEntryList = new ArrayList<RecommendApp>();
        view.collectAndClear(pagerFolderEntryList);
        IntegrateFolder.getLauncher(folder).getDragControllerRef().removeDropTarget((DropTarget) view);
        IntegrateFolder.setRecycledPage(folder, view);
        // The collected entries are stored under this position's folder id, where instantiateItem
        // reads them on the next bind.
        IntegrateFolder.getPageEntries(folder).put(((FolderModel) IntegrateFolder.getFolders(folder).get(position)).getId(), pagerFolderEntryList);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return ((FolderModel) IntegrateFolder.getFolders(folder).get(position)).getTitle();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        IntegrateFolder.getPageIndicator(folder).notifyDataSetChanged();
    }
}
