/*
 * Stand-in for the outside accounts SDK's container activity (its own BaseActivity, under another
 * name than the launcher's unnamed.BaseActivity): it holds the sign-in pages, shows a progress
 * dialog for them, gives them the client keys from the intent, and hears a sign-in or registration.
 * In this build no request succeeds, so onLoginSuccess/onRegisterSuccess are not reached.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.qihoo360.minilauncher.R;

public class AccountsContainerActivity extends Activity implements AccountsContainer, AccountsContainer.Callback {
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(savedInstanceState);
    }

    /** Sets the page's content: by default the add-account page with its login view. */
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.qihoo_accounts_add_account_activity);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog(String title, String message) {
        dismissProgressDialog();
        progressDialog = DialogUtils.showProgressDialog(this, title, message, true, false);
    }

    /** May be called from a worker thread: the dialog closes on its own thread. */
    public void dismissProgressDialog() {
        LoadingDialog dialog = progressDialog;
        progressDialog = null;
        DialogUtils.dismiss(dialog, this);
    }

    /** Shows the page at index (VIEW_LOGIN, VIEW_REGISTER_DOWN_SMS) and hides the others. */
    @Override
    public void showView(int index) {
        View[] pages = { getLoginView(), getRegisterDownSmsView() };
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public View getLoginView() {
        return findViewById(R.id.accounts_login_view);
    }

    @Override
    public View getRegisterDownSmsView() {
        return findViewById(R.id.accounts_register_down_sms_view);
    }

    @Override
    public ClientAuthKeys getClientAuthKey() {
        return ClientAuthKeys.fromIntent(getIntent());
    }

    @Override
    public Looper getClientLooper() {
        return getMainLooper();
    }

    @Override
    public Callback getCallback() {
        return this;
    }

    /** A page signed in: the page that started this one gets RESULT_OK. */
    @Override
    public void onLoginSuccess(UserAccount account) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRegisterSuccess(UserAccount account) {
        onLoginSuccess(account);
    }
}
