/*
 * Keeps the single-choice list's page indicator on the pager's target page, updating it during a
 * scroll and again at its end. Selection and scroll start need no action.
 */
package unnamed;

import com.qihoo360.minilauncher.component.choiceapps.AppListExSingle;

/**
 * 单选页面滑动监听
 */
public class SingleAppListCallback implements PagerScrollListener {
    final AppListExSingle single;

    public SingleAppListCallback(AppListExSingle single) {
        this.single = single;
    }

    @Override
    public void onSelect(int page) {
    }

    @Override
    public void onScrollStart(int direction) {
    }

    @Override
    public void onScrollUpdate(int direction, int targetPage, int pageOffset) {
        AppListExSingle.getIndicator(this.single).setCurrentPage(targetPage);
    }

    @Override
    public void onScrollEnd(int direction, int targetPage) {
        AppListExSingle.getIndicator(this.single).setCurrentPage(targetPage);
    }
}
