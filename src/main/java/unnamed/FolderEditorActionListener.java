/*
 * Commits the folder title when the keyboard sends Done or an unspecified action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

public class FolderEditorActionListener implements TextView.OnEditorActionListener {

    final IntegrateFolder folder;

    public FolderEditorActionListener(IntegrateFolder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            IntegrateFolder.commitTitle(folder);
        }

        // Returning false lets the editor still run its default action after the commit, such as
        // hiding the keyboard on Done.
        return false;
    }

}
