/*
 * Keeps a folder pager's page indicator and current folder in step with the ViewPager. Once paging
 * is idle, it resets the scroll of every attached page except the current one. The last scroll
 * state is stored, so a page selected mid-swipe waits for the idle state change before the reset.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;
import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

public class FolderPageChangeListener implements ViewPager.OnPageChangeListener {

    final IntegrateFolder folder;
    int scrollState;


    public FolderPageChangeListener(IntegrateFolder folder) {
        this.folder = folder;
        // Starts idle, so a selection made before any scroll resets the other pages at once.
        scrollState = ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageSelected(int position) {
        IntegrateFolder.getPageIndicator(folder).onPageSelected(position);
        IntegrateFolder.setCurrentFolder(folder, (FolderModel) IntegrateFolder.getFolders(folder).get(position));
        // During a drag or settle, the reset is left to onPageScrollStateChanged reaching idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            closeOtherPages();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IntegrateFolder.getPageIndicator(folder).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        IntegrateFolder.getPageIndicator(folder).onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            closeOtherPages();
        }
    }

    void closeOtherPages() {
        // A null or empty folder list skips the reset, so get is never called on an empty list.
        if (IntegrateFolder.getFolders(folder) != null && IntegrateFolder.getFolders(folder).size() != 0) {
            FolderModel curFolder = (FolderModel) IntegrateFolder.getFolders(folder).get(IntegrateFolder.getViewPager(folder).getCurrentItem());
            // Only pages the pager has attached are visited, and each page's model is compared
            // with the current folder by reference.
            for (int i = IntegrateFolder.getViewPager(folder).getChildCount() - 1; i >= 0; i--) {
                IntegrateFolderPage entry = (IntegrateFolderPage) IntegrateFolder.getViewPager(folder).getChildAt(i);
                if (entry.getDragController() != curFolder) {
                    entry.resetScroll();
                }
            }
        }
    }
}
