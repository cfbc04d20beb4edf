/*
 * Stand-in for the outside accounts SDK: the helpers of its sign-in pages (loading and error
 * dialogs, error toasts, the soft keyboard, the SMS code field and send button, and the account
 * name and password a registration remembers for the login page). The remembered values are kept
 * in memory only: the stand-in stores no account.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

public class AccountUiUtils {
    /** Dialog types: what a loading or error dialog is about. */
    public static final int DIALOG_LOGIN = 1;
    public static final int DIALOG_REGISTER_COMMIT = 3;
    public static final int DIALOG_CAPTCHA_SEND = 4;
    public static final int DIALOG_EMAIL_ACTIVE_SEND = 5;
    public static final int DIALOG_EMAIL_ACTIVE = 6;

    /** How long the send button waits before another code can be asked for. */
    static final long CAPTCHA_RESEND_WAIT_MS = 60 * 1000;

    private static String registerAccount = "";
    private static String registerPassword = "";
    private static String emailAccount = "";

    public static synchronized String getRegisterAccount(Context context) {
        return registerAccount;
    }

    public static synchronized void saveRegisterAccount(Context context, String account) {
        registerAccount = account == null ? "" : account;
    }

    public static synchronized String getRegisterPassword(Context context) {
        return registerPassword;
    }

    public static synchronized void saveRegisterPassword(Context context, String password) {
        registerPassword = password == null ? "" : password;
    }

    public static synchronized String getEmailAccount(Context context) {
        return emailAccount;
    }

    public static synchronized void saveEmailAccount(Context context, String account) {
        emailAccount = account == null ? "" : account;
    }

    public static AccountsLoadingDialog showLoadingDialog(Context context, int dialogType) {
        AccountsLoadingDialog dialog = new AccountsLoadingDialog(context);
        dialog.setMessage(context.getString(loadingMessage(dialogType)));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        try {
            dialog.show();
        } catch (Throwable e) {
            // the page is going away
        }
        return dialog;
    }

    private static int loadingMessage(int dialogType) {
        switch (dialogType) {
            case DIALOG_LOGIN:
                return R.string.logining;
            case DIALOG_REGISTER_COMMIT:
                return R.string.accounts_registering;
            case DIALOG_CAPTCHA_SEND:
                return R.string.accounts_captcha_sending;
            case DIALOG_EMAIL_ACTIVE_SEND:
                return R.string.accounts_email_active_sending;
            default:
                return R.string.waitting_operation;
        }
    }

    /**
     * Shows the error dialog of a page: its title icon, message and two buttons all report their
     * clicks to the listener. An empty message gives the dialog type's own text.
     */
    public static Dialog showErrorDialog(Context context, View.OnClickListener listener, int dialogType,
            int errorType, int errorCode, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qihoo_accounts_dialog_error);
        ((TextView) dialog.findViewById(R.id.add_accounts_dialog_error_message)).setText(
                TextUtils.isEmpty(message) ? context.getString(errorMessage(dialogType)) : message);
        dialog.findViewById(ViewIds.add_accounts_dialog_error_title_icon).setOnClickListener(listener);
        dialog.findViewById(ViewIds.add_accounts_dialog_error_cancel_btn).setOnClickListener(listener);
        dialog.findViewById(ViewIds.add_accounts_dialog_error_ok_btn).setOnClickListener(listener);
        try {
            dialog.show();
        } catch (Throwable e) {
            // the page is going away
        }
        return dialog;
    }

    private static int errorMessage(int dialogType) {
        return dialogType == DIALOG_EMAIL_ACTIVE ? R.string.accounts_email_active_message
                : R.string.accounts_service_unavailable;
    }

    /** Tells the user why a request failed: its message, or the service's error. */
    public static void showError(Context context, int dialogType, int type, int status, String errorMsg) {
        ToastUtils.show(context, TextUtils.isEmpty(errorMsg)
                ? context.getString(R.string.accounts_service_unavailable) : errorMsg);
    }

    public static void dismissDialog(Context context, Dialog dialog) {
        DialogUtils.dismissDialog(dialog, context);
    }

    public static void dismissLoadingDialog(Context context, LoadingDialog dialog) {
        DialogUtils.dismissLoadingDialog(dialog, context);
    }

    /** Closes a dialog when its page goes away. */
    public static void closeDialog(Dialog dialog) {
        DialogUtils.dismissDialog(dialog, null);
    }

    public static void closeLoadingDialog(LoadingDialog dialog) {
        DialogUtils.dismissLoadingDialog(dialog, null);
    }

    public static void focusInput(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** An SMS code must be entered; an empty one is refused with a toast. */
    public static boolean isCaptchaValid(Context context, String captcha) {
        if (captcha == null || captcha.trim().length() == 0) {
            ToastUtils.show(context, R.string.accounts_captcha_empty);
            return false;
        }
        return true;
    }

    /** A new code was sent: the field is cleared and focused for it. */
    public static void updateCaptchaInput(Context context, EditText editText) {
        editText.setText(null);
        focusInput(editText);
    }

    /** A new code was sent: the send button waits, counting down, before it can ask again. */
    public static void updateSendButton(final Context context, final Button button) {
        button.setEnabled(false);
        new CountDownTimer(CAPTCHA_RESEND_WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(context.getString(R.string.accounts_captcha_resend_in,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                button.setText(R.string.accounts_captcha_resend);
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * A registration finished: the account name and password it remembered for the login page are
     * forgotten. The stand-in keeps no account itself.
     */
    public static void handleRegisterSuccess(AccountsContainer container, Context context, AccountInfo result) {
        saveRegisterAccount(context, "");
        saveRegisterPassword(context, "");
    }
}
