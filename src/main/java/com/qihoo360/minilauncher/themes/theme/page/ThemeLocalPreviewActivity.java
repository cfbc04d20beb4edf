/*
 * Shows one theme's preview images in a slide view with apply and delete buttons, and reports the
 * outcome to the caller. onCreate resets a five-slot bitmap cache, builds the controls and posts
 * message 3 to PreviewHandler; helper handlers and listeners call back in through the static
 * accessors. loadTheme takes the theme from the "theme" extra, else looks it up by the
 * "EXTRA_KEY_ID" code, else uses the first default theme. Page images are decoded on demand into
 * slot pageIndex % 5 and recycled when another page needs that slot. A successful apply or a
 * detected deletion sets RESULT_OK with theme_applied or theme_deleted.
 */
package com.qihoo360.minilauncher.themes.theme.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.activity.LifecycledActivity;
import com.qihoo360.minilauncher.ui.components.MySlideView2;
import com.qihoo360.minilauncher.ui.view.FixHeightImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyClickListener;
import unnamed.AppUtils;
import unnamed.BaseTheme;
import unnamed.DefaultTheme;
import unnamed.DeleteCallback;
import unnamed.DeleteClickListener;
import unnamed.DialogUtils;
import unnamed.DownloadHandler;
import unnamed.DownloadThemeThread;
import unnamed.LoadingDialog;
import unnamed.MathUtils;
import unnamed.NetworkUtils;
import unnamed.PageChangeListener;
import unnamed.PreviewActionHandler;
import unnamed.PreviewHandler;
import unnamed.ExternalStorageStateUtils;
import unnamed.ThemeApk;
import unnamed.ThemeBase;
import unnamed.ThemeLocalPreviewClickListener;
import unnamed.ThemeLocalPreviewRunnable;
import unnamed.ThemePreviewControls;
import unnamed.ThumbnailCallback;
import unnamed.ToastUtils;

public class ThemeLocalPreviewActivity extends LifecycledActivity implements
		View.OnClickListener, PageChangeListener {

	/**
	 * One-based number of the page in view; its page index is currentPage - 1.
	 */
	public int currentPage = 1;

	public LoadingDialog loadingDialog = null;

	public ThemePreviewControls views;

	/**
	 * Slot i holds the bitmap for page bitmapIndexes[i], or nothing when that index is -1; the two
	 * arrays are updated together.
	 */
	private final Bitmap[] bitmaps = new Bitmap[5];
	private final int[] bitmapIndexes = new int[5];

	private List<String> previewPaths = null;
	/**
	 * One view per preview path, in slide order, so the same page index is used for this list and
	 * for previewPaths.
	 */
	private final List<ImageView> imageViews = new ArrayList<ImageView>();

	private final Handler handler = new PreviewHandler(this);
	protected Handler resultHandler = new PreviewActionHandler(this);

	public ThemeBase theme;

	// Accessors used by the handler and listener classes.
	public static void invokeLoadTheme(ThemeLocalPreviewActivity activity) {
		activity.loadTheme();
	}

	public static void callPageSelected(ThemeLocalPreviewActivity activity, int index) {
		activity.onPageSelected(index);
	}

	public static Handler getHandler(ThemeLocalPreviewActivity activity) {
		return activity.handler;
	}

	public static void invokeShowValidateFail(ThemeLocalPreviewActivity activity) {
		activity.showValidateFailDialog();
	}

	public static void callRedownloadTheme(ThemeLocalPreviewActivity activity) {
		activity.redownloadTheme();
	}

	public static void invokeClearImages(ThemeLocalPreviewActivity activity) {
		activity.releaseBitmaps();
	}

	private void showValidateFailDialog() {
		DeleteClickListener listener = new DeleteClickListener(this);
		// The same listener handles both buttons.
		DialogUtils.showConfirmDialog(this,
				getString(R.string.theme_detail_check_validate_fail_title),
				getString(R.string.theme_detail_check_validate_fail_msg),
				getString(R.string.global_download_again),
				listener,
				getString(R.string.cancel),
				listener);
	}

	private void redownloadTheme() {
		if (!ExternalStorageStateUtils.isExternalStorageMounted()) {
			MathUtils.notifyStorageUnavailable(this);
		} else if (!NetworkUtils.isAnyNetworkConnected(this)) {
			showNetworkErrorDialog();
		} else if (!(theme instanceof BaseTheme)
				|| !AppUtils.isPackageInstalled(getApplicationContext(), ((BaseTheme) theme).getPackageName())) {
			// The download only starts when the theme is not a BaseTheme or its package is not
			// installed; an installed package theme passes all checks and gets no action here.
			loadingDialog = DialogUtils.showLoadingDialog(this, "",
					getResources().getString(R.string.global_loading), true, false);
			DownloadHandler downloadHandler = new DownloadHandler(this);
			new DownloadThemeThread(this, downloadHandler).start();
		}
	}

	private void showNetworkErrorDialog() {
		ThemeLocalPreviewClickListener listener = new ThemeLocalPreviewClickListener(this);
		DialogUtils.showConfirmDialog(this,
				getString(R.string.theme_detail_check_network_error_title),
				getString(R.string.theme_detail_check_network_error_msg),
				getString(R.string.online_loading_settingnetwork),
				listener,
				getString(R.string.cancel),
				listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_preview);

		// Every slot starts empty, with -1 marking a slot that holds no page.
		for (int i = 0; i < 5; i++) {
			bitmapIndexes[i] = -1;
			bitmaps[i] = null;
		}

		views = new ThemePreviewControls(this);

		handler.sendEmptyMessage(3);
	}

	@Override
	public void onBackPressed() {
		// When started with this flag, going back also returns to the launcher before the normal
		// back handling.
		if (getIntent().getBooleanExtra("REMOVE_WHEN_THE_ENTER_IN_CONFIGURATION_DISABLED", false)) {
			MathUtils.backToLauncher(this, null);
		}

		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isFinishing()) {
			// Only a finishing activity posts the runnable, one second later on the preview
			// handler.
			handler.postDelayed(new ThemeLocalPreviewRunnable(this), 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void releaseBitmaps() {
		// Pages and image views go first, so no view keeps a bitmap that is recycled below.
		views.slideView.clearPages();

		imageViews.clear();

		for (int i = 0; i < 5; i++) {
			bitmapIndexes[i] = -1;

			final Bitmap bitmap = bitmaps[i];
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmaps[i] = null;
		}
	}

	public void updateTitle() {
		views.titleView.setText(theme.getInfo().author);
	}

	public void rebuildImageViews() {
		// Old views and cached bitmaps are dropped first, so no slot index points at a view from
		// an earlier build.
		releaseBitmaps();

		final List<String> paths = previewPaths = getPreviewPaths();

		if (paths != null) {
			ImageView iv;
			ViewGroup.LayoutParams lp;
			// Views start empty; loadPreviewBitmap fills them when their page is selected.
			for (int i = 0; i < paths.size(); i++) {
				iv = new FixHeightImageView(ThemeLocalPreviewActivity.this);
				imageViews.add(iv);

				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				views.slideView.addView(iv, lp);
			}
		}
	}

	public void loadPreviews() {
		// The indicator gets the number of preview paths as its page total.
		views.pageIndicator.setData(0, previewPaths.size(), 0,
				new ThumbnailCallback(this));
	}

	public void updateApplyButton() {
		views.applyButton.setText(getResources().getString(
				R.string.theme_apply_theme));
		// The theme in use hides delete, and a DefaultTheme hides it in any case.
		if (theme.isCurrent()) {
			views.deleteButton.setVisibility(View.GONE);
		} else {
			views.deleteButton.setVisibility(View.VISIBLE);
		}

		if (theme instanceof DefaultTheme) {
			views.deleteButton.setVisibility(View.GONE);
		}
	}

	private void loadTheme() {
		Intent intent = getIntent();
		final String code = intent.getStringExtra("EXTRA_KEY_ID");
		theme = intent.getParcelableExtra("theme");

		// The lookup by code runs only when no theme arrived as a parcelable extra.
		if (code != null && theme == null) {
			List<ThemeBase> themes = BaseTheme.listAllThemes(this);
			if (themes != null && !themes.isEmpty()) {
				for (ThemeBase candidate : themes) {
					if (code.equals(candidate.getCode())) {
						theme = candidate;
						break;
					}
				}
			}

		}
		// If there are no defaults either, theme stays null.
		if (theme == null) {
			final List<ThemeBase> defaults = DefaultTheme
					.listDefaults(this);
			if (defaults != null && !defaults.isEmpty()) {
				theme = defaults.get(0);
				theme.setContext(this);
			}
		} else {
			theme.setContext(this);
		}

	}

	public void resetPage() {
		currentPage = 1;
		handler.sendEmptyMessage(1);
	}

	protected List<String> getPreviewPaths() {
		return theme.getPreviewPaths();
	}

	public void loadPreviewBitmap(final int pageIndex) {
		// Out-of-range pages are ignored, so callers may pass the neighbours of the first and last
		// page.
		if (pageIndex < 0 || pageIndex >= views.slideView.getChildCount()) {
			return;
		}

		// Example: page 7 maps to slot 2; if slot 2 held page 2, that bitmap is recycled, page 2's
		// view is cleared and page 7 is decoded into the slot. Asking for page 7 again reuses the
		// cached bitmap.
		final int cachePos = pageIndex % 5;

		Bitmap bitmap = bitmaps[cachePos];

		final int oldPageIndex = bitmapIndexes[cachePos];
		if (oldPageIndex != pageIndex) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			if (oldPageIndex != -1) {
				// The old page's view drops the recycled bitmap, since drawing a recycled bitmap
				// fails.
				imageViews.get(oldPageIndex).setImageBitmap(null);
			}

			// decodeBitmap may return null; the null is cached and the page shows no image.
			bitmap = decodeBitmap(pageIndex);
			bitmaps[cachePos] = bitmap;
			bitmapIndexes[cachePos] = pageIndex;
		}

		imageViews.get(pageIndex).setImageBitmap(bitmap);
	}

	protected Bitmap decodeBitmap(final int pageIndex) {
		Bitmap bitmap = null;
		try {
			final String path = previewPaths.get(pageIndex);
			bitmap = theme.getBitmap(path, false);
		} catch (Throwable ndfe) {
			// Any Throwable, out-of-memory errors included, is logged and leaves the page blank.
			Log.e("Launcher.Theme.ThemePreview", "Generate bitmap failed.",
					ndfe);
		}
		return bitmap;
	}

	protected void applyTheme() {
		// A loading dialog that is still showing means an apply is already running, so the click
		// is ignored.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = DialogUtils.showLoadingDialog(ThemeLocalPreviewActivity.this, getResources()
				.getString(R.string.theme_applying_theme_title), 
					getResources().getString(R.string.theme_applying_theme_message), 
					true, false);
		
			// The outcome arrives on resultHandler.
			theme.loadAsync(resultHandler,false,true);
		}
	}

	protected void deleteTheme() {
		confirmDelete(theme);
	}
	
	private void confirmDelete(final ThemeBase theme){
		// Default themes are refused with a toast before any other check.
		if(theme instanceof DefaultTheme){
			ToastUtils.showToast(this, R.string.theme_remove_default_theme_alert);
			return;
		}
		
		// The theme in use is refused with a toast and no dialog.
		if(!theme.isRemovable()){
			ToastUtils.showToast(this, R.string.theme_remove_inusing_theme_alert);
			return;
		}
		

		// No dialog is shown once the activity is finishing.
		if(isFinishing()){
			return;
		}
		
		DeleteCallback deleteCallback = new DeleteCallback(this);

		// One listener serves both buttons and reports through DeleteCallback.
		ApplyClickListener onClickListener = new ApplyClickListener(this, theme, deleteCallback);
		
		DialogUtils.showConfirmDialog(this,
				getString(R.string.global_delete),
				getString(R.string.theme_confirm_remove),
				getString(R.string.ok),
				onClickListener,
				getString(R.string.cancel),
				onClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			onBackPressed();
			break;
		case R.id.theme_apply:
			applyTheme();
			break;
		case R.id.theme_delete:
			deleteTheme();
			break;
		default:
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			checkDeleted();
			break;
		default:
		}
	}

	@Override
	public void onPageSelected(MySlideView2 view, int index) {
	}

	@Override
	public void onPageScrolled(MySlideView2 view, int index, int scrollX) {
		// Only scroll events from this screen's slide view with index 4 are handled; scrollX is
		// then taken as the page index and checked against the page count.
		if (view == views.slideView) {
			if (index == 4) {
				if (scrollX < 0 || scrollX >= view.getChildCount()) {
					return;
				}

				onPageSelected(scrollX);
			}
		}
	}

	private void onPageSelected(int index) {
		// Example: index 3 sets currentPage 4 and loads pages 3, 4 and 2, which fall into slots 3,
		// 4 and 2; three consecutive pages always get distinct slots, so they never evict each
		// other.
		currentPage = index + 1;
		loadPreviewBitmap(currentPage - 1);
		loadPreviewBitmap(currentPage);
		loadPreviewBitmap(currentPage - 2);

		views.pageIndicator.setCurrentScreen(index);
	}

	public void checkDeleted() {
		boolean deleted = false;
		boolean isAvailable = theme.isAvailable();
		// For zip themes, "zip_abc" is checked as zip "abc". Any other theme counts as deleted
		// exactly when it is not available.
		if (isAvailable && theme.getCode().startsWith("zip_")) {
			deleted = !ThemeApk.zipThemeExists(
					this,
					theme.getCode().substring(
							"zip_"
									.length()));
		} else {
			deleted = !isAvailable;
		}

		if (deleted) {
			Intent intent = new Intent();
			intent.putExtra("theme_deleted", true);
			setResult(RESULT_OK, intent);
			
			// The result is set before message 102 goes to resultHandler.
			resultHandler.sendEmptyMessage(102);
		}
	}

	public void onApplySuccess() {
		ToastUtils.showToast(this, R.string.theme_set_theme_success);

		Intent intent = new Intent();
		intent.putExtra("theme_applied", true);
		// The result is set before finish, so the caller receives theme_applied.
		setResult(RESULT_OK, intent);
		finish();
		if(getIntent().getBooleanExtra("REMOVE_WHEN_THE_ENTER_IN_CONFIGURATION_DISABLED", false)){
			// The application context is used because this activity is already finishing.
			MathUtils.backToLauncher(getApplicationContext(), Integer.valueOf(4));
		}
	}

	public void onApplyFail() {
		ToastUtils.showToast(this, R.string.theme_set_theme_fail);
	}

	public void onDeleteSuccess() {
		ToastUtils.showToast(this, R.string.global_delete_success);
		// Deletion finishes without setting a result here.
		finish();
	}

	public void onDeleteFail() {
		ToastUtils.showToast(this, R.string.global_delete_fail);
	}
}
