/*
 * Opens the preview for the clicked view by passing it to the owning fragment.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineThemeFragment;

public class OnlineThemeClickListener implements View.OnClickListener {

    final AbsOnlineThemeFragment fragment;

    public OnlineThemeClickListener(AbsOnlineThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.openPreview(v);
    }

}
