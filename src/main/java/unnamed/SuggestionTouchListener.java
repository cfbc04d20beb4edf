/*
 * Hides the soft keyboard on any touch of the suggestion list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.mfloat.view.QuickSearchView;

public class SuggestionTouchListener implements View.OnTouchListener {

    final QuickSearchView view;

    public SuggestionTouchListener(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

    public boolean onTouch(View view2, MotionEvent motionevent) {
        view.hideSoftInput(view.context);
        // Returning false lets the list still receive and handle the touch.
        return false;
    }
}
