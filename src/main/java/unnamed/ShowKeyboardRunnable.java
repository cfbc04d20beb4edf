/*
 * Toggles the soft keyboard using the input method service, reached through the anchor view's
 * context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.mfloat.view.QuickSearchView;

public class ShowKeyboardRunnable implements Runnable {

    final QuickSearchView searchView;
    final View anchor;

    public ShowKeyboardRunnable(QuickSearchView view, View anchor) {
        searchView = view;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // toggleSoftInput shows the keyboard when it is hidden but hides it when it is already
        // shown; only the anchor's context is used here.
        Context context = anchor.getContext();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
