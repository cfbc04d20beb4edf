/*
 * A registration step for email accounts that lets the user resend the activation email and then
 * log in with the stored registration credentials. Submitting shows an error-style dialog with
 * this view as its click listener, so its buttons land in onClick. Cancel resends the email; ok
 * switches to the login view and logs in. A resend is guarded by the sending flag and, on success,
 * shows the dialog again.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.AccountUiUtils;
import unnamed.AccountsContainer;
import unnamed.DialogListener;
import unnamed.EmailActiveListener;
import unnamed.EmailActiveRequest;
import unnamed.AccountsLoadingDialog;
import unnamed.ViewIds;

public class RegisterEmailActiveView extends LinearLayout implements View.OnClickListener {
    public RegisterEmailActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Button submitButton;
    private Dialog errorDialog;
    private AccountsLoadingDialog sendingDialog;
    private String account;
    Context context;
    private AccountsContainer container;
    boolean sending;

    public final void setContainer(AccountsContainer container) {
        this.container = container;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.register_email_submit) {
            onSubmit();
        } else if (id == ViewIds.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == ViewIds.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
            sendActiveEmail();
        } else if (id == ViewIds.add_accounts_dialog_error_ok_btn) {
            dismissErrorDialog();
            // The stored registration account and password are copied into the login view before
            // they are cleared; clearing first would leave the login form empty. The login view
            // must be a LoginView, or the casts throw.
            container.showView(0);
            ((LoginView) container.getLoginView()).setAccount(AccountUiUtils.getRegisterAccount(context));
            ((LoginView) container.getLoginView()).setPsw(AccountUiUtils.getRegisterPassword(context));
            AccountUiUtils.saveRegisterAccount(context, "");
            AccountUiUtils.saveRegisterPassword(context, "");
            ((LoginView) container.getLoginView()).doLogin();
        }
    }

    private void initViews() {
        context = getContext();
        submitButton = (Button) findViewById(ViewIds.register_email_submit);
        submitButton.setOnClickListener(this);
    }

    final void onSubmit() {
        // The email account is read and saved back unchanged. The dialog then opens with this view
        // as its click listener, and the numeric arguments go to the utility as they are.
        account = AccountUiUtils.getEmailAccount(context);
        AccountUiUtils.saveEmailAccount(context, account);

        errorDialog = AccountUiUtils.showErrorDialog(context, this, 6, 10002,
                20108, "");
    }

    private final void sendActiveEmail() {
        if (sending) {// 防止重复提交
            return;
        }
        sending = true;
        sendingDialog = AccountUiUtils.showLoadingDialog(context, 5);
        // The request below uses the application context plus the container's auth key and looper;
        // its outcome arrives in activeCallback.
        sendingDialog.setDialogListener(dialogListener);

        // 发送EmailActive
        new EmailActiveRequest(context.getApplicationContext(), container.getClientAuthKey(), container.getClientLooper(), activeCallback).request(
                AccountUiUtils.getRegisterAccount(context), "");
    }

    private final DialogListener dialogListener = new DialogListener() {

        @Override
        public void onTimeout(Dialog dialog) {
            // A timed-out dialog is dismissed and the flag cleared, so the user can try resending.
            dialog.dismiss();
            sending = false;
        }
    };

    private final void dismissErrorDialog() {
        AccountUiUtils.dismissDialog(context, errorDialog);
    }

    final void dismissSendingDialog() {
        AccountUiUtils.dismissLoadingDialog(context, sendingDialog);
    }

    /**
     * Both outcomes clear the flag and dismiss the loading dialog. Success then reopens the prompt
     * dialog so the user can log in or resend.
     */
    private final EmailActiveListener activeCallback = new EmailActiveListener() {
        @Override
        public void onSuccess() {
            sending = false;
            dismissSendingDialog();
            onSubmit();
        }

        @Override
        public void onError(int type, int status, String errorMsg) {
            sending = false;
            dismissSendingDialog();
            AccountUiUtils.showError(context, 5, type, status, errorMsg);
        }
    };

    public final void dismissDialogs() {
        AccountUiUtils.closeDialog(errorDialog);
        AccountUiUtils.closeLoadingDialog(sendingDialog);
    }
}
