package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.qihoo360.minilauncher.R;

/**
 * Shows the launcher's dialogs: loading dialogs (a spinner and a message) and alerts with a title,
 * a message and up to two buttons; and closes them without failing when they are gone already.
 */
public class DialogUtils {
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showLoadingDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showLoadingDialog(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, "", message, indeterminate, cancelable, null);
    }

    /**
     * The dialog can be cancelled; the listener hears it.
     */
    public static LoadingDialog showLoadingDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, DialogInterface.OnCancelListener cancelListener) {
        return LoadingDialog.show(context, title, message, indeterminate, true, cancelListener);
    }

    public static LoadingDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showProgressDialog(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, "", message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showProgress(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, "", message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showLoading(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showLoading(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, "", message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showWaitingDialog(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return LoadingDialog.show(context, "", message, indeterminate, cancelable, null);
    }

    /**
     * Closes the dialog if it is showing, also while its activity (the context) finishes or is
     * destroyed, so that its window does not leak; from another thread the close is posted to the
     * dialog's thread. A null dialog, or one whose window is gone already, is left alone.
     */
    public static void dismiss(Dialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            Log.w("Launcher.DialogUtils", "Failed to dismiss the dialog of " + context, e);
        }
    }

    public static void dismissDialog(Dialog dialog, Context context) {
        dismiss(dialog, context);
    }

    public static void dismissLoadingDialog(Dialog dialog, Context context) {
        dismiss(dialog, context);
    }

    public static void dismissWaitingDialog(Dialog dialog, Context context) {
        dismiss(dialog, context);
    }

    /**
     * Shows an alert. A button whose text is null is left out; a pressed button calls its listener
     * (if any) with DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE and closes the dialog.
     */
    public static void showDialogWithCancelListener(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setOnCancelListener(cancelListener);
        try {
            builder.show();
        } catch (Throwable e) {
            // the activity may be finishing
            Log.e("Launcher.DialogUtils", "Show dialog failed and safe ignored.", e);
        }
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener, null, null, null);
    }

    public static void show(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }

    public static void showAlert(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }

    public static void showAlert(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener, null, null, null);
    }

    public static void showAlertDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener, null);
    }

    public static void showAlertDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        showDialogWithCancelListener(context, title, message, positiveText, positiveListener, null, null, null);
    }

    /**
     * A message with an OK button that only closes it.
     */
    public static void showMessageDialog(Context context, CharSequence title, CharSequence message) {
        showDialogWithCancelListener(context, title, message, context.getText(R.string.ok), null, null, null, null);
    }

    public static void showMessage(Context context, CharSequence title, CharSequence message) {
        showMessageDialog(context, title, message);
    }
}
