/*
 * Routes clicks on the online loading view's buttons to that view's button listener, chosen by the
 * clicked view's id.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.component.OnlineLoadingView;

public class LoadingViewClickListener implements View.OnClickListener {
    final OnlineLoadingView loadingView;

    public LoadingViewClickListener(OnlineLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View view) {
        // The listener is fetched again on each click, so later changes take effect, and clicks do
        // nothing while none is set.
        if (OnlineLoadingView.getButtonClickListener(loadingView) != null) {
            if (view.getId() == R.id.online_setting_button) {
                OnlineLoadingView.getButtonClickListener(loadingView).onSettingClick();
            } else if (view.getId() == R.id.online_reloading_button
                    || view.getId() == R.id.online_error_refresh_button) {
                OnlineLoadingView.getButtonClickListener(loadingView).onReloadClick();
            }
        }
    }
}
