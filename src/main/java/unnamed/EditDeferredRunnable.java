/*
 * When run, tells the edit view's back listener to dismiss.
 */
package unnamed;

import com.qihoo.mfloat.view.QuickSearchViewEdit;

public class EditDeferredRunnable implements Runnable {

    final QuickSearchViewEdit edit;

    public EditDeferredRunnable(QuickSearchViewEdit quickSearchViewEdit) {
        edit = quickSearchViewEdit;
    }

    public void run() {
        QuickSearchViewEdit.getBackListener(edit).onDismiss();
    }
}
