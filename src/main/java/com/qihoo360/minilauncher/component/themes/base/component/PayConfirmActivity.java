/*
 * Shows a purchase confirmation for a PayItem, with its name, price and thumbnail, a licence link,
 * a tick box and two pay buttons. The button tagged CALLCHARGE_WAP opens SmsPayActivity. The other
 * opens PayActivity with the URL extra, or, when there is no URL, asks PayManager on a worker
 * thread and opens PayActivity once resultHandler receives a URL. When the item has a code but no
 * price, fetchPrice queries a store API on a worker thread and posts the first result's price to
 * resultHandler. Both pay activities report back through onActivityResult with request code 1, and
 * the outcome goes to PayManager.onPayResult.
 */
package com.qihoo360.minilauncher.component.themes.base.component;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AccountInfo;
import unnamed.ActivityUtils;
import unnamed.BaseLayoutActivity;
import unnamed.HttpFetcher;
import unnamed.BitmapRequestListener;
import unnamed.BitmapLoader;
import unnamed.BitmapRequest;
import unnamed.OnlineTheme;
import unnamed.PayItem;
import unnamed.PayManager;
import unnamed.PayThumbnailRequest;
import unnamed.StoragePaths;
import unnamed.ToastUtils;

/**
 * 支付确认页
 */
    public class PayConfirmActivity extends BaseLayoutActivity implements BitmapRequestListener {

    /**
     * Payment page address from the intent; when it is null, the pay button asks PayManager for
     * one instead.
     */
    String url = null;

    PayManager payHelper = null;

    private AccountInfo user = null;

    PayItem themeItem = null;

    private ProgressDialog progressDialog = null;

    /**
     * Set when the pay button starts a request; resultHandler hides the dialog and opens the page
     * only while it is true.
     */
    boolean loading = false;

    /**
     * Non-null only while a thumbnail download is running; each load callback quits the loader and
     * clears this field.
     */
    BitmapLoader thumbnailLoader = null;

    /**
     * Captured from the pay button in bindTheme, so the tick box can dim and restore both buttons
     * with this one drawable.
     */
    Drawable buttonBackground = null;

    ColorStateList buttonTextColors = null;

    String errorMessage = null;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_confirm_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.payHelper = PayManager.getInstance();
        Intent intent = getIntent();
        // ThemeItem must be present, because the price check right after binding reads it.
        this.themeItem = (PayItem) intent.getSerializableExtra("ThemeItem");
        this.user = ((AccountInfo) intent.getParcelableExtra("User"));

        this.url = intent.getStringExtra("URL");
        bindTheme(this.themeItem);

        // A price is fetched only when it is missing and a code is known to look it up by. When it
        // arrives, resultHandler fills in the bill line.
        if ((this.themeItem.getPrice() == null) && (this.themeItem.getCode() != null)) {
            fetchPrice();
        }
    }

    private void bindTheme(PayItem themeItem) {
        if (themeItem != null) {
            TextView view = (TextView) findViewById(R.id.pay_confirm_pay);
            // The view tag carries the pay type that the shared clickListener branches on.
            view.setTag("WAP_ZFB");
            view.setOnClickListener(this.clickListener);
            this.buttonTextColors = view.getTextColors();
            this.buttonBackground = view.getBackground();

            view = (TextView) findViewById(R.id.pay_confirm_sms);
            view.setTag("CALLCHARGE_WAP");
            view.setOnClickListener(this.clickListener);

            view = (TextView) findViewById(R.id.pay_confirm_theme_name);
            view.setText(themeItem.getName());
            // Without a price, the bill line keeps its layout text until fetchPrice's result
            // arrives.
            if (themeItem.getPrice() != null) {
                view = (TextView) findViewById(R.id.pay_confirm_theme_billsum);
                view.setText(String.format(getString(R.string.pay_bill_sum), new Object[] {
                    themeItem.getPrice()
                }));
            }
            view = (TextView) findViewById(R.id.pay_confirm_liscence);
            // setFlags replaces all paint flags with flag 8, Paint's underline flag, so the
            // licence text is underlined and anti-aliasing is turned back on just after.
            view.getPaint().setFlags(8);
            view.getPaint().setAntiAlias(true);

            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Opens the licence page bundled in the app's assets inside
                    // PayLicenceActivity.
                    Intent intent = new Intent(getApplicationContext(), PayLicenceActivity.class);
                    intent.putExtra("pay_licence_url", "file:///android_asset/html/payment_license_agreement.html");
                    startActivity(intent);
                }
            });

            ImageView check = (ImageView) findViewById(R.id.pay_confirm_check_image);
            Drawable checkDrawable = getResources().getDrawable(R.drawable.user_license_check);
            checkDrawable.setAlpha(255);
            check.setImageDrawable(checkDrawable);
            // The tag holds the tick state, with true meaning ticked; the click handler reads it
            // and then flips it.
            check.setTag(Boolean.valueOf(true));
            check.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ImageView check = (ImageView) view;
                    Drawable checkDrawable = getResources().getDrawable(
                            R.drawable.user_license_check);
                    // Unticking dims the box to alpha 102 of 255, about 40%, and disables both pay
                    // buttons with text at alpha 128. Ticking restores alpha 255 and enables them
                    // again.
                    boolean selected = ((Boolean) check.getTag()).booleanValue();
                    TextView weixinView = (TextView) findViewById(R.id.pay_confirm_pay);
                    TextView alipayView = (TextView) findViewById(R.id.pay_confirm_sms);
                    if (selected) {
                        checkDrawable.setAlpha(102);
                        check.setImageDrawable(checkDrawable);

                        // Both buttons are given buttonBackground, so this one setAlpha call
                        // changes the look of both.
                        PayConfirmActivity.this.buttonBackground.setAlpha(102);
                        weixinView.setEnabled(false);
                        weixinView.setBackgroundDrawable(PayConfirmActivity.this.buttonBackground);
                        weixinView.setTextColor(PayConfirmActivity.this.buttonTextColors
                                .withAlpha(128));

                        alipayView.setEnabled(false);
                        alipayView.setBackgroundDrawable(PayConfirmActivity.this.buttonBackground);
                        alipayView.setTextColor(PayConfirmActivity.this.buttonTextColors
                                .withAlpha(128));
                    } else {
                        checkDrawable.setAlpha(255);
                        check.setImageDrawable(checkDrawable);

                        PayConfirmActivity.this.buttonBackground.setAlpha(255);
                        weixinView.setEnabled(true);
                        weixinView.setBackgroundDrawable(PayConfirmActivity.this.buttonBackground);
                        weixinView.setTextColor(PayConfirmActivity.this.buttonTextColors
                                .withAlpha(255));

                        alipayView.setEnabled(true);
                        alipayView.setBackgroundDrawable(PayConfirmActivity.this.buttonBackground);
                        alipayView.setTextColor(PayConfirmActivity.this.buttonTextColors
                                .withAlpha(255));
                    }
                    check.setTag(Boolean.valueOf(!selected));
                }
            });

            ImageView imageView = (ImageView) findViewById(R.id.pay_confirm_theme_thumbnail_imageview);
            // A thumbnail handed over through PayManager is used once and then cleared there, so a
            // later screen does not pick it up again.
            Bitmap thumbnail = this.payHelper.getThumbnail();
            if (thumbnail != null) {
                imageView.setImageBitmap(thumbnail);
                this.payHelper.setThumbnail((Bitmap) null);
            } else {
                // Otherwise a BitmapLoader fetches the thumbnail with the wallpaper preview
                // directory as its cache. A bitmap already on the request right after loadBitmap
                // is shown at once, and onLoadSucceeded sets it when the download completes.
                PayThumbnailRequest req = new PayThumbnailRequest(themeItem);
                if (req.getUrl() != null) {
                    this.thumbnailLoader = new BitmapLoader(
                            getApplicationContext());
                    this.thumbnailLoader.setListener(this);
                    this.thumbnailLoader.setCacheDir(StoragePaths.WALLPAPER_PREVIEW_DIR);
                    this.thumbnailLoader.start();
                    this.thumbnailLoader.loadBitmap(req);
                    if (req.bitmap != null)
                        imageView.setImageBitmap(req.bitmap);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from both openPayActivity and openSmsPay. Result 2 reports status
        // 200. Result 3 reads the PayResult extra, reports 0 for "ok" and 100 otherwise, and
        // closes this screen. Any other result, including a cancel, reports 100.
        if (requestCode == 1) {
            if (resultCode == 2) {
                this.payHelper.onPayResult(200, null);
            } else if (resultCode == 3) {
                String result = data.getStringExtra("PayResult");
                if ("ok".equals(result)) {
                    this.payHelper.onPayResult(0, result);
                } else {
                    this.payHelper.onPayResult(100, result);
                }
                finish();
            } else {
                this.payHelper.onPayResult(100, null);
            }
        }
    }

    @Override
    public void onLoadSucceeded(final BitmapRequest req) {
        // The ImageView update and quitting the loader are posted to the UI thread, where views
        // may be touched.
        runOnUiThread(new Runnable() {

            public void run() {
                ImageView imageView = (ImageView) findViewById(R.id.pay_confirm_theme_thumbnail_imageview);
                imageView.setImageBitmap(req.bitmap);
                if (PayConfirmActivity.this.thumbnailLoader != null) {
                    PayConfirmActivity.this.thumbnailLoader.quit();
                    PayConfirmActivity.this.thumbnailLoader = null;
                }
            }
        });
    }

    @Override
    public void onLoadFailed(BitmapRequest req) {

        // On failure the image view keeps whatever it showed, and only the loader is stopped and
        // cleared.
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.quit();
            this.thumbnailLoader = null;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View view) {
            String payType = (String) view.getTag();
            // SMS pay needs no URL. Other pay types use the intent's URL if there is one;
            // otherwise they show the dialog, set loading and request a URL in the background.
            if ("CALLCHARGE_WAP".equals(payType)) {
                PayConfirmActivity.this.openSmsPay();
            } else if (PayConfirmActivity.this.url != null) {
                openPayActivity(PayConfirmActivity.this.url);
            } else {
                PayConfirmActivity.this.showLoading();
                PayConfirmActivity.this.loading = true;
                PayConfirmActivity.this.startPaymentRequest();
            }
        }
    };

    final void startPaymentRequest() {
        new Thread(new Runnable() {

            public void run() {
                // Runs on a worker thread; PayManager replies through resultHandler, which was
                // created on the main thread and so handles its messages there.
                PayConfirmActivity.this.payHelper.requestPay(getApplicationContext(),
                        PayConfirmActivity.this.resultHandler, false, "WAP_ZFB", null);
            }
        }).start();
    }

    Handler resultHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj carries the payment URL, which is opened only if a pay click started the
                // loading dialog.
                case -65534:
                    String url = (String) msg.obj;
                    if (PayConfirmActivity.this.loading) {
                        PayConfirmActivity.this.hideLoading();
                        PayConfirmActivity.this.openPayActivity(url);
                    }
                    break;
                case -65532:
                    if (PayConfirmActivity.this.loading)
                        PayConfirmActivity.this.hideLoading();
                    // An arg1 of 2 picks the connection-failed text, and any other value picks the
                    // server-error text.
                    if (msg.arg1 == 2)
                        PayConfirmActivity.this.errorMessage = getString(R.string.download_checking_connection_failed);
                    else {
                        PayConfirmActivity.this.errorMessage = getString(R.string.download_checking_connection_server_error);
                    }
                    PayConfirmActivity.this.showToast(PayConfirmActivity.this.errorMessage);

                    break;
                // Price from fetchPrice. It is stored on the item, so openSmsPay passes it on
                // later, and shown in the bill line.
                case 1:
                    String price = (String) msg.obj;
                    PayConfirmActivity.this.themeItem.setPrice(price);
                    TextView view = (TextView) findViewById(R.id.pay_confirm_theme_billsum);
                    view.setText(String.format(getString(R.string.pay_bill_sum), new Object[] {
                        price
                    }));
            }
        }
    };

    private void fetchPrice() {
        new Thread(new Runnable() {

            public void run() {
                // The lowercased item type plus "s/get" forms the path, followed by the pkg and
                // codes query parameters. For example, type THEME with code 12 gives themes/get
                // with codes=12.
                StringBuffer url = new StringBuffer("http://api.store.example/");

                url.append(PayConfirmActivity.this.themeItem.getType().toLowerCase())
                        .append("s")
                        .append("/")
                        .append("get")
                        .append('?');

                url.append("pkg=").append("com.qihoo360.launcher").append('&');

                url.append("codes=").append(PayConfirmActivity.this.themeItem.getCode());

                HttpFetcher request = new HttpFetcher(getApplicationContext());
                // A response that is not a JSON array lands in the empty catch, so no message is
                // sent and the price stays unset.
                String json = request.get(url.toString(), null);
                try {
                    JSONArray dataArray = new JSONArray(json);
                    List<OnlineTheme> items = new ArrayList<OnlineTheme>(dataArray.length());
                    OnlineTheme item = null;
                    for (int i = 0; i < dataArray.length(); i++) {
                        item = OnlineTheme.fromJson(dataArray.getJSONObject(i));
                        items.add(item);
                    }

                    // Only the first item's price is used, and an empty array sends nothing.
                    if ((items != null) && (items.size() > 0)) {
                        item = (OnlineTheme) items.get(0);
                        String price = item.price;
                        PayConfirmActivity.this.resultHandler.obtainMessage(
                                1,
                                price).sendToTarget();
                    }
                } catch (JSONException e) {
                }

            }
        }).start();
    }

    private void openPayActivity(String url) {
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        intent.putExtra("URL", url);
        // PayActivity reads URL and User from these extras; ThemeItem travels along with them.
        intent.putExtra("User", this.user);
        intent.putExtra("ThemeItem", this.themeItem);
        startActivityForResult(intent, 1);
    }

    /**
     * Passes the item's price under the extra key prise together with the user, a pay type and the
     * item. The result comes back through onActivityResult with request code 1.
     */
    final void openSmsPay() {
        Intent intent = new Intent(getApplicationContext(), SmsPayActivity.class);
        intent.putExtra("User", this.user);
        intent.putExtra("prise", this.themeItem.getPrice());
        intent.putExtra("PayType", "WAP_ZFB");
        intent.putExtra("ThemeItem", this.themeItem);
        startActivityForResult(intent, 1);
    }

    private void showToast(String message) {
        if (message != null)
            ToastUtils.show(getApplicationContext(), message);
    }

    final void showLoading() {
        // Each call builds a new dialog and overwrites the reference, so hideLoading can only
        // dismiss the latest one.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.global_loading));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Consumes key code 84, KeyEvent's search key, while the dialog is up; the back key is
            // already blocked by setCancelable(false).
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean intercept = false;
                switch (keyCode) {
                    case 84:
                        intercept = true;
                    default:
                        break;
                }

                return intercept;
            }
        });
        // Showing is skipped once the activity is finishing, though the dialog reference is still
        // kept.
        if (!ActivityUtils.isFinishing(this)) {
            this.progressDialog.show();
        }
    }

    final void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling it without a prior
        // showLoading does nothing.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
            this.progressDialog.dismiss();
    }
}
