/*
 * Length filter for a folder title field that also shows a too-long toast when text is added while
 * the field already holds warnLength or more characters. The toast shows at most once every 2000
 * ms, and the base LengthFilter still trims input to max.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

public class TitleLengthFilter extends InputFilter.LengthFilter {

    final IntegrateFolder folder;
    final EditText titleEdit;
    final int warnLength;

    public TitleLengthFilter(IntegrateFolder folder, int max, EditText titleEdit, int warnLength) {
        super(max);
        this.folder = folder;
        this.titleEdit = titleEdit;
        this.warnLength = warnLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion and never warns. With warnLength 10 and 10 characters
        // present, typing "a" warns, but backspace does not.
        if (titleEdit.length() >= warnLength && !TextUtils.isEmpty(source)) {
            long now = System.currentTimeMillis();
            // The last toast time is kept on the folder, so the throttle covers every filter that
            // shares it.
            if (now - IntegrateFolder.getLastToastTime(folder) > 2000) {
                ToastUtils.showToast(IntegrateFolder.getAppContext(folder), R.string.folder_title_too_long);
                IntegrateFolder.setLastToastTime(folder, now);
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }

}
