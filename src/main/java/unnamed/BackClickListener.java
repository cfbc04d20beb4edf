/*
 * Click handler that closes the given navigated activity by calling finish on it whenever the view
 * it is attached to is tapped.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.themes.base.page.activity.AbsNavigatedActivity;

public class BackClickListener implements View.OnClickListener {
    final AbsNavigatedActivity activity;

    public BackClickListener(AbsNavigatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
