/*
 * Keeps the multiple-choice list's page indicator on the pager's target page, both while scrolling
 * and when the scroll ends. Selection and scroll start need no action.
 */
package unnamed;

import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;

/**
 * 多选页面滑动监听
 */
public class MultipleAppListCallback implements PagerScrollListener {
    final AppListExMultiple multiple;

    public MultipleAppListCallback(AppListExMultiple multiple) {
        this.multiple = multiple;
    }

    @Override
    public void onSelect(int page) {
    }

    @Override
    public void onScrollStart(int direction) {
    }

    @Override
    public void onScrollUpdate(int direction, int targetPage, int pageOffset) {
        this.multiple.indicator.setCurrentPage(targetPage);
    }

    @Override
    public void onScrollEnd(int direction, int targetPage) {
        this.multiple.indicator.setCurrentPage(targetPage);
    }
}
