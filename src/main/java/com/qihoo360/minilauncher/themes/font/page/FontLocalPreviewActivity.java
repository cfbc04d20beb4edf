/*
 * Full-screen preview of one installed font, shown as swipeable pages with apply and delete
 * actions, whose result tells the calling list what happened. Setup is message-driven: onCreate
 * only posts message 4 to the private handler. The public methods (findCurrentFont via
 * initCurrentFont, populatePreviewViews, loadPreviewPages, refreshTitle, updateActionButtons) are
 * the steps other classes invoke. Page images are generated lazily into a five-slot bitmap cache
 * keyed by page index modulo 5. Results travel back as the boolean extras "font_deleted" and
 * "font_applied" on resultIntent.
 */
package com.qihoo360.minilauncher.themes.font.page;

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

import unnamed.DefaultFont;
import unnamed.DialogUtils;
import unnamed.FontApplier;
import unnamed.FontBase;
import unnamed.FontLocalApplyConfirmListener;
import unnamed.FontLocalApplyThread;
import unnamed.FontLocalChangeListener;
import unnamed.FontLocalPageListener;
import unnamed.FontLocalPreviewDismissListener;
import unnamed.FontLocalPreviewHandler;
import unnamed.FontLocalPreviewMessageHandler;
import unnamed.FontLocalPreviewRunnable;
import unnamed.LoadingDialog;
import unnamed.PageChangeListener;
import unnamed.ThemePreviewControls;
import unnamed.ToastUtils;

public class FontLocalPreviewActivity extends LifecycledActivity implements View.OnClickListener, PageChangeListener {

	public ThemePreviewControls previewViews;

	public FontBase currentFont;
	protected boolean deletable = true;

	/**
	 * One-based: selectPage stores itemIndex + 1, so loadBitmapAt(currentPage - 1) is the visible
	 * page.
	 */
	public int currentPage = 1;

	public LoadingDialog progressDialog = null;

	/**
	 * Cache slot i holds the bitmap for some page p where p % 5 == i.
	 */
	private final Bitmap[] previewBitmaps = new Bitmap[5];
	/**
	 * Page index held by each cache slot, or -1 when the slot is empty.
	 */
	private final int[] bitmapPageIndexes = new int[5];
	private List<String> previewTexts = null;
	/**
	 * Indexed like the slide view's children; loadBitmapAt relies on both lists lining up.
	 */
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private Intent resultIntent = new Intent();

	private final Handler handler = new FontLocalPreviewHandler(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_preview);

		for (int i = 0; i < 5; i++) {
			bitmapPageIndexes[i] = -1;
			previewBitmaps[i] = null;
		}

		previewViews = new ThemePreviewControls(this);
		// Deletion is allowed unless the caller passes false explicitly.
		deletable = getIntent().getBooleanExtra("FontDeletable", true);

		// All further setup is left to the handler; nothing is loaded synchronously here.
		handler.sendEmptyMessage(4);
	}

	public void refreshTitle() {
		previewViews.titleView.setText(currentFont.getDisplayName());
	}

	public void populatePreviewViews() {
		// Recycling first also clears the slide view and imageViews, so repeated calls never stack
		// up pages.
		recyclePreviewBitmaps();

		previewTexts = getPreviewTexts();
		if (previewTexts != null) {
			for (int i = 0; i < previewTexts.size(); i++) {
				ImageView image = null;
                // The default font's preview is centred without scaling up. Other fonts use the
                // fixed-height image view.
                if(currentFont instanceof DefaultFont){
                    image = new ImageView(this);
                    ((ImageView)image).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }else{
                    image = new FixHeightImageView(this);
                }
				imageViews.add(image);

				// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each page fills the slide view in
				// both directions.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
				previewViews.slideView.addView(image, params);
			}
		}
	}

	public void loadPreviewPages() {
		// Requires populatePreviewViews to have produced a non-null previewTexts, otherwise size()
		// throws.
		previewViews.pageIndicator.setData(0, previewTexts.size(), 0, new FontLocalPageListener(this));
	}

	private void recyclePreviewBitmaps() {
		previewViews.slideView.clearPages();
		imageViews.clear();

		for (int i = 0; i < 5; i++) {
			bitmapPageIndexes[i] = -1;
			Bitmap bitmap = previewBitmaps[i];
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			previewBitmaps[i] = null;
		}
	}

	public void requestPreviewRefresh() {
		handler.sendEmptyMessage(1);
	}

	public void updateActionButtons() {
		previewViews.applyButton.setText(getResources().getString(R.string.theme_apply_font));
		// The delete button is shown only when the caller allows deletion and the font reports
		// canApply().
		if (!deletable || !currentFont.canApply()) {
			previewViews.deleteButton.setVisibility(View.GONE);
		} else {
			previewViews.deleteButton.setVisibility(View.VISIBLE);
		}
	}

    private void findCurrentFont() {
        String current = getIntent().getStringExtra("FontCurrentId");
        List<FontBase> fonts = FontBase.listAvailable(this);
        for (FontBase font:fonts) {
            // Matches the "FontCurrentId" extra against directory names. A missing extra never
            // matches, so the first available font is used; an empty font list makes get(0) throw.
            if (font.getDirName().equals(current)) {
                currentFont = font;
                break;
            }
        }
        if (currentFont == null) {
            currentFont = fonts.get(0);
        }
    }

    protected List<String> getPreviewTexts() {
		return currentFont.getPreviewPaths();
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (currentFont != null) {
            // If the font file vanished while the screen was in the background, the screen reports
            // a deletion and closes; the list screen then reloads.
            if (!currentFont.fontFileExists()) {
                resultIntent.putExtra("font_deleted", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			// Runs only when the activity is really closing, not when it is merely paused.
			handler.postDelayed(new FontLocalPreviewRunnable(this), 1000L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void loadBitmapAt(final int index) {
		// Out-of-range neighbours requested by selectPage, such as index -1 for the first page,
		// are ignored here.
		if (index < 0 || index >= previewViews.slideView.getChildCount()) {
			return;
		}
		Bitmap bitmap = previewBitmaps[index % 5];
		int loadedIndex = bitmapPageIndexes[index % 5];
		
		// On a slot collision the old page is evicted. For example, when loading page 7 while slot
		// 2 holds page 2, page 2's bitmap is recycled and its view cleared before page 7's bitmap
		// is generated into slot 2.
		if (loadedIndex != index) {
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			if (loadedIndex != -1) {
				imageViews.get(loadedIndex).setImageBitmap(null);
			}
			bitmap = generateBitmap(index);
			previewBitmaps[index % 5] = bitmap;
			bitmapPageIndexes[index % 5] = index;
		}
		imageViews.get(index).setImageBitmap(bitmap);
	}

	protected Bitmap generateBitmap(int index) {
		Bitmap result = null;
		try {
			String text = previewTexts.get(index);
			result = currentFont.loadPreview(text);
		} catch (Throwable t) {
			Log.e("Launcher.Font.FontPreviewActivity", "Generate bitmap failed.", t);
			result = null;
		}

		return result;
	}

	public void startApply() {
		// The dialog is kept in a public field, so other code holding this activity can reach it.
		progressDialog = DialogUtils.showProgressDialog(
				this,
				getResources().getString(R.string.theme_applying_font_title),
				getResources().getString(R.string.theme_applying_font_message), true, false);

		new FontLocalApplyThread(this).start();
	}

	protected void deleteCurrentFont() {
		confirmDelete(currentFont);
	}

	private void confirmDelete(final FontBase font) {
		if (isFinishing()) {
			return;
		}
		final FontLocalChangeListener listener = new FontLocalChangeListener(this);
		// The same listener object serves both the OK and the Cancel button.
		final FontLocalApplyConfirmListener confirmListener = new FontLocalApplyConfirmListener(this, font, listener);

		DialogUtils.showDialog(
				this, getString(R.string.global_delete),
				getString(R.string.theme_confirm_remove),
				getString(R.string.ok),
				confirmListener, getString(R.string.cancel),
				confirmListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_apply:
			// Applying goes through FontApplier with resultHandler, not through startApply.
			FontApplier.applyFromMenu(this, currentFont.getDirName(), resultHandler);
			break;
		case R.id.theme_delete:
			deleteCurrentFont();
			break;
		case R.id.title:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives results from apply and delete work, such as message 102 sent by onFontDeleted.
	 */
	public Handler resultHandler = new FontLocalPreviewMessageHandler(this);

	@Override
	public void onPageSelected(MySlideView2 view, int position) {

	}

	@Override
	public void onPageScrolled(MySlideView2 view, int pageIndex, int itemIndex) {
		// Reacts only to the activity's own slide view, only when pageIndex is 4, and only for a
		// valid child index.
		if (view == previewViews.slideView && pageIndex == 4) {
			if (itemIndex >= 0 && itemIndex < view.getChildCount()) {
				selectPage(itemIndex);
			}
		}
	}
	
	private void selectPage(final int itemIndex) {
		// Loads the visible page and its neighbours: itemIndex 3 gives currentPage 4 and loads
		// pages 3, 4 and 2. These fall in three different cache slots.
		currentPage = itemIndex + 1;
		loadBitmapAt(currentPage - 1);
		loadBitmapAt(currentPage);
		loadBitmapAt(currentPage - 2);
		previewViews.pageIndicator.setCurrentScreen(itemIndex);
	}

	public static void initCurrentFont(FontLocalPreviewActivity activity) {
		activity.findCurrentFont();
	}

	public static Handler getHandler(FontLocalPreviewActivity activity) {
		return activity.handler;
	}

	public static void releasePreviewBitmaps(FontLocalPreviewActivity activity) {
		activity.recyclePreviewBitmaps();
	}

	public static void triggerValidateError(FontLocalPreviewActivity activity) {
		activity.showValidateError();
	}

	public static void selectPageOf(FontLocalPreviewActivity activity, int position) {
		activity.selectPage(position);
	}

	private void showValidateError() {
		final FontLocalPreviewDismissListener dismissListener = new FontLocalPreviewDismissListener(this);
		DialogUtils.showDialog(this,
				getString(R.string.font_detail_check_validate_fail_title), 
				getString(R.string.font_detail_check_validate_fail_msg),
				getString(R.string.ok), dismissListener, null, null);
	}

	public void onFontDeleted() {
		// The deletion is reported only if the file is really gone.
		if (!currentFont.fontFileExists()) {
			resultIntent.putExtra("font_deleted", true);
			setResult(RESULT_OK, resultIntent);
			resultHandler.sendEmptyMessage(102);
		}
	}
	
	public void onApplySuccess() {
		ToastUtils.showToast(this, R.string.theme_set_font_success);
		// The list screen reads this flag and finishes its own activity too.
		resultIntent.putExtra("font_applied", true);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	public void onApplyFailed() {
		ToastUtils.showToast(this, R.string.theme_set_font_fail);
	}
	
	public void onDeleteSuccess() {
		// The deletion result itself is set in onFontDeleted, not here.
		ToastUtils.showToast(this, R.string.global_delete_success);
		finish();
	}

	public void onDeleteFailed() {
		ToastUtils.showToast(this, R.string.global_delete_fail);
	}
}
