/*
 * Keeps the feedback content field to 140 characters the same way, and enables the commit button
 * only while the content holds text that is not blank.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

public class FeedbackTextLimiter implements TextWatcher {
    final FeedbackActivity activity;

    public FeedbackTextLimiter(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        if (len > 140) {
            ToastUtils.showToast(FeedbackActivity.getActivityContext(activity), R.string.feedback_input_overflow);
            // Setting the cut text calls this method again with length 140, which passes the check
            // and only re-evaluates the button.
            FeedbackActivity.getContentEdit(activity).setText(s.subSequence(0, 140));
            FeedbackActivity.getContentEdit(activity).setSelection(FeedbackActivity.getContentEdit(activity).length());
        }
        // Reads the field rather than s so the text after any cut is used; content of only
        // whitespace disables the button.
        boolean isEnable = FeedbackActivity.getContentEdit(activity).getText().toString().trim().length() != 0;
        FeedbackActivity.getCommitButton(activity).setEnabled(isEnable);
    }
}
