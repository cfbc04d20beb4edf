/*
 * Collects a phone number, requests a payment URL in the background and opens the payment page
 * with it, then passes that page's result back to whoever started this screen. The confirm button
 * stays dimmed and disabled until the number field has text. Clicking it saves the number, shows a
 * modal progress dialog and starts a worker thread that calls the pay service. The service reports
 * back through the shared handler, which closes the dialog and either launches the payment
 * activity with the URL or shows a connection or server error toast. The price extra fills the
 * bill labels, and the total is rounded up from twice the price.
 */
package com.qihoo360.minilauncher.component.themes.base.component;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.AccountInfo;
import unnamed.ActivityUtils;
import unnamed.BaseLayoutActivity;
import unnamed.PayManager;
import unnamed.PayService;
import unnamed.PhoneNumberAdapter;
import unnamed.PayItem;
import unnamed.ToastUtils;

public class SmsPayActivity extends BaseLayoutActivity {
    AutoCompleteTextView phoneNumberEdit = null;
    PhoneNumberAdapter phoneNumberAdapter = null;
    PayService payService = null;
    private String price = null;
    String phoneNumber = null;
    String payUrl = null;
    private AccountInfo user = null;
    private PayItem themeItem = null;
    private ProgressDialog progressDialog = null;
    Drawable confirmBackground = null;
    ColorStateList confirmTextColors = null;
    TextView confirmButton = null;
    /**
     * The handler is created while the activity is constructed, so it is bound to that thread. The
     * worker thread's replies arrive here and are handled on that thread, where views and dialogs
     * can be touched.
     */
    Handler handler = new PayHandler(this);
    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    class PayHandler extends Handler {
        final SmsPayActivity activity;

        PayHandler(SmsPayActivity smsPayActivity) {
            this.activity = smsPayActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Payment URL received
                case -65534:
                    // The URL is kept on the activity before the payment screen is opened with it.
                    this.activity.payUrl = (String) msg.obj;
                    this.activity.dismissProgressDialog();
                    this.activity.startPayActivity(this.activity.payUrl);
                    break;
                // Request failed
                case -65532:
                    this.activity.dismissProgressDialog();
                    // An arg1 of 2 selects the connection-failure text; any other value selects
                    // the server-error text.
                    this.activity.showToast(msg.arg1 == 2 ? this.activity.getString(R.string.download_checking_connection_failed) : this.activity.getString(R.string.download_checking_connection_server_error));
                    break;
                default:
                    break;
            }
        }
    }

    class PhoneNumberWatcher implements TextWatcher {
        final SmsPayActivity activity;

        PhoneNumberWatcher(SmsPayActivity smsPayActivity) {
            this.activity = smsPayActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null or empty text disables the button. The isEnabled checks restyle the button only
            // when its state actually flips, not on every keystroke.
            if (s == null || s.toString().length() <= 0) {
                if (this.activity.confirmButton != null && this.activity.confirmButton.isEnabled()) {
                    // 102 of 255 is about 40% opacity for the background, and the text colors drop
                    // to 128, about half. onCreate sets the same values.
                    this.activity.confirmBackground.setAlpha(102);
                    this.activity.confirmButton.setEnabled(false);
                    this.activity.confirmButton.setBackgroundDrawable(this.activity.confirmBackground);
                    this.activity.confirmButton.setTextColor(this.activity.confirmTextColors.withAlpha(128));
                }
            } else if (this.activity.confirmButton != null && !this.activity.confirmButton.isEnabled()) {
                // Typing the first character restores full opacity; later characters skip this
                // branch because the button is already enabled.
                this.activity.confirmBackground.setAlpha(255);
                this.activity.confirmButton.setEnabled(true);
                this.activity.confirmButton.setBackgroundDrawable(this.activity.confirmBackground);
                this.activity.confirmButton.setTextColor(this.activity.confirmTextColors.withAlpha(255));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        final SmsPayActivity activity;

        ConfirmClickListener(SmsPayActivity smsPayActivity) {
            this.activity = smsPayActivity;
        }

        @Override
        public void onClick(View widget) {
            // The number is stored on the activity before the worker starts, because PayRunnable
            // reads phoneNumber from there rather than taking it as an argument.
            this.activity.phoneNumber = this.activity.phoneNumberEdit.getText().toString();
            // This adapter backs the field's autocomplete suggestions.
            this.activity.phoneNumberAdapter.addPhoneNumber(this.activity.phoneNumber);
            this.activity.showProgressDialog();
            this.activity.startPay();
        }
    }

    // Consumes the search key while the progress dialog is shown
    class SearchKeyBlocker implements DialogInterface.OnKeyListener {
        final SmsPayActivity activity;

        SearchKeyBlocker(SmsPayActivity smsPayActivity) {
            this.activity = smsPayActivity;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean handled;
            // Returning true consumes only the search key. Every other key, back included, is left
            // to the dialog, which is not cancelable.
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH:
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    }

    class PayRunnable implements Runnable {
        final SmsPayActivity activity;

        PayRunnable(SmsPayActivity smsPayActivity) {
            this.activity = smsPayActivity;
        }

        @Override
        public void run() {
            // This runs off the main thread, and the outcome is reported only through the handler,
            // which closes the progress dialog. The pay type string matches the one sent to
            // PayActivity.
            this.activity.payService.requestPay(this.activity.getApplicationContext(), this.activity.handler, false, "CALLCHARGE_WAP", this.activity.phoneNumber);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_sms_pay_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared PayManager instance is cast to PayService, so it must be one.
        this.payService = (PayService) PayManager.getInstance();
        Intent in = getIntent();
        this.user = (AccountInfo) in.getParcelableExtra("User");
        // The extra keys "User", "prise" and "ThemeItem" must match the ones set by the starting
        // intent. The user and theme item are forwarded unchanged to PayActivity.
        this.price = in.getStringExtra("prise");
        this.themeItem = (PayItem) in.getSerializableExtra("ThemeItem");
        this.phoneNumberEdit = (AutoCompleteTextView) findViewById(R.id.sms_pay_phone_num_edittext);
        this.phoneNumberEdit.addTextChangedListener(new PhoneNumberWatcher(this));
        this.phoneNumberAdapter = new PhoneNumberAdapter(this);
        this.phoneNumberEdit.setAdapter(this.phoneNumberAdapter);
        if (this.price != null) {
            try {
                // Example: a price of "0.99" gives 1.98, which rounds up to a total of 2. The
                // theme label shows 0.99 and the channel label shows the difference of about 1.01.
                // A price that does not parse leaves all three labels as the layout defines them.
                float realPrise = Float.parseFloat(this.price);
                float totalSum = (float) Math.ceil(2.0f * realPrise);
                ((TextView) findViewById(R.id.sms_pay_total_sum)).setText(String.format(getString(R.string.pay_bill_sum_yuan_d), Integer.valueOf((int) totalSum)));
                ((TextView) findViewById(R.id.sms_pay_theme_sum_label)).setText(String.format(getString(R.string.pay_bill_sum_yuan_f), Float.valueOf(realPrise)));
                ((TextView) findViewById(R.id.sms_pay_channel_sum_label)).setText(String.format(getString(R.string.pay_bill_sum_yuan_f), Float.valueOf(totalSum - realPrise)));
            } catch (NumberFormatException e) {
            }
        }
        this.confirmButton = (TextView) findViewById(R.id.pay_confirm_pay);
        this.confirmButton.setOnClickListener(this.confirmClickListener);
        // The original text colors and background are captured once, so the watcher can switch
        // between dimmed and full alpha from the same base. The button starts disabled to match an
        // empty field.
        this.confirmTextColors = this.confirmButton.getTextColors();
        this.confirmBackground = this.confirmButton.getBackground();
        this.confirmBackground.setAlpha(102);
        this.confirmButton.setEnabled(false);
        this.confirmButton.setBackgroundDrawable(this.confirmBackground);
        this.confirmButton.setTextColor(this.confirmTextColors.withAlpha(128));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one startPayActivity uses. The payment screen's result code and
        // data go straight back to this activity's caller, and then this screen closes.
        if (requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    final void showProgressDialog() {
        // A new dialog is built on every call and replaces the reference to any earlier one.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.pay_sms_loading));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnKeyListener(new SearchKeyBlocker(this));
        // Showing is skipped when ActivityUtils reports the activity as finishing, so no dialog is
        // attached to a closing activity.
        if (!ActivityUtils.isFinishing(this)) {
            this.progressDialog.show();
        }
    }

    final void dismissProgressDialog() {
        // The null check covers a handler message that arrives before any dialog exists. isShowing
        // covers a dialog that was never shown because the activity was finishing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    final void showToast(String msg) {
        // Null messages are ignored.
        if (msg != null) {
            ToastUtils.show(getApplicationContext(), msg);
        }
    }

    /**
     * The payment screen is launched for a result with request code 1, which onActivityResult
     * relies on to forward the outcome.
     */
    final void startPayActivity(String url) {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("User", this.user);
        intent.putExtra("PayType", "CALLCHARGE_WAP");
        intent.putExtra("ThemeItem", this.themeItem);
        startActivityForResult(intent, 1);
    }

    final void startPay() {
        // Each call starts a new thread, so the network request does not block the UI thread.
        new Thread(new PayRunnable(this)).start();
    }
}
