/*
 * When run, shows the global network-error toast using the page's host context.
 */
package unnamed;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

public class NetErrorToastRunnable implements Runnable {

    final IntegrateFolderPage page;

    public NetErrorToastRunnable(IntegrateFolderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        ToastUtils.showToast(IntegrateFolderPage.getHostContext(page), R.string.global_net_error);
    }

}
