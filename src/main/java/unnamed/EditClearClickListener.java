/*
 * Handles clicks on the clear button of a QuickSearchViewEdit.
 */
package unnamed;

import android.view.View;

import com.qihoo.mfloat.view.QuickSearchViewEdit;

public class EditClearClickListener implements View.OnClickListener {

    final QuickSearchViewEdit edit;

    public EditClearClickListener(QuickSearchViewEdit quickSearchViewEdit) {
        edit = quickSearchViewEdit;
    }

    public void onClick(View view) {
        // A close listener, when one is registered, takes over the click completely, so the text
        // is left as it is.
        if (QuickSearchViewEdit.getCloseClickListener(edit) != null) {
            QuickSearchViewEdit.getCloseClickListener(edit).onClick(view);
        } else {
            QuickSearchViewEdit.getEditTextView(edit).setText("");
            // Focus goes back to the emptied field so typing can go on at once.
            QuickSearchViewEdit.getEditTextView(edit).requestFocus();
        }
    }
}
