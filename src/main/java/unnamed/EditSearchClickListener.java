/*
 * Turns a click on the search button into a suggestion pick carrying the current text and input
 * tag.
 */
package unnamed;

import android.view.View;

import com.qihoo.mfloat.view.QuickSearchViewEdit;

public class EditSearchClickListener implements View.OnClickListener {

    final QuickSearchViewEdit edit;

    public EditSearchClickListener(QuickSearchViewEdit quickSearchViewEdit) {
        edit = quickSearchViewEdit;
    }

    public void onClick(View view) {
        // Without a registered search listener the click does nothing.
        if (QuickSearchViewEdit.getSearchListener(edit) != null) {
            QuickSearchViewEdit.getSearchListener(edit).onSuggestionPicked(edit.getText(),
                    QuickSearchViewEdit.getInputTag(edit));
        }
    }
}
