/*
 * Keeps the feedback contact field to 140 characters, showing an overflow toast and cutting the
 * text back whenever it grows longer.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

public class FeedbackContactWatcher implements TextWatcher {
    final FeedbackActivity activity;

    public FeedbackContactWatcher(FeedbackActivity activity) {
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
        if (s.length() > 140) {
            ToastUtils.showToast(FeedbackActivity.getActivityContext(activity), R.string.feedback_input_overflow);
            // setText fires this callback again, but with exactly 140 characters the check fails,
            // so the cut does not loop.
            FeedbackActivity.getContactEdit(activity).setText(s.subSequence(0, 140));
            // Puts the cursor at the end of the cut text so typing continues there.
            FeedbackActivity.getContactEdit(activity).setSelection(FeedbackActivity.getContactEdit(activity).length());
        }
    }
}
