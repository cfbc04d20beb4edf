/*
 * Stand-in for the outside accounts SDK's login page: an account name field, a password field and
 * the login button (login_click). There is no sign-in service in this build: a login with both
 * fields filled fails with the service's error.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;

import unnamed.AccountUiUtils;
import unnamed.AccountsServiceStandIn;
import unnamed.ToastUtils;

public class LoginView extends LinearLayout implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_click).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        doLogin();
    }

    public void setAccount(String account) {
        accountEdit.setText(account);
    }

    public void setPsw(String password) {
        passwordEdit.setText(password);
    }

    public void doLogin() {
        AccountUiUtils.hideSoftInput(getContext(), passwordEdit);
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account.trim()) || TextUtils.isEmpty(password.trim())) {
            ToastUtils.show(getContext(), R.string.login_error);
            return;
        }
        AccountUiUtils.showError(getContext(), AccountUiUtils.DIALOG_LOGIN,
                AccountsServiceStandIn.ERROR_TYPE_SERVER, AccountsServiceStandIn.ERROR_STATUS_UNAVAILABLE,
                AccountsServiceStandIn.errorMessage(getContext()));
    }
}
