/*
 * Handles page-load result messages on the UI thread for an online list fragment. It updates the
 * fragment's paging flags and either hands it the loaded page or shows an error. All messages are
 * ignored once the activity is gone or finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

public class FragmentMessageHandler extends Handler {
    final AbsOnlineListFragment fragment;

    public FragmentMessageHandler(AbsOnlineListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            ModelItem object;
            // Code 11 is a finished page load and code 12 a failed one; other codes are ignored.
            switch (msg.what) {
                case 11:
                    if (msg.obj instanceof ModelItem) {
                        object = (ModelItem) msg.obj;
                        fragment.onPageLoaded(object);
                    }
                    // The page counter advances and loading ends even when obj is not a ModelItem.
                    fragment.currentPage++;
                    fragment.isLoading = false;
                    fragment.hasLoadedPage = true;
                    break;

                case 12:
                    fragment.showLoadError();
                    // currentPage stays the same on error, so a retry asks for the same page.
                    fragment.isLoading = false;
                    break;

                default:
                    break;
            }
        }
    }
}
