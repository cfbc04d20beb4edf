package com.qihoo360.minilauncher.component.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qihoo360.accounts.ui.v.RegisterDownSmsCaptchaView;
import com.qihoo360.accounts.ui.v.RegisterDownSmsView;
import com.qihoo360.accounts.ui.v.RegisterEmailActiveView;
import com.qihoo360.minilauncher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AccountUiUtils;
import unnamed.AccountsContainerActivity;
import unnamed.AccountsLoadingDialog;
import unnamed.ClientAuthKeys;
import unnamed.DialogListener;
import unnamed.OAuthToken;
import unnamed.ViewIds;

/** The sign-in pages over the accounts SDK stand-in: nobody signs in, every request shows its error. */
@RunWith(RobolectricTestRunner.class)
public class SignInStandInTest {

    private static String unavailable() {
        return RuntimeEnvironment.getApplication().getString(R.string.accounts_service_unavailable);
    }

    /** Runs the main looper until a toast with this text shows (worker threads post to it). */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (text.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static LoginActivity startLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("client_auth_from", "mpc_mobileDesk");
        intent.putExtra("client_auth_sign_key", ClientAuthKeys.getSignKey());
        intent.putExtra("client_auth_crypt_key", ClientAuthKeys.getCryptKey());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void theStandInHoldsNoKeyAndNoAccount() {
        assertNull(AccountManager.getAccount(RuntimeEnvironment.getApplication()));
        assertNull(ClientAuthKeys.getSignKey());
        assertNull(ClientAuthKeys.getCryptKey());
    }

    @Test
    public void loginPageShowsItsFormAndTheWeiboButtonBelowIt() {
        LoginActivity activity = startLogin();
        View loginView = activity.getLoginView();
        ViewGroup root = (ViewGroup) loginView.getParent();
        assertEquals(2, root.getChildCount());
        assertEquals(activity.getString(R.string.oauth_login_btn).trim(),
                ((android.widget.Button) root.getChildAt(1)).getText().toString().trim());
        assertNull(activity.getClientAuthKey().signKey);
        assertEquals("mpc_mobileDesk", activity.getClientAuthKey().from);
    }

    @Test
    public void loginWithAccountAndPasswordFailsWithTheServiceError() throws Exception {
        LoginActivity activity = startLogin();
        ((EditText) activity.findViewById(R.id.login_account)).setText("someone@example.org");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");
        activity.findViewById(R.id.login_click).performClick();
        awaitToast(unavailable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithEmptyFieldsAsksForThem() throws Exception {
        LoginActivity activity = startLogin();
        activity.findViewById(R.id.login_click).performClick();
        awaitToast(activity.getString(R.string.login_error));
    }

    @Test
    public void theAccountCheckFailsAndStoresNothing() throws Exception {
        LoginActivity activity = startLogin();
        assertFalse(activity.doLogin(activity, "a", "1", "q", "t", "a", "n"));
        awaitToast(unavailable());
        assertFalse(activity.isFinishing());
        assertNull(AccountManager.getAccount(activity));
    }

    @Test
    public void weiboAuthorizationEndsAsCancelled() throws Exception {
        LoginActivity activity = startLogin();
        activity.authHelper.authorize();
        awaitToast(activity.getString(R.string.oauth_abort));
    }

    @Test
    public void aWeiboTokenSignInFailsWithTheServiceError() throws Exception {
        LoginActivity activity = startLogin();
        activity.onOAuthComplete(new OAuthToken("token", "secret"));
        awaitToast(unavailable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bindingFailsWithTheServiceErrorAndGivesNoResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class);
        intent.putExtra("token", new OAuthToken("token", "secret"));
        intent.putExtra("bindApp", "Sina");
        intent.putExtra("bindUser", "someone");
        intent.putExtra("bindEmail", "");
        BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();

        activity.findViewById(R.id.auto_register).performClick();
        awaitToast(unavailable());

        activity.findViewById(R.id.bind).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_input_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.qaet_account)).setText("someone");
        ((EditText) activity.findViewById(R.id.qpet_password)).setText("secret");
        activity.findViewById(R.id.bind).performClick();
        ShadowToast.reset();
        awaitToast(unavailable());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void smsRegistrationFailsWithTheServiceError() throws Exception {
        AccountsContainerActivity activity = Robolectric.buildActivity(AccountsContainerActivity.class).setup().get();
        RegisterDownSmsView smsView = new RegisterDownSmsView(activity, null);
        smsView.setId(R.id.accounts_register_down_sms_view);
        smsView.setMobile("+86", "13800000000");
        ((ViewGroup) activity.getLoginView().getParent()).addView(smsView);
        RegisterDownSmsCaptchaView captchaView = (RegisterDownSmsCaptchaView) LayoutInflater.from(activity)
                .inflate(R.layout.qihoo_accounts_register_down_sms_captcha, null);
        captchaView.setContainer(activity);

        captchaView.findViewById(ViewIds.register_down_sms_captcha_commit).performClick();
        awaitToast(activity.getString(R.string.accounts_captcha_empty));

        ((EditText) captchaView.findViewById(ViewIds.register_down_sms_captcha_text)).setText("1234");
        captchaView.findViewById(ViewIds.register_down_sms_captcha_commit).performClick();
        awaitToast(unavailable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        captchaView.findViewById(ViewIds.register_down_sms_captcha_send_click).performClick();
        awaitToast(unavailable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void activationMailPromptResendsAndFailsWithTheServiceError() throws Exception {
        AccountsContainerActivity activity = Robolectric.buildActivity(AccountsContainerActivity.class).setup().get();
        RegisterEmailActiveView view = (RegisterEmailActiveView) LayoutInflater.from(activity)
                .inflate(R.layout.qihoo_accounts_register_email_active, null);
        view.setContainer(activity);

        view.findViewById(ViewIds.register_email_submit).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(ViewIds.add_accounts_dialog_error_cancel_btn).performClick();
        assertFalse(prompt.isShowing());
        awaitToast(unavailable());
    }

    @Test
    public void loadingDialogTellsItsListenerWhenItTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountsLoadingDialog dialog = AccountUiUtils.showLoadingDialog(activity, AccountUiUtils.DIALOG_CAPTCHA_SEND);
        final boolean[] timedOut = new boolean[1];
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onTimeout(Dialog d) {
                timedOut[0] = true;
                d.dismiss();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AccountsLoadingDialog.TIMEOUT_MS - 1000));
        assertFalse(timedOut[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(timedOut[0]);
        assertFalse(dialog.isShowing());
    }
}
