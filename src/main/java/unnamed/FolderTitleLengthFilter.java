/*
 * Length filter for a folder title that also shows a warning toast when the user types at the
 * limit.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.features.folder.UserFolder;

public class FolderTitleLengthFilter extends InputFilter.LengthFilter {
    final UserFolder folder;
    final EditText text;
    final int maxLength;

    public FolderTitleLengthFilter(UserFolder userFolder, int max, EditText editText, int maxLength) {
        super(max);
        this.folder = userFolder;
        this.text = editText;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Warns only when the field already holds maxLength characters and text is being inserted.
        // Deletions have an empty source and pass silently.
        if (this.text.length() >= this.maxLength && !TextUtils.isEmpty(source)) {
            long time = System.currentTimeMillis();
            // The toast appears at most once per two seconds, using the folder's stored time,
            // which each toast resets. The parent filter still does the truncating.
            if (time - UserFolder.getOpenTime(this.folder) > 2000) {
                ToastUtils.showToast(UserFolder.getViewContext(this.folder),
                        R.string.folder_title_too_long);
                UserFolder.setOpenTime(this.folder, time);
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
