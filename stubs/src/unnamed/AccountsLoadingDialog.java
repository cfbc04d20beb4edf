/*
 * Stand-in for the outside accounts SDK: its loading dialog, the launcher's LoadingDialog with a
 * timeout: a dialog still showing after TIMEOUT_MS tells its DialogListener, which decides what to
 * do with it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AccountsLoadingDialog extends LoadingDialog {
    public static final long TIMEOUT_MS = 30 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DialogListener dialogListener;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (dialogListener != null && isShowing()) {
                dialogListener.onTimeout(AccountsLoadingDialog.this);
            }
        }
    };

    public AccountsLoadingDialog(Context context) {
        super(context);
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeout);
        super.dismiss();
    }
}
