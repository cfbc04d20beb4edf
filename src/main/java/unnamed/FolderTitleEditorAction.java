/*
 * Closes a folder's title editor on action 6 (EditorInfo.IME_ACTION_DONE) or 0 (IME_NULL, as sent
 * for Enter). Returning false lets the TextView still run its default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo360.minilauncher.features.folder.UserFolder;

public class FolderTitleEditorAction implements TextView.OnEditorActionListener {
    final UserFolder folder;

    public FolderTitleEditorAction(UserFolder userFolder) {
        this.folder = userFolder;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6 || actionId == 0) {
            UserFolder.closeTitleEditorOf(this.folder);
        }
        return false;
    }
}
