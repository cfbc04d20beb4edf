/*
 * Stand-in for the outside accounts SDK: the activity that holds its sign-in pages (the login view,
 * the SMS registration view), their client keys and looper, and the callback that hears a sign-in.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

public interface AccountsContainer {
    /** The index of the login page for showView. */
    int VIEW_LOGIN = 0;
    /** The index of the SMS registration page for showView. */
    int VIEW_REGISTER_DOWN_SMS = 1;

    void showView(int index);

    View getLoginView();

    View getRegisterDownSmsView();

    ClientAuthKeys getClientAuthKey();

    Looper getClientLooper();

    Callback getCallback();

    interface Callback {
        void onLoginSuccess(UserAccount account);

        void onRegisterSuccess(UserAccount account);
    }
}
