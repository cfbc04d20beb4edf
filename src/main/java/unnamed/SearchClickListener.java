/*
 * Click listener that asks its QuickSearchView to run its dismiss callback.
 */
package unnamed;

import android.view.View;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchClickListener implements View.OnClickListener {

    final QuickSearchView view;

    public SearchClickListener(QuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the field, so this.view is needed to reach the search view.
        this.view.dismissCallback();
    }

}
