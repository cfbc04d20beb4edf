/*
 * Shows a feedback form with a content field, a contact field and a commit button placed in the
 * title bar. Drafts live in the default SharedPreferences. onCreate restores both fields,
 * onBackPressed saves both, a commit click saves the contact, and a failed send saves the content.
 * A commit with non-blank content and a connecting or connected network starts SendFeedbackTask.
 * Helper classes reach the activity's fields and private methods through the static accessors, so
 * onCreate must have set the views and prefs before they run.
 */
package com.qihoo360.minilauncher.widget.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.PreferenceLikeActivity;

import unnamed.ActivityLauncher;
import unnamed.DialogUtils;
import unnamed.FeedbackContactWatcher;
import unnamed.FeedbackRefreshRunnable;
import unnamed.FeedbackTextLimiter;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.SendFeedbackTask;
import unnamed.ToastUtils;

public class FeedbackActivity extends PreferenceLikeActivity implements View.OnClickListener {

    private TextView commitButton;

    private EditText contentEdit;

    private EditText contactEdit;

    private Context context;

    /**
     * Null until showProgressDialog first runs; helpers can also replace it through
     * setProgressDialog.
     */
    private LoadingDialog progressDialog = null;

    private SharedPreferences prefs;

    /**
     * Set only by initTitleBar, so getInputMethodManager returns null until that has run.
     */
    private InputMethodManager inputMethodManager;


    /**
     * Read from the "extra_sub_model" extra. start() adds no extras, so it is null when the
     * activity is opened that way.
     */
    private String subModel;

    @Override
    protected int getContentLayoutId() {
        return R.layout.feedback_layout;
    }

    @Override
    protected void onTitleButtonCreated(FrameLayout titleBar) {
        // Inflated with attachToRoot false so the button view itself is returned; it is then added
        // to the title bar by hand.
        commitButton = (TextView) LayoutInflater.from(this).inflate(R.layout.template_btn, titleBar,
                false);
        commitButton.setOnClickListener(this);
        commitButton.setText(R.string.global_commit);
        titleBar.addView(commitButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: commitButton is read below and is set in onTitleButtonCreated, which is
        // expected to have run during the super call.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        subModel = intent.getStringExtra("extra_sub_model");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        // Restores the content draft that onBackPressed or showSendFailed saved, and puts the
        // cursor after it.
        contentEdit.setText(prefs.getString("pref_feedback_content", ""));
        contentEdit.setSelection(contentEdit.length());
        contentEdit.addTextChangedListener(new FeedbackTextLimiter(this));
        // Enabled only for non-blank text, so a saved draft of "   " starts with the button
        // disabled.
        commitButton.setEnabled(contentEdit.getText().toString().trim().length() != 0);

        contactEdit = (EditText) findViewById(R.id.contact_content);
        contactEdit.setText(prefs.getString("pred_feedback_contact", ""));
        contactEdit.addTextChangedListener(new FeedbackContactWatcher(this));

        // A Handler created here posts to the main thread; the runnable runs 500 ms after
        // creation.
        new Handler().postDelayed(new FeedbackRefreshRunnable(this), 500);
    }

    public void initTitleBar() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard for the content field's window, with no show flags and
        // HIDE_NOT_ALWAYS as the hide flag.
        inputMethodManager.toggleSoftInputFromWindow(contentEdit.getWindowToken(),
                0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            if (contentEdit.getText().toString().trim().length() == 0) {
                // 内容为空，不允许提交
                ToastUtils.showToast(v.getContext(), R.string.feedback_not_be_empty);
            } else {
                // 保存联系方式输入框
                prefs.edit().putString("pred_feedback_contact", contactEdit.getText().toString())
                        .commit();
                // 如果网络有问题，返回提示
                if (!NetworkUtils.isAnyNetworkConnectingOrConnected(context)) {
                    ToastUtils.showToast(context, R.string.feedback_msg_network_disconnected);
                } else {
                    // Reached only with non-blank content and a network. The content draft is not
                    // saved on this path, only on back press or a failed send.
                    new SendFeedbackTask(this, this).execute();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // commit() writes synchronously, so both drafts are stored before the activity finishes.
        prefs.edit().putString("pref_feedback_content", contentEdit.getText().toString()).commit();
        prefs.edit().putString("pred_feedback_contact", contactEdit.getText().toString()).commit();
        super.onBackPressed();
    }

    private void showProgressDialog() {
        // Reuses a dialog that is still showing, so repeated calls open only one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.showLoadingDialog(context,
                    getResources().getString(R.string.feedback),
                    getResources().getString(R.string.feedback_sending), true, false);
        }
    }

    private void showSendFailed() {
        // Keeps the unsent text so the next opening of the form restores it.
        prefs.edit().putString("pref_feedback_content", contentEdit.getText().toString()).commit();
        ToastUtils.showToast(context, R.string.feedback_msg_send_failed);
    }

    // Accessors used by the send task and the text watchers
    public static void showProgressDialog(FeedbackActivity activity) {
        activity.showProgressDialog();
    }

    public static void triggerShowSendFailed(FeedbackActivity activity) {
        activity.showSendFailed();
    }

    public static Context getActivityContext(FeedbackActivity activity) {
        return activity.context;
    }

    public static LoadingDialog getProgressDialog(FeedbackActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(FeedbackActivity activity, LoadingDialog dialog) {
        activity.progressDialog = dialog;
    }

    public static SharedPreferences getPrefs(FeedbackActivity activity) {
        return activity.prefs;
    }

    public static InputMethodManager getInputMethodManager(FeedbackActivity activity) {
        return activity.inputMethodManager;
    }

    public static EditText getContentEdit(FeedbackActivity activity) {
        return activity.contentEdit;
    }

    public static EditText getContactEdit(FeedbackActivity activity) {
        return activity.contactEdit;
    }

    public static TextView getCommitButton(FeedbackActivity activity) {
        return activity.commitButton;
    }

    public static String getSubModel(FeedbackActivity activity) {
        return activity.subModel;
    }

    public static void start(Context context) {
        // Opened through ActivityLauncher.startSafely rather than calling startActivity directly.
        Intent intent = new Intent(context, FeedbackActivity.class);
        ActivityLauncher.startSafely(context,intent);
    }
}
