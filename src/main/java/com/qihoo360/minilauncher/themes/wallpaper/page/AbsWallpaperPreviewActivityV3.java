/*
 * Full-screen pager that previews a list of wallpapers of type T and applies the one on screen.
 * Subclasses fill wallpaperList in initItems and supply bitmap loading, thumbnails, page loading
 * and the apply step. The activity registers itself as the GalleryView adapter, and bindView draws
 * each page from loadBitmap, falling back to bindThumbnail. Page changes go through setPosition to
 * the loading indicator and loadPage. The OK button disables itself and runs a WallpaperApplyTask
 * that reports through uiHandler. Touches are swallowed until onStart clears touchLocked.
 */
package com.qihoo360.minilauncher.themes.wallpaper.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.activity.LifecycledActivity;
import com.qihoo360.minilauncher.themes.wallpaper.component.GalleryImageView;
import com.qihoo360.minilauncher.themes.wallpaper.component.GalleryView;
import com.qihoo360.minilauncher.themes.wallpaper.component.WallpaperSlider;

import java.util.List;

import unnamed.SoftBitmapCache;
import unnamed.BitmapUtils;
import unnamed.CollectionUtils;
import unnamed.DelayedPopupHelper;
import unnamed.DeviceCapabilities;
import unnamed.GalleryCallback;
import unnamed.Item;
import unnamed.LoadingDialog;
import unnamed.LoadingIndicator;
import unnamed.MathUtils;
import unnamed.PreviewGestureListener;
import unnamed.SlideDelegate;
import unnamed.SliderListener;
import unnamed.Selectable;
import unnamed.WallpaperApplyHandler;
import unnamed.WallpaperApplyTask;
import unnamed.WindowUtils;

/**
 * Acts as its own click, touch, gallery-adapter, slider and slide callback, so the views set up in
 * onCreate all call back into this one instance.
 */
public abstract class AbsWallpaperPreviewActivityV3<T extends Selectable> extends LifecycledActivity implements View.OnClickListener, 
        View.OnTouchListener, GalleryCallback, SliderListener, SlideDelegate{

    /**
     * 标题
     */
    protected String title;

    protected int startPosition;

    protected int endPosition;

    protected int pendingPosition;

    protected int lastPosition;

    /**
     * 选中的图片索引
     */
    protected int selectedPosition;

    /**
     * 底部提示栏
     */
    public WallpaperSlider wallpaperSlider;

    /**
     * 图像列表
     */
    protected List<T> wallpaperList;

    /**
     * 头部偏移数
     */
    protected int headerOffset;

    /**
     * 底部提示按钮
     */
    protected TextView okButton;

    /**
     * Not read or written in the code here.
     */
    protected String wallpaperTitle;

    /**
     * Starts true, so every touch is swallowed until onStart sets it false; being public, other
     * classes may lock input again.
     */
    public boolean touchLocked = true;

    /**
     * 加载对话框
     */
    public LoadingDialog wallpaperHelper;

    protected LoadingIndicator loadingHelper;

    /**
     * Cleared in onDestroy; subclasses may keep decoded bitmaps here.
     */
    protected final SoftBitmapCache resourceManager = new SoftBitmapCache();

    protected GestureDetector gestureDetector;

    public GalleryImageView centerImage;

    public GalleryImageView leftImage;

    public GalleryImageView rightImage;

    protected GalleryView scroller;

    /**
     * False after onStart and true after onStop; subclasses can test it to skip work while hidden.
     */
    protected boolean stopped = false;

    protected final Object lock = new Object();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event as consumed without passing it to any view.
        if (touchLocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (DeviceCapabilities.supportsTranslucentStatus()) {
            WindowUtils.setTranslucentStatus(getWindow());
        }   
        // initItems runs before the layout exists, so subclasses must not touch views there;
        // wallpaperList has to be set by the time it returns.
        initItems();
        
        if (wallpaperList == null) {
            finish();
        }
        
        setupData();
        
        setContentView(R.layout.theme_wallpaper_preview);
        
        // 加载头栏
        menuMoreButton = (ImageView) findViewById(R.id.menu_more_btn);
        // The helper is created but not stored; it is wired to the menu button, uiHandler and this
        // activity.
        new DelayedPopupHelper(this, uiHandler, menuMoreButton, this);
        
        // 加载主体
        centerImage = (GalleryImageView) findViewById(R.id.image);
        
        leftImage = (GalleryImageView) findViewById(R.id.image_left);
        rightImage = (GalleryImageView) findViewById(R.id.image_right);
        scroller = (GalleryView) findViewById(R.id.scroller);

        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setText(getString(R.string.theme_wallpaper_title)
                + getString(R.string.menu_details));
        titleTxt.setOnClickListener(this);

        // 加载尾栏
        okButton = (TextView) findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        // 加载底部提示
        wallpaperSlider = (WallpaperSlider) findViewById(R.id.wallpaper_slider);
        wallpaperSlider.setOnSlideCallback(this);

        // Subclasses override isSliderVisible to remove the bottom slider from the layout.
        if (!isSliderVisible()) {
            wallpaperSlider.setVisibility(View.GONE);
        }
        
        // 加载加载提示
        initLoadingViews();

        // 加载手势..
        gestureDetector = new GestureDetector(this, gestureListener);
        // Touches on the scroller go through onTouch to the gesture detector built just above,
        // which must exist first.
        scroller.setOnTouchListener(this);
        
        // The adapter is set before the selection. The selection is translated from list indexing:
        // selectedPosition 3 with headerOffset 1 selects scroller item 2.
        scroller.setAdapter(this);
        scroller.setSelection(selectedPosition - headerOffset);
    }
    
    /**
     * Empty hook that runs after initItems and before the layout is inflated.
     */
    protected void setupData() {       
    }
    
    private void initLoadingViews() {
        loadingHelper = new LoadingIndicator();
        View layout = findViewById(R.id.loadingparent);
        View imageView = findViewById(R.id.loadingimg);
        TextView textView = (TextView) findViewById(R.id.loadingtextview);
        // Binds the container, spinner image and text so later progress calls update these views.
        loadingHelper.bind(layout, imageView, textView);
    }

    protected abstract void initItems();

    @Override
    public void onStart() {
        super.onStart();
        
        touchLocked = false;
        
        stopped = false;
        // Despite its name, getPosition returns the list size.
        int count = getPosition();
        int toSetPosition = scroller.getCurrentItem();

        if (count == 0) {
            finish();
        } else {
            // Clamps a stale index to the last item. With 5 items and current item 7, the
            // selection becomes 4 and progress is reported as (5, 4 + headerOffset).
            if (count <= scroller.getCurrentItem()) {
                toSetPosition = count - 1;
            }
            scroller.setSelection(toSetPosition);
            loadingHelper.onProgressChanged(count, toSetPosition + headerOffset);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        stopped = true;
    }
    
    @Override
    public void onBackPressed() {
        safeBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        resourceManager.clear();
    }

    public void updateCurrentButton(boolean enabled) {
        // Uses the scroller's current item, which can differ from selectedPosition.
        final int position = scroller.getCurrentItem();
        updateButtonState(enabled, position);
    }

    protected void updateButtonState(boolean enabled, final int position) {
        // A null or empty list leaves the button as it is. Otherwise position must be a valid
        // index, or get throws.
        if (!CollectionUtils.isEmpty(wallpaperList)) {
            // Already applied wins over the enabled flag: the button says so and stays disabled.
            if (wallpaperList.get(position).isApplied()) {
                okButton.setText(R.string.already_set_wallpaper);
                okButton.setEnabled(false);
            } else if (!enabled) {
                okButton.setText(R.string.theme_applying_wallpaper_title);
                okButton.setEnabled(false);
            } else {
                okButton.setText(R.string.theme_applying_wallpaper_title);
                okButton.setEnabled(true);
            }
        }
    }
    
    protected void safeBackPressed() {
        // Any exception from the framework back handling is swallowed, so back never crashes the
        // page.
        try {
            super.onBackPressed();
        } catch (Exception e) {}
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title) {
            // 左上角的返回按钮
            safeBackPressed();
        } else if (id == R.id.ok) {
            // 底部应用按钮
            final int position = scroller.getCurrentItem();
            // Ignores taps while the scroller sits outside the list, such as on an empty edge
            // page.
            if (position >= 0 && position < wallpaperList.size()) {
                // When permission is needed but missing, it only asks for it; the user must tap
                // again after granting.
                if (needsPermission() && !MathUtils.isPermissionGranted()) {
                    MathUtils.requestPermission(this);
                }  else {
                    applyItem(wallpaperList.get(position));
                }
            }
        }
    }
    
    protected abstract boolean needsPermission();
    
    protected void applyItem(T item) {
        // The button is disabled before the task starts so a second tap cannot queue another
        // apply.
        updateCurrentButton(false);        
        new WallpaperApplyTask(this, this, uiHandler).execute(item);
    }
    
    public boolean isSliderVisible() {
        return true;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public int getPosition() {
        // Item count, 0 when no list is loaded; bindView and setPosition use it as the exclusive
        // upper bound.
        return wallpaperList == null ? 0 : wallpaperList.size();
    }

    protected void onEmptyPosition(int position) {
    }

    public void bindView(View view, int position) {
        ImageView imageView = (ImageView) view;

        // Indexes before the start or past the end get a blank image and the onEmptyPosition hook.
        if (position < 0) {
            imageView.setImageBitmap(null);
            onEmptyPosition(position);
        } else if (position >= getPosition()) {
            imageView.setImageBitmap(null);
            onEmptyPosition(position);
        } else {
            // Distance from the page on screen: binding position 6 while item 5 is current gives
            // 1, the right neighbour.
            int offset = position - scroller.getCurrentItem();
            Bitmap bitmap = loadBitmap(wallpaperList.get(position));
            // When the full bitmap is missing or unusable, the view is cleared first so an old
            // image is not shown while bindThumbnail fills it.
            if (BitmapUtils.isUsable(bitmap)) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(null);
                bindThumbnail(imageView, wallpaperList.get(position), position, offset);
            }
        }
    }

    protected abstract void bindThumbnail(ImageView imageView, T wallpaper, int position, int offset);

    public void setPosition(int position) {
        // Progress is reported before the range check, so the indicator follows even out-of-range
        // positions; only valid ones update selectedPosition and load the page.
        loadingHelper.onProgress(position);

        if (position < 0 || position >= getPosition()) {
            return;
        }

        selectedPosition = position;
        loadPage(position);
    }

    protected T getCurrentWallpaper() {
        // Reads selectedPosition, not the scroller, and returns null when it is out of range.
        if (selectedPosition >= 0 && selectedPosition < wallpaperList.size()) {
            return wallpaperList.get(selectedPosition);
        }
        return null;
    }

    protected abstract Bitmap loadBitmap(T wallpaper);

    protected abstract void loadPage(int position);

    public abstract boolean applyWallpaper(T wallpaper, Activity activity, Handler handler);

    public void onReset() {
        // Slider reset: the centre image resets and the side images hide.
        centerImage.onReset();
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
    }

    public void onSlide(float slideValue) {
        // Slider drag forwards the value to the centre image only.
        centerImage.onSlide(slideValue);
    }

    public void onFinished() {
        centerImage.onFinished();
        // The side images, hidden in onReset, show again once the slide finishes.
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
    }

    public Item getState() {
        // Each call wraps this activity in a new Item; setState and reset below do nothing.
        return new Item(this);
    }

    public void setState(Item state) {
    }

    public void reset() {
    }

    public boolean hasMenu() {
        return false;
    }

    public abstract void clearCache();

    public abstract void refreshData();

    public abstract int getPreviewCount();
    
    public abstract int getThemeCount();

    /**
     * Field initializers run before onCreate, so this listener and uiHandler already exist when
     * onCreate uses them.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new PreviewGestureListener(this);

    protected Handler uiHandler = new WallpaperApplyHandler(this);
    
    protected ImageView menuMoreButton;

}
