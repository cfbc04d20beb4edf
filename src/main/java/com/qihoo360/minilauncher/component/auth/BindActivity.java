/*
 * A screen reached with an OAuth token and the user or email to bind. It lets the user either
 * auto-register a new account or bind an existing one with an account and password. Both paths go
 * through startRequest, which runs the request on a background thread and parses the JSON reply.
 * When errno is "0", it returns the user fields and the Q and T cookies to the caller as the
 * activity result. Failures reach the main thread through the handler, which shows a toast.
 */
package com.qihoo360.minilauncher.component.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.view.QAccountEditText;
import com.qihoo360.minilauncher.ui.view.QPasswordEditText;

import java.util.Map;

import org.json.JSONObject;

import unnamed.AccountsContainerActivity;
import unnamed.CheckUserBindRequest;
import unnamed.DialogUtils;
import unnamed.OAuthToken;
import unnamed.RegisterBindRequest;
import unnamed.RequestTask;
import unnamed.ToastUtils;
import unnamed.UserRequest;
import unnamed.LoadingDialog;

public class BindActivity extends AccountsContainerActivity implements View.OnClickListener {
    private View inputLayout;
    private QAccountEditText accountEdit;
    private QPasswordEditText passwordEdit;

    private String bindApp;
    private String bindUser;
    private String bindEmail;
    private OAuthToken token;
    private TextView bindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The token extra must be present, because autoRegister and bindAccount read its token and
        // secret without a null check.
        token = intent.getParcelableExtra("token");
        bindApp = intent.getStringExtra("bindApp");
        bindUser = intent.getStringExtra("bindUser");
        bindEmail = intent.getStringExtra("bindEmail");
        setContentView(R.layout.bind);
        initViews();
    }

    private void initViews() {
        inputLayout = findViewById(R.id.login_input_layout);
        accountEdit = (QAccountEditText) findViewById(R.id.qaet_account);
        passwordEdit = (QPasswordEditText) findViewById(R.id.qpet_password);
        findViewById(R.id.auto_register).setOnClickListener(this);
        bindButton = (TextView) findViewById(R.id.bind);
        bindButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tip)).setText(getString(R.string.oauth_bind_tip, TextUtils
                .isEmpty(bindUser) ? bindEmail : bindUser));
    }

    @Override
    public void onBackPressed() {
        // Back undoes the first bind tap: it hides the inputs, restores the auto-register option
        // and relabels the button. Otherwise back works as usual.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            findViewById(R.id.auto_register).setVisibility(View.VISIBLE);
            bindButton.setText(R.string.oauth_bind_exist_account);
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.auto_register:
            this.autoRegister();
            break;
        case R.id.bind:
            // Binding takes two steps: the first tap reveals the account inputs, and the next one
            // submits them.
            if (inputLayout.getVisibility() != View.VISIBLE) {
                inputLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.auto_register).setVisibility(View.GONE);
                bindButton.setText(R.string.oauth_bind_do_bind);
            } else {
                this.bindAccount();
            }
            break;
        }
    }

    /** 自动注册并绑定 */
    private void autoRegister() {
        // Auto-register passes an empty password, so the result's password extra is empty; action
        // code 1 marks this path.
        startRequest(1, "", new RegisterBindRequest(bindApp, token.getToken(), bindUser, bindEmail, token.getTokenSecret(),
                "UserIntf.regQihooAndBindToAppuid"));
    }

    /** 绑定已存在的帐号 */
    private void bindAccount() {
        String account = accountEdit.getInputText().toString();
        String password = passwordEdit.getInputText().toString();
        // Input made only of spaces counts as empty: "  " shows the login error toast. When input
        // is accepted, the untrimmed password is what gets sent.
        if (account.trim().length() == 0 || password.trim().length() == 0) {
            ToastUtils.show(getApplicationContext(), getString(R.string.login_error));
            return;
        }
        startRequest(0, password, new CheckUserBindRequest(bindApp, token.getToken(), bindUser, bindEmail, token.getTokenSecret(),
                account, password, "UserIntf.checkQihooUserAndBindToAppuid"));
    }

    LoadingDialog progressDialog;
    /**
     * Created with the default constructor while the activity is being set up, so it runs on the
     * main thread. It swaps an empty error for the generic failure text: an exception leaves
     * errmsg as "", and the user sees the operation-failed message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            String errmsg = (String) msg.obj;
            if (TextUtils.isEmpty(errmsg)) {
                errmsg = BindActivity.this.getString(R.string.global_operation_failed);
            }
            ToastUtils.show(getApplicationContext(), errmsg);
        }
    };

    /** 发起请求并处理返回结果 */
    private void startRequest(final int bindAction, final String password, final UserRequest request) {
        if (bindAction == 1) {
            getString(R.string.oauth_bind_auto_register);
        } else {
            getString(R.string.oauth_bind_exist_account);
        }
        // The waiting dialog is dismissed in the worker's finally block, whichever way the request
        // ends.
        this.progressDialog = DialogUtils.showWaitingDialog(this, getString(R.string.waitting_operation), true, true);

        new Thread() {
            @Override
            public void run() {
                String errmsg = "";
                RequestTask requestTask = new RequestTask(BindActivity.this, request);
                try {
                    String body = requestTask.execute();
                    JSONObject json = new JSONObject(body);
                    // getString returns errno as text, so a numeric 0 also matches.
                    if ("0".equals(json.getString("errno"))) {
                        Map<String, String> cookies = requestTask.getCookies();
                        JSONObject user = json.getJSONObject("user");
                        String qid = user.getString("qid");
                        String username = user.getString("username");
                        String nickname = user.getString("nickname");
                        Intent data = new Intent();
                        data.putExtra("qid", qid);
                        data.putExtra("username", username);
                        data.putExtra("nickname", nickname);
                        // bind_action carries the code passed in: 1 for auto-register, 0 for an
                        // existing account.
                        data.putExtra("password", password);
                        data.putExtra("q", cookies.get("Q"));
                        data.putExtra("t", cookies.get("T"));
                        data.putExtra("bind_action", bindAction);
                        BindActivity.this.setResult(Activity.RESULT_OK, data);
                        BindActivity.this.finish();
                        // Returning skips the error message below, but the finally block still
                        // dismisses the dialog first.
                        return;
                    } else {
                        errmsg = json.getString("errmsg");
                    }
                } catch (Exception e) {
                    Log.w("BindActivity", "bind request failed", e);
                } finally {
                    DialogUtils.dismissWaitingDialog(BindActivity.this.progressDialog,
                            BindActivity.this);
                    BindActivity.this.progressDialog = null;
                }
                // Only failures get here; the message is delivered on the handler's thread, where
                // the toast is shown.
                Message.obtain(BindActivity.this.handler, 0, errmsg).sendToTarget();
            }

        }.start();
    }
}
