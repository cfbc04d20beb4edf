/*
 * Shows one installed font's preview images in a slide view and lets the user apply, buy, share or
 * delete that font. onCreate posts message 4 to localHandler. That handler loads the font on a
 * background thread, then message 3 builds the page views, indicator and buttons on the main
 * thread, and message 1 decodes bitmaps around the current page. Decoded previews live in a
 * five-slot ring keyed by page index modulo five, so only pages near the current one stay in
 * memory. Apply, payment, login and delete outcomes arrive as numeric codes on paymentHandler,
 * whose handlers record extras in resultIntent and may finish the activity.
 */
package com.qihoo360.minilauncher.component.themes.font.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.auth.LoginActivity;
import com.qihoo360.minilauncher.ui.components.MySlideView2;
import com.qihoo360.minilauncher.ui.view.FixHeightImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.DialogUtils;
import unnamed.FileUtils;
import unnamed.FontApplier;
import unnamed.FontKey;
import unnamed.LoadingDialog;
import unnamed.LocalFontItem;
import unnamed.NetworkUtils;
import unnamed.OnFontRemovedListener;
import unnamed.OnIndicatorClickListener;
import unnamed.OnSlideListener;
import unnamed.OverviewItem;
import unnamed.PaymentInfo;
import unnamed.PaymentListener;
import unnamed.PaymentManager;
import unnamed.PaymentManagerProvider;
import unnamed.PreviewViewHolder;
import unnamed.ShareConfig;
import unnamed.ShareContent;
import unnamed.ShareFileProvider;
import unnamed.ShareHelper;
import unnamed.StoragePaths;
import unnamed.ToastUtils;
import unnamed.WindowUtils;

public class FontLocalPreviewActivity extends BaseActivity implements View.OnClickListener, OnSlideListener, ShareFileProvider {
	private static final String LOG_TAG = "Launcher.Font.FontPreviewActivity";
	/**
	 * Number of bitmap slots; page p is cached in slot p % 5.
	 */
	private static final int IMAGE_COUNT = 5;
	protected OverviewItem font;
	protected PreviewViewHolder viewHolder;
	/**
	 * One-based, so page index = currentPage - 1; the three loadPage calls cover the current page,
	 * the next one (currentPage) and the previous one (currentPage - 2).
	 */
	protected int currentPage = 1;
	protected LoadingDialog progressDialog = null;
	private final Bitmap[] pageBitmaps = new Bitmap[IMAGE_COUNT];
	/**
	 * Page index held by each slot of pageBitmaps, or -1 when the slot is empty; the two arrays
	 * must be updated together.
	 */
	private final int[] pageIndexes = new int[IMAGE_COUNT];
	private List<String> imagePaths = null;
	private final List<ImageView> pageViews = new ArrayList<ImageView>();
	/**
	 * Static and cycled through 0..9, so share captures rotate among ten file names across
	 * instances.
	 */
	private static int captureCounter = 0;
	private File shareFile;
	/**
	 * Collects the font_deleted and font_applied extras that are handed to setResult before
	 * finishing.
	 */
	private Intent resultIntent = new Intent();

	final Handler localHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
				case 1:
					// Out-of-range indexes, such as -1 for the page before the first, are ignored
					// by loadPage.
					loadPage(currentPage - 1);
					loadPage(currentPage);
					loadPage(currentPage - 2);
					break;
				case 3:
					// Runs once the background font load has set font. Order matters:
					// createPageViews fills imagePaths and the slide view, which initIndicator and
					// loadPage's bounds check both depend on.
					DialogUtils.dismiss(progressDialog, FontLocalPreviewActivity.this);
					progressDialog = null;
					updateTitle();
					createPageViews();
					initIndicator();
					updateButtons();
					refreshPages();
					break;
				case 4:
					progressDialog = DialogUtils.showProgress(FontLocalPreviewActivity.this, getResources().getString(R.string.global_loading), true, false);
					// The font list is read off the main thread, and message 3 brings control back
					// once font is set.
					new Thread() {
						public void run() {
							loadCurrentFont();
							localHandler.sendEmptyMessage(3);
						}
					}.start();
					break;
			}
		};
	};

	protected Handler paymentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			// Dismissed before the switch, so every code closes the current progress dialog,
			// including codes that then open a new dialog or a new flow.
			DialogUtils.dismiss(progressDialog, FontLocalPreviewActivity.this);
			switch (msg.what) {
				case 100:
					onApplySuccess();
					break;
				case 101:
					onApplyFail();
					break;
				case 102:
					onDeleteSuccess();
					break;
				case 103:
					onDeleteFail();
					break;
				case 200:
					// Request code 12 is matched in onActivityResult, which retries checkAndApply
					// after a successful login.
					LoginActivity.startLoginForResult(FontLocalPreviewActivity.this, 12);
					break;
				case 109:
					showAuthFailDialog();
					break;
				case 110:
					showNetworkErrorDialog();
					break;
				case 107:
				case 106:
					onApplyFail();
					break;
				case 112:
					applyFont();
					break;
				case 111:
					showValidateFailDialog();
					break;
				case 115:
					purchaseFont();
					break;
			}
		}
	};

	final void showAuthFailDialog() {
		DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					purchaseFont();
				else
					dialog.dismiss();
			}
		};
		// One listener serves both buttons; positive retries the purchase.
		DialogUtils.showDialog(this, getString(R.string.font_detail_check_auth_fail_title), getString(R.string.font_detail_check_auth_fail_msg), getString(R.string.ok), lis2, getString(R.string.cancel), lis2);
	}

	final void showValidateFailDialog() {
		DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					dialog.dismiss();
			}
		};
		DialogUtils.showDialog(this, getString(R.string.font_detail_check_validate_fail_title), getString(R.string.font_detail_check_validate_fail_msg), getString(R.string.ok), lis2, null, null);
	}

	/**
	 * Requires a logged-in account, otherwise posts 200 to start login. The payment listener
	 * applies directly on result 0, sends -4 and 1 through verifyAndApply (whose outcome comes
	 * back on paymentHandler), and for any other result only toasts a non-empty message and logs
	 * it.
	 */
	final void purchaseFont() {
		AccountInfo account = AccountManager.getAccount(FontLocalPreviewActivity.this);
		if (account != null && account.isLoggedIn()) {
			PaymentManager pm = PaymentManagerProvider.get();
			pm.setPaymentListener(new PaymentListener() {
				public void onPaymentResult(int result, String msg) {
					if (isFinishing()) {
						return;
					}

					if (result == 0) {
						applyFont();
					} else if (result == -4 || result == 1) {
						progressDialog = DialogUtils.showProgress(FontLocalPreviewActivity.this, getResources().getString(R.string.theme_applying_font_message), true, false);
						FontApplier.verifyAndApply(FontLocalPreviewActivity.this, font.getId(), paymentHandler, false);
					} else {
						if (!TextUtils.isEmpty(msg)) {
							ToastUtils.showText(getBaseContext(), msg);
						}
						Log.i(LOG_TAG, "onPaymentResult : result = " + result + ",msg=" + msg);
					}
				}
			});
			String id = font.getId();
			PaymentInfo paymentInfo = new PaymentInfo(this, id, new FontKey(id));
			paymentInfo.setProductType(1);
			// Title and price may be null; a price amount of 1.5 is passed as "1.5".
			paymentInfo.setNameAndPrice(font.getTitle() != null ? font.getTitle() : null, font.getPrice() != null ? Float.toString(font.getPrice().amount) : null);
			pm.pay(this, account, paymentInfo, font.getProductId());
		} else {
			paymentHandler.sendEmptyMessage(200);
		}

	}

	final void showNetworkErrorDialog() {
		DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					NetworkUtils.openNetworkSettings(FontLocalPreviewActivity.this);
				} else {
					dialog.dismiss();
				}
			}
		};
		DialogUtils.showDialog(this, getString(R.string.theme_detail_check_network_error_title), getString(R.string.theme_detail_check_network_error_msg), getString(R.string.online_loading_settingnetwork), lis2, getString(R.string.cancel), lis2);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowUtils.setTranslucentStatus(getWindow());
		setContentView(R.layout.theme_local_preview_page);
		initTitleButton();
		// Marks every slot empty before any page is loaded.
		for (int i = 0; i < IMAGE_COUNT; ++i) {
			pageIndexes[i] = -1;
			pageBitmaps[i] = null;
		}
		viewHolder = new PreviewViewHolder(this);
		localHandler.sendEmptyMessage(4);
	}

	private void initTitleButton() {
		TextView view = (TextView) findViewById(R.id.title_btn);
		view.setText("");
		view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_icon_delete, 0, 0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// font is null until the background load finishes, so this check is skipped on the first
		// resume. If the font file is gone on return, deletion is reported to the caller and the
		// screen closes.
		if (font != null && !font.exists()) {
			resultIntent.putExtra("font_deleted", true);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only when leaving for good: bitmap recycling runs one second later on localHandler, and
		// the share capture is deleted now.
		if (isFinishing()) {
			localHandler.postDelayed(new Runnable() {
				public void run() {
					recycleBitmaps();
				}
			}, 1000);
			if (shareFile != null) {
				FileUtils.delete(shareFile);
				shareFile = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the case where onPause did not delete the share file.
		if (shareFile != null) {
			FileUtils.delete(shareFile);
			shareFile = null;
		}
	}

	/**
	 * Also empties the slide view and pageViews. Until createPageViews refills them, loadPage does
	 * nothing, because its bounds check reads the slide view's child count.
	 */
	final void recycleBitmaps() {
		viewHolder.slideView.removeAllScreens();
		pageViews.clear();
		for (int i = 0; i < IMAGE_COUNT; ++i) {
			pageIndexes[i] = -1;
			final Bitmap bitmap = pageBitmaps[i];
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			pageBitmaps[i] = null;
		}
	}

	protected void updateTitle() {
		viewHolder.titleView.setText(font.getTitle());
	}

	/**
	 * One view per preview path: LocalFontItem gets a center-inside ImageView and any other font a
	 * FixHeightImageView. With null paths there are no pages.
	 */
	protected void createPageViews() {
		recycleBitmaps();
		imagePaths = getImagePaths();
		if (imagePaths != null) {
			for (int i = 0, len = imagePaths.size(); i < len; ++i) {
				ImageView view;
				if (font instanceof LocalFontItem) {
					view = new ImageView(this);
					view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				} else {
					view = new FixHeightImageView(this);
				}
				pageViews.add(view);
				final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				viewHolder.slideView.addView(view, params);
			}
		}
	}

	protected void initIndicator() {
		viewHolder.indicator.setup(2, imagePaths != null ? imagePaths.size() : 0, 0, new OnIndicatorClickListener() {
			public void onIndicatorClick(int index) {
				// Snaps the slide view and loads the tapped page with its neighbours.
				viewHolder.slideView.snapToScreen(index);
				setCurrentPage(index);
			}
		});
	}

	protected void updateButtons() {
		viewHolder.applyButton.setText(getResources().getString(R.string.theme_apply_font));

		if (font.isShareable()) {
			viewHolder.shareButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.shareButton.setVisibility(View.GONE);
		}
		// For a LocalFontItem the share button is hidden whatever isShareable returned.
		if (font instanceof LocalFontItem) {
			viewHolder.shareButton.setVisibility(View.GONE);
			viewHolder.infoView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs on the background thread started by message 4. It picks the item whose id equals the
	 * FontCurrentId extra; with a null or unmatched id it falls back to the first item.
	 */
	final void loadCurrentFont() {
		final String id = getIntent().getStringExtra("FontCurrentId");
		final List<OverviewItem> items = OverviewItem.loadAll(this);
		for (OverviewItem item : items) {
			if (item.getId().equals(id)) {
				font = item;
				break;
			}
		}
		if (font == null) {
			font = items.get(0); // TODO: may occur exception.
		}
	}

	protected void refreshPages() {
		localHandler.sendEmptyMessage(1);
	}

	protected List<String> getImagePaths() {
		return font.getPreviewPaths();
	}

	/**
	 * Reuses a slot's bitmap when it already holds pageIndex. Otherwise it recycles the old
	 * bitmap, clears the old page's view and decodes this page. Example: page 7 maps to slot 2; if
	 * slot 2 held page 2, page 2's bitmap is recycled and its view blanked before page 7 is
	 * loaded.
	 */
	protected void loadPage(int pageIndex) {
		if (pageIndex >= 0 && pageIndex < viewHolder.slideView.getChildCount()) {
			// load bitmap
			Bitmap bitmap = pageBitmaps[pageIndex % IMAGE_COUNT];
			final int oldIndex = pageIndexes[pageIndex % IMAGE_COUNT];
			if (oldIndex != pageIndex) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (oldIndex != -1) {
					pageViews.get(oldIndex).setImageBitmap(null);
				}
				bitmap = generatePageBitmap(pageIndex);
				pageBitmaps[pageIndex % IMAGE_COUNT] = bitmap;
				pageIndexes[pageIndex % IMAGE_COUNT] = pageIndex;
			}
			pageViews.get(pageIndex).setImageBitmap(bitmap);
		}
	}

	/**
	 * Any Throwable, including an OutOfMemoryError, is logged, and null is returned, so the page
	 * shows no image.
	 */
	protected Bitmap generatePageBitmap(int index) {
		Bitmap bitmap = null;
		try {
			final String path = imagePaths.get(index);
			bitmap = font.loadPreview(path);
		} catch (Throwable e) {
			Log.e(LOG_TAG, "Generate bitmap failed.", e);
		}
		return bitmap;
	}

	private void shareFont() {
		ShareHelper.show(this, R.string.global_share_method, new ShareContent() {
			@Override
			public String getTitle(Context context, String which) {
				return context.getString(R.string.font_share_title);
			}

			@Override
			public String getMessage(Context context, String which, boolean needsPassword) {
				return context.getString(R.string.font_share_message);
			}

			@Override
			public String getLink(Context context) {
				return null;
			}

			@Override
			public String getThumbnailUrl(Context context) {
				return null;
			}

		}, null, this, ShareConfig.getDefault());
	}

	/**
	 * Shares the first valid cached bitmap in slot order, which need not be the current page. Any
	 * earlier capture is deleted, the bitmap is saved as JPEG and the path under the app
	 * directory's files folder is returned. Null means no valid bitmap.
	 */
	@Override
	public File getShareFile() {
		Bitmap bitmap = null;
		if (pageBitmaps != null) {
			for (int i = 0; i < pageBitmaps.length; i++) {
				if (BitmapUtils.isValid(pageBitmaps[i])) {
					bitmap = pageBitmaps[i];
					break;
				}
			}
			if (bitmap != null) {
				if (shareFile != null) {
					FileUtils.delete(shareFile);
				}
				String name = "theme_share_capture_" + captureCounter + ".jpg";
				BitmapUtils.saveToFile(this, bitmap, name, Bitmap.CompressFormat.JPEG);
				// Counter 9 becomes 10 and then 0, so names repeat after ten captures.
				captureCounter++;
				captureCounter %= 10;
				shareFile = new File(StoragePaths.getAppDir(), "files/" + name);
				return shareFile;
			}
		}
		return null;
	}

	/**
	 * FontApplier.apply runs on a new thread, and its outcome returns as a paymentHandler code
	 * such as 100 or 101, which also dismisses this dialog.
	 */
	protected void applyFont() {
		progressDialog = DialogUtils.showProgress(this, getResources().getString(R.string.theme_applying_font_message), true, false);
		new Thread() {
			@Override

			public void run() {
				FontApplier.apply(FontLocalPreviewActivity.this, font.getId(), paymentHandler, false);
			}
		}.start();
	}

	/**
	 * Starts the delete confirmation for the shown font; the title button calls it.
	 */
	protected void applyCurrentFont() {
		confirmDelete(font);
	}

	/**
	 * On confirm, removal runs on a new thread. Its listener calls handleFontRemoved, which
	 * reports success only if the font no longer exists.
	 */
	private void confirmDelete(final OverviewItem item) {
		if (isFinishing()) {
			return;
		}

		final OnFontRemovedListener lis = new OnFontRemovedListener() {
			@Override
			public void onRemoved(OverviewItem item) {
				handleFontRemoved();
			}
		};

		final DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					new Thread() {
						public void run() {
							item.remove(lis);
						}
					}.start();
				} else {
					dialog.dismiss();
				}
			}
		};
		DialogUtils.showDialog(this, getString(R.string.global_delete), getString(R.string.theme_confirm_remove), getString(R.string.ok), lis2, getString(R.string.cancel), lis2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title:
				finish();
				break;
			case R.id.title_btn:
				applyCurrentFont();
				break;
			case R.id.share:
				shareFont();
				break;
			case R.id.theme_apply:
				// Further steps, such as 112 to apply or 115 to purchase, come back as
				// paymentHandler codes.
				FontApplier.checkAndApply(this, font.getId(), paymentHandler);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// resultCode is ignored; the retry happens only if an account is now logged in.
			case 12:
				// login
				AccountInfo account = AccountManager.getAccount(this);
				if (account != null && account.isLoggedIn()) {
					FontApplier.checkAndApply(this, font.getId(), paymentHandler);
				}
				break;
		}
	}

	@Override
	public void onScreenChanged(MySlideView2 view, int currentItem) {
		// NOTE: current do nothing.
	}

	@Override
	public void onScrollStateChanged(MySlideView2 view, int state, int position) {
		// Only state 4 with an in-range position updates the current page.
		if (view == viewHolder.slideView && state == 4 && position >= 0 && position < view.getChildCount()) {
			setCurrentPage(position);
		}
	}

	/**
	 * Example: index 3 sets currentPage to 4 and loads pages 3, 4 and 2 into slots 3, 4 and 2.
	 */
	final void setCurrentPage(int index) {
		currentPage = index + 1;
		loadPage(currentPage - 1);
		loadPage(currentPage);
		loadPage(currentPage - 2);
		viewHolder.indicator.setCurrent(index);
	}

	protected void handleFontRemoved() {
		// If the font still exists after removal, nothing is posted and no message is shown.
		if (!font.exists()) {
			resultIntent.putExtra("font_deleted", true);
			setResult(Activity.RESULT_OK, resultIntent);
			// Routed through paymentHandler so the toast and finish happen on the main thread
			// after the progress dialog is dismissed.
			paymentHandler.sendEmptyMessage(102);
		}
	}

	protected void onApplySuccess() {
		ToastUtils.show(this, R.string.theme_set_font_success);
		resultIntent.putExtra("font_applied", true);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	protected void onApplyFail() {
		ToastUtils.show(this, R.string.theme_set_font_fail);
	}

	protected void onDeleteSuccess() {
		ToastUtils.show(this, R.string.global_delete_success);
		// The font_deleted result was already set by handleFontRemoved before this runs.
		finish();
	}

	protected void onDeleteFail() {
		ToastUtils.show(this, R.string.global_delete_fail);
	}
}
