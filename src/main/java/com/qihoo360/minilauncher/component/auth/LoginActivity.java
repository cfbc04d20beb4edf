/*
 * Signs a user in through Sina Weibo OAuth and the user center, then saves the resulting account.
 * initContent adds a Weibo button that starts authorization, and the token arrives in
 * onOAuthComplete. handleWeiboUser then trades the token on a worker thread for a qid and Q/T
 * cookies, or opens BindActivity with request code 2 when the Weibo account is not yet linked. The
 * account callbacks, the cookie exchange and the bind result all end in doLogin, which runs off
 * the UI thread and reports back only through handler messages 0 (success) and 1 (error).
 */
package com.qihoo360.minilauncher.component.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountRecord;
import unnamed.AccountsContainerActivity;
import unnamed.ClientAuthKeys;
import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import unnamed.MessageUtils;
import unnamed.NetworkUtils;
import unnamed.OAuthListener;
import unnamed.OAuthLoginParams;
import unnamed.OAuthToken;
import unnamed.QidParams;
import unnamed.ToastUtils;
import unnamed.UserAccount;
import unnamed.UserCenterRequest;
import unnamed.WeiboAuthHelper;
import unnamed.WeiboUserApi;

public class LoginActivity extends AccountsContainerActivity implements OAuthListener {

    WeiboAuthHelper authHelper;

    /**
     * Created without a Looper while the activity is built on the main thread, so worker threads
     * can use it to reach the UI. Message 0 closes the activity after a success toast; message 1
     * carries the error code in arg1 and the text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    ToastUtils.show(LoginActivity.this, R.string.global_login_successful);
                    finish();
                    break;
                case 1:
                    dismissProgressDialog();
                    int code = msg.arg1;
                    String message = (String) msg.obj;
                    showErrorMessage(code, message);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示错误信息
     *
     * @param code    错误代码
     * @param message 错误消息
     * @return 是否显示了错误信息
     */
    private boolean showErrorMessage(int code, String message) {
        // 给出提示
        if (TextUtils.isEmpty(message)) {
            // An empty or null message, such as when the response was empty or the request threw,
            // falls back to the default login error text.
            message = getString(R.string.qihoo_accounts_dialog_error_login_message_default);
        }
        ToastUtils.show(LoginActivity.this, message);
        // The code argument does not affect what is shown.
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.qihoo_accounts_add_account_activity);

        authHelper = new WeiboAuthHelper(this, this);
        // Request code 1 is the value that onActivityResult routes back to the helper.
        authHelper.init(this, 1);

        Button btn = new Button(this);
        btn.setTextColor(0xffd07d02);
        btn.setTextSize(17);
        btn.setBackgroundResource(R.drawable.weibo_login_btn_selector);
        // The two leading spaces leave room for the icon: the ImageSpan below replaces the first
        // one and the second separates the icon from the label.
        SpannableStringBuilder ssb = new SpannableStringBuilder("  " + getString(R.string.oauth_login_btn));
        final BitmapDrawable imgDrawable = (BitmapDrawable) getResources().getDrawable(
                R.drawable.weibo_login);
        float w = imgDrawable.getIntrinsicWidth();
        float h = imgDrawable.getIntrinsicHeight();
        // A second drawable over the same bitmap gets its own bounds, so the resource drawable's
        // bounds are left as they are.
        BitmapDrawable weibo = new BitmapDrawable(getResources(), imgDrawable.getBitmap());
        int tH = DimensionUtils.dpToPx(this, 17);
        // Scales the width to keep the icon's aspect ratio at a height of 17dp. For example, a
        // 40x20 image at density 2 gives tH = 34 and tW = (40 * 34) / 20 = 68.
        int tW = (int) ((w * tH) / h);
        weibo.setBounds(0, 0, tW, tH);
        ssb.setSpan(new ImageSpan(weibo, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn.setText(ssb);
        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cLp.topMargin = DimensionUtils.dpToPx(this, 12);
        // The button goes into the grandparent of the login_click view with full width and a 12dp
        // top margin, so that grandparent must accept LinearLayout.LayoutParams.
        ViewParent parent = findViewById(R.id.login_click).getParent();
        ((ViewGroup) parent.getParent()).addView(btn, cLp);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks connectivity before opening the OAuth flow so that an offline user gets a
                // network error toast instead.
                if (!NetworkUtils.isAnyNetworkConnected(LoginActivity.this)) {
                    ToastUtils.show(LoginActivity.this,
                            R.string.global_net_error);
                } else {
                    authHelper.authorize();
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(final UserAccount bindModel) {
        // doLogin makes a blocking network request, so it runs on its own thread and its result
        // comes back through the handler.
        new Thread() {

            @Override
            public void run() {
                doLogin(LoginActivity.this, bindModel.account, bindModel.qid, bindModel.q,
                        bindModel.t, bindModel.username, bindModel.nickname);
            }
        }.start();
    }

    /**
     * Sends the Q and T cookies with the qid to the user center. A code of 0 saves the account and
     * posts message 0. Any other result, an empty response or an exception posts message 1, and
     * the return value mirrors the outcome.
     */
    final boolean doLogin(Context context, String email, String qid, String q, String t,
            String username, String nickname) {
        boolean success = false;
        int errorCode = 0;
        String errorMessage = null;
        try {
            // 获取TOKEN信息
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("Q", q);
            paramMap.put("T", t);

            UserCenterRequest request = new UserCenterRequest(this, paramMap, new QidParams(qid));
            String response = request.execute();
            // An empty response skips the JSON entirely, leaving success false, errorCode 0 and
            // errorMessage null.
            if (response != null && !"".equals(response)) {
                // 判断用户是否登录过期
                JSONObject object = new JSONObject(response);
                int code = object.getInt("code");
                if (code == 0) {
                    success = true;
                } else {
                    // Server codes are shifted by 1000 before being reported, so a code of 1005
                    // gives errorCode 5.
                    errorCode = code - 1000;
                    errorMessage = object.getString("msg");
                }
            }
            if (success) {
                Bundle data = new Bundle();
                data.putString("key_nickname", nickname);
                data.putString("key_username", username);
                // The email argument is stored as the account name, and nickname and username
                // travel in the extra bundle.
                AccountManager.saveAccount(LoginActivity.this, new AccountRecord(email, qid, q, t, true, data));
                handler.sendEmptyMessage(0);
                return true;
            }
        } catch (Exception e) {
            // After an exception, errorCode and errorMessage keep whatever was set before it. If
            // the parse fails they stay 0 and null, which shows the default text.
            Log.w("LoginActivity", "login request failed", e);
        }

        Message msg = MessageUtils.obtain(handler, 1, null, errorMessage);
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
        return false;
    }

    @Override
    public void onRegisterSuccess(final UserAccount bindModel) {
        // Handled the same way as onLoginSuccess.
        new Thread() {

            @Override
            public void run() {
                doLogin(LoginActivity.this, bindModel.account, bindModel.qid, bindModel.q,
                        bindModel.t, bindModel.username, bindModel.nickname);
            }
        }.start();
    }

    /**
     * Both start methods put the same four extras and differ only in whether a result is
     * requested, so keep the two lists in step.
     */
    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("add_type", 0xFF);
        intent.putExtra("client_auth_from", "mpc_mobileDesk");
        intent.putExtra("client_auth_sign_key", ClientAuthKeys.getSignKey());
        intent.putExtra("client_auth_crypt_key", ClientAuthKeys.getCryptKey());
        context.startActivity(intent);
    }

    public static void startLoginForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("add_type", 0xFF);
        intent.putExtra("client_auth_from", "mpc_mobileDesk");
        intent.putExtra("client_auth_sign_key", ClientAuthKeys.getSignKey());
        intent.putExtra("client_auth_crypt_key", ClientAuthKeys.getCryptKey());
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onOAuthComplete(final OAuthToken token) {
        // The dialog is shown on the calling thread before the worker starts, and handleWeiboUser
        // dismisses it in its finally block.
        showProgressDialog(getString(R.string.logining), getString(R.string.oauth_requesting_user_center));
        new Thread() {
            @Override
            public void run() {
                handleWeiboUser(token);
            }
        }.start();
    }

    /**
     * Runs on a worker thread. An errno of "0" means a linked account, "5043" means the Weibo
     * account still needs binding, and any other value is shown to the user from errmsg.
     */
    private void handleWeiboUser(OAuthToken token) {
        UserCenterRequest request = new UserCenterRequest(this, new OAuthLoginParams(token.getToken(),
                "Sina"));
        try {
            String response = request.execute();
            // Q and T come back as response cookies, not in the JSON body.
            Map<String, String> params = request.getCookies();
            if (response != null && response.length() > 0) {
                JSONObject object = new JSONObject(response);
                String error_code = object.getString("errno");
                if ("0".equals(error_code)) {// 登录成功
                    JSONObject resutlObject = object.getJSONObject("user");
                    String qid = resutlObject.getString("qid");
                    String name = resutlObject.getString("username");
                    String q = params.get("Q");
                    String t = params.get("T");
                    String nickname = resutlObject.getString("nickname");

                    // Only reports an expired cookie when both Q and T are empty; if either one is
                    // present, doLogin is still tried.
                    if (TextUtils.isEmpty(q)
                            && TextUtils.isEmpty(t)) {
                        Message msg = MessageUtils.obtain(handler, 1, null,
                                getString(R.string.qihoo_accounts_dialog_error_login_message_cookie_expired));
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    } else {
                        doLogin(LoginActivity.this, name, qid, q, t, name, nickname);
                    }
                } else if ("5043".equals(error_code)) {// 未绑定账号
                    startBindAccount(token);
                } else {// 其他错误
                    final String errmsg = object.getString("errmsg");
                    // Posted to the handler because Toast needs the UI thread and this method is
                    // not on it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(LoginActivity.this, errmsg);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dismissProgressDialog();
        }
    }

    /**
     * Still on the worker thread, so the blocking Weibo user lookup is allowed here. Any failure
     * in the lookup or the parse becomes a single toast.
     */
    private void startBindAccount(OAuthToken token) {
        try {
            String weiboName = WeiboUserApi.fetchUserInfo(this, authHelper.getSession().getAccessToken());
            JSONObject object = new JSONObject(weiboName);
            Intent intent = new Intent(this, BindActivity.class);
            // Prefers screen_name, falls back to name when screen_name is empty or missing, and
            // gives an empty string if both are absent.
            intent.putExtra("bindUser", object.optString("screen_name", "").equals("") ? object
                    .optString("name", "") : object.optString("screen_name", ""));
            intent.putExtra("bindEmail", object.optString("email", ""));
            intent.putExtra("bindApp", "Sina");
            intent.putExtra("token", token);
            // Request code 2 leads to the bind branch of onActivityResult.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.show(LoginActivity.this, R.string.oauth_fetch_weibo_user_failed);
                }
            });
        }
    }

    @Override
    public void onOAuthCancel() {
        ToastUtils.show(this, getString(R.string.oauth_abort));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {// 回调OAuth
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is passed to the helper, so other results for request code 1 do
                // not reach it.
                authHelper.handleActivityResult(requestCode, resultCode, intent);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {// 绑定QID成功
                // bind_action 1 means BindActivity created a new account, so the user confirms a
                // tip naming that account before logging in. Any other value links an existing qid
                // and logs in right away.
                if (intent.getIntExtra("bind_action", 0) == 1) {// 自动注册
                    String name = intent.getStringExtra("username");
                    DialogUtils.showDialog(this, getString(R.string.global_warmth_warning), getString(R.string.oauth_bind_auto_register_tip, name),
                            getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginWithIntent(intent);
                                }
                            });
                } else {// 关联QID
                    loginWithIntent(intent);
                }
            }
        }
    }

    private void loginWithIntent(Intent intent) {
        // Reads the extras that BindActivity returns. A missing extra arrives as null and goes to
        // doLogin as it is.
        final String qid = intent.getStringExtra("qid");
        final String username = intent.getStringExtra("username");
        final String q = intent.getStringExtra("q");
        final String t = intent.getStringExtra("t");
        final String nickname = intent.getStringExtra("nickname");
        showProgressDialog(getString(R.string.logining), getString(R.string.logining));
        new Thread() {
            @Override
            public void run() {
                // The username stands in for both the email and the username of the saved account.
                doLogin(LoginActivity.this, username, qid, q, t, username, nickname);
            }
        }.start();
    }
}
