/*
 * When run, shows the folder_promotion_no_data toast using the page's context.
 */
package unnamed;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

public class NoDataToastRunnable implements Runnable {

    final IntegrateFolderPage page;

    public NoDataToastRunnable(IntegrateFolderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        ToastUtils.showToast(IntegrateFolderPage.getPageContext(page), R.string.folder_promotion_no_data);
    }

}
