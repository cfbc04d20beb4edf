/*
 * Click listener attached to a QuickSearchView; its onClick leaves the view unchanged.
 */
package unnamed;

import android.view.View;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchViewClickListener implements View.OnClickListener {

    final QuickSearchView view;

    public SearchViewClickListener(QuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // nothing here
    }

}
