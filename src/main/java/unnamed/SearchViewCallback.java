/*
 * Cancel hook for the search view. It forwards to the view's callback as onClose and does nothing
 * when no callback is set.
 */
package unnamed;

import com.qihoo360.minilauncher.component.search.t9.SearchAppView;

/**
 * 取消搜索
 */
public class SearchViewCallback implements Cancellable {
    final SearchAppView view;

    public SearchViewCallback(SearchAppView searchAppView) {
        this.view = searchAppView;
    }

    @Override
    public void cancel() {
        if (SearchAppView.getCallback(this.view) != null) {
            SearchAppView.getCallback(this.view).onClose();
        }
    }
}
