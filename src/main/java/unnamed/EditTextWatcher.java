/*
 * Watches the search field of a QuickSearchViewEdit. It swaps the button set by whether the text
 * is empty and passes each callback on to a delegate watcher when one is set. The delegate is
 * optional, so each forward first checks it for null.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.mfloat.view.QuickSearchViewEdit;

public class EditTextWatcher implements TextWatcher {

    final QuickSearchViewEdit edit;

    public EditTextWatcher(QuickSearchViewEdit quickSearchViewEdit) {
        edit = quickSearchViewEdit;
    }

    public void afterTextChanged(Editable editable) {
        if (QuickSearchViewEdit.getDelegateTextWatcher(edit) != null) {
            QuickSearchViewEdit.getDelegateTextWatcher(edit).afterTextChanged(editable);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (QuickSearchViewEdit.getDelegateTextWatcher(edit) != null) {
            QuickSearchViewEdit.getDelegateTextWatcher(edit).beforeTextChanged(charsequence, i, j, k);
        }
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. With text, the clear and search buttons
        // show and cancel hides.
        if (charsequence.toString().length() != 0) {
            QuickSearchViewEdit.getCleanButton(edit).setVisibility(0);
            QuickSearchViewEdit.getCancelButton(edit).setVisibility(8);
            QuickSearchViewEdit.getSearchButton(edit).setVisibility(0);
        } else {
            QuickSearchViewEdit.getCleanButton(edit).setVisibility(8);
            QuickSearchViewEdit.getSearchButton(edit).setVisibility(8);
            // With empty text, cancel shows only if the voice button is visible; otherwise cancel
            // keeps whatever visibility it had.
            if (QuickSearchViewEdit.isButtonVoiceVisible(edit)) {
                QuickSearchViewEdit.getCancelButton(edit).setVisibility(0);
            }
        }
        // The delegate is called after the buttons change, so it sees the updated layout.
        if (QuickSearchViewEdit.getDelegateTextWatcher(edit) != null) {
            QuickSearchViewEdit.getDelegateTextWatcher(edit).onTextChanged(charsequence, i, j, k);
        }
    }
}
