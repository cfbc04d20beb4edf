/*
 * Scroll listener for online theme lists that keeps the base class's 8-item threshold and loads
 * more by requesting the fragment's next page.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineThemeFragment;

public class OnlineThemeScrollListener extends BaseScrollListener {

    final AbsOnlineThemeFragment fragment;

    public OnlineThemeScrollListener(AbsOnlineThemeFragment fragment, ThumbnailAdapter callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    protected void loadMore() {
        fragment.loadNextPage();
    }

}
