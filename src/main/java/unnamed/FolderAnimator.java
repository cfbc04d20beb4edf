/*
 * Scales a user folder up out of its workspace icon and back down into it, over a blurred-screen
 * shading layer. The constructor computes one scale and pivot, marks the folder open, drops cell
 * drawing caches, captures a blurred screen, and adds the shading view and the folder to the drag
 * layer. open and close then run 250 ms scale animations between that reduced scale and full size.
 * Each animation's end comes back as a FolderHandler message. onOpenFinished undoes the caching
 * set up for the animation, and onCloseFinished removes both views, recycles the bitmap and marks
 * the folder closed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.AbstractWorkspace;
import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.features.folder.UserFolder;
import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;
import com.qihoo360.minilauncher.ui.view.ShadingBackgroundView;

public class FolderAnimator {

    public static final Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Message codes that FolderOpenListener and FolderCloseListener post and FolderHandler
     * dispatches to the finish methods.
     */
    static final int ANIMATION_COMPLETE_OPEN = 0;
    static final int ANIMATION_COMPLETE_CLOSE = 1;

    private DragLayer dragLayer;
    private Launcher launcher;

    private UserFolder folder;
    private CellLayout cellLayout;
    private AbstractWorkspace workspace;
    /**
     * Set only at the end of initialize, after the views are attached; animateOpen checks it
     * before it animates.
     */
    private boolean initialized;

    private FolderModel<?, ?> folderInfo;
    private ShadingBackgroundView shadingView;

    private boolean animating = false;
    /**
     * Saved by animateOpen on the software path so onOpenFinished can restore the folder's earlier
     * drawing-cache setting.
     */
    private boolean drawingCacheWasEnabled = false;

    /**
     * pivot, scaleX and scaleY are filled once by computePivot and shared by both animations, so
     * closing retraces the opening.
     */
    private PointF pivot = new PointF();
    private float scaleX;
    private float scaleY;
    private int cellSize;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the animator, so
     * finish work runs as a later message on that thread.
     */
    Handler handler = new FolderHandler(this);

    private Bitmap wallpaperBitmap;

    public FolderAnimator(UserFolder folder,
                          Launcher launcher,
                          AbstractWorkspace workspace,
                          CellLayout cellLayout) {

        this.folder = folder;
        this.cellLayout = cellLayout;
        this.workspace = workspace;
        this.launcher = launcher;
        this.dragLayer = launcher.getDragLayer();
        folderInfo = folder.getDragController();

        // Pivot and scale are computed before initialize adds the folder to the drag layer.
        computePivot();

        initialize();
    }

    private void initialize() {
        FolderIconHost iconView = folder.getFolderView();
        folderInfo.setOpen(true);

        if (iconView != null) {
            iconView.getContentView().clearAnimation();
            iconView.getContentView().setPressed(false);
            iconView.onFolderOpened();
        }

        prepareCells();
        loadBackground();
        addToDragLayer();

        initialized = true;
    }

    // Pivot for which the scaled-down folder lines up with its icon.
    private void computePivot() {
        // The returned height is kept as cellSize and used below to find the content's top.
        cellSize = folder.updateContentHeight();
        int dragLayerHeight = dragLayer.getHeight();
        int drawLayerWidth = dragLayer.getWidth();
        float contentWidth = folder.getContentWidth();
        int paddingTop = folder.getFolderView() != null ? folder.getFolderView().getContentView().getPaddingTop() : 0;

        int[] location = new int[2];
        folder.getLocationForAnimation(location);
        int folderWindowX = location[0];
        int folderWindowY = location[1];
        dragLayer.getLocationInWindow(location);
        int dragLayerWindowX = location[0];
        int dragLayerWindowY = location[1];

        Rect frame = new Rect();
        LauncherConfig config = LauncherConfig.getInstance(launcher);
        config.folderLayout.getPadding(0, frame);

        float screenWidth = folder.getScreenWidth();

        // Ratio of the icon area to the content width: screen width minus the left padding on both
        // sides, over content width. With screenWidth 200, frame.left 20 and contentWidth 640,
        // scaleX = 160/640 = 0.25. A zero screen width gives scale 0.
        scaleX = screenWidth == 0 ? 0 : (screenWidth - frame.left * 2) * 1.0f / contentWidth;

        scaleY = screenWidth == 0 ? 0 : (screenWidth - frame.top) * 1.0f / folder.getContentHeight();

        // scaleY is capped at scaleX. For example, scaleX 0.25 and scaleY 0.3 leave both at 0.25.
        if (scaleY > scaleX) {
            scaleY = scaleX;
        }

        // Target left edge of the scaled content in drag-layer coordinates: the folder's window x
        // relative to the drag layer, shifted by half the difference between icon width and screen
        // width.
        float translateX = folderWindowX - dragLayerWindowX + (folder.getIconOriginWidth() - screenWidth) / 2;
        translateX += screenWidth == 0 ? 0 : frame.left;

        // The folder is centered horizontally, so its content's left edge is L = (width −
        // contentWidth)/2. Scaling by s about px moves L to px + (L − px)·s. Setting that equal to
        // translateX gives px = (translateX − L·s)/(1 − s). Example: translateX 100, L 20 and s
        // 0.25 give (100 − 5)/0.75 ≈ 126.7.
        pivot.x = (translateX - (drawLayerWidth - contentWidth) / 2 * scaleX) / (1 - scaleX);

        // Target top edge: the icon's y relative to the drag layer, plus the content view's top
        // padding. It then adds frame.top, or half the configured icon height when the screen
        // width is 0.
        float translateY = paddingTop + (folderWindowY - dragLayerWindowY) + (screenWidth == 0 ? config.iconHeight / 2.0f : frame.top);

        // The folder sits at the bottom of the drag layer, so its content starts cellSize above
        // the bottom plus the getContentTop offset. The same pivot formula as for x then applies
        // vertically.
        float contentTop = dragLayerHeight - cellSize + folder.getContentTop();
        pivot.y = (translateY - contentTop * scaleY) / (1 - scaleY);
    }

    private void loadBackground() {
        loadWallpaper();
        if (wallpaperBitmap == null) {
        }
    }

    private void loadWallpaper() {
        // A failed capture keeps the previous bitmap; only a successful one recycles and replaces
        // it.
        Bitmap bmp = WallpaperBlur.captureBlurredScreen(launcher);
        if (bmp != null) {
            BitmapUtils.recycle(wallpaperBitmap);
            wallpaperBitmap = bmp;
        }
    }

    private void addToDragLayer() {
        shadingView = new ShadingBackgroundView(launcher);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The shading view is added before the folder, so it is drawn beneath it.
        dragLayer.addView(shadingView, lp);

        lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Bottom gravity is the placement computePivot assumes when it derives contentTop from the
        // drag layer height.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        dragLayer.addView(folder, lp);
        // While open, the folder is registered as a drop target with the launcher's drag
        // controller.
        launcher.getDragControllerRef().addDropTarget((DropTarget) folder);
    }

    private void prepareCells() {
        // The cell layout's own cache is dropped only when the workspace's current transition
        // effect exists and reports done.
        if (hasWorkspaceCache()) {
            cellLayout.destroyDrawingCache();
        }
        // On hardware rendering, qualifying children lose their caches. For a non-special folder,
        // clearChildCaches is then switched off, so later shouldCacheView calls depend only on
        // isTaskManagerView.
        if (RomUtil.isHardwareAccelerated()) {
            int childCount = cellLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = cellLayout.getChildAt(i);
                if (shouldCacheView(child)) {
                    child.destroyDrawingCache();
                }
            }
            if (!folder.isSpecialFolder()) {
                // when open a normal folder, disable cache.
                AppConfig.clearChildCaches = false;
            }
        }
    }

    private boolean shouldCacheView(View view) {
        // Parsed as (clearChildCaches && !special) ? true : isTaskManagerView(view), so every view
        // qualifies in the first case.
        return AppConfig.clearChildCaches && !folder.isSpecialFolder() ? true : BitmapUtils.isTaskManagerView(view);
    }

    private boolean hasWorkspaceCache() {
        ViewTransition transform = TransformationRegistry.getById(workspace.getTransitionEffectId());
        return transform != null && transform.isDone();
    }

    private void updateWallpaper() {
        // Blur is requested unless blurLocked is set; the last argument tells WallpaperBlur
        // whether no captured bitmap is held.
        WallpaperBlur.updateBlur(launcher, !AppConfig.blurLocked, false, wallpaperBitmap == null);
    }

    private void setWallpaperBlur(boolean blur) {
        WallpaperBlur.updateBlurSimple(launcher, blur, false, wallpaperBitmap == null);
    }

    public boolean getAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void open() {
        final int duration = getAnimationDuration();
        animateOpen(duration);
    }

    void animateOpen(final int duration) {
        launcher.getDeleteZone().bringToFront();
        folder.clearAnimation();
        dragLayer.clearAnimation();
        launcher.getDeleteZone().bringToFront();

        FolderIconHost iconView = folder.getFolderView();

        // initialized is set in the constructor. The other branch only resets the open flag and
        // tells the icon the folder closed, with no animation.
        if (initialized) {
            folderInfo.setOpen(true);
            setAnimating(true);

            if (iconView != null) {
                iconView.getContentView().setPressed(false);
                iconView.onFolderOpened();
            }

            workspace.setOpenFolder(folder);

            folder.clearAnimation();
            // Software rendering animates from a drawing cache and remembers the earlier setting;
            // hardware rendering uses a layer. onOpenFinished undoes either one.
            if (!RomUtil.isHardwareAccelerated()) {
                drawingCacheWasEnabled = folder.isDrawingCacheEnabled();
                folder.setDrawingCacheEnabled(true);
            } else {
                LayoutUtils.setLayerEnabled(folder, true);
            }
            // Grows from the icon-sized factors to full size around the shared pivot.
            ScaleAnimation scale = new ScaleAnimation(scaleX, 1f, scaleY, 1f, pivot.x, pivot.y);
            scale.setInterpolator(decelerateInterpolator);
            scale.setDuration(duration);

            // The end of opening is reported through the folder's view listener, which posts
            // ANIMATION_COMPLETE_OPEN; animateClose clears it.
            folder.setViewAnimationListener(new FolderOpenListener(this));

            folder.startAnimation(scale);
            updateWallpaper();

            if (shadingView != null) {
                if (folderInfo.getCount() != 0)
                    shadingView.setBg(launcher.getResources().getDrawable(folderInfo.getCount()));
                shadingView.setBgBm(wallpaperBitmap);
                shadingView.setMaskColorAndAlpha(0, 0.4f);
                // The shading view fades in over the same duration as the scale.
                HardwareLayerHelper.animateAlpha(shadingView, 0, 1, duration, null);
            }
        } else {
            folderInfo.setOpen(false);
            setAnimating(false);

            if (iconView != null) {
                iconView.onFolderClosed();
            }
        }
    }

    public void close() {
        final int duration = getAnimationDuration();
        animateClose(duration);
    }

    /**
     * Close the user folder.
     */
    void animateClose(int duration) {
        if (!RomUtil.isHardwareAccelerated()) {
            folder.setDrawingCacheEnabled(true);
        } else {
            LayoutUtils.setLayerEnabled(folder, true);
        }

        folder.clearAnimation();
        // This is the reverse of the open scale, from full size down to the icon-sized factors
        // around the same pivot.
        ScaleAnimation scale = new ScaleAnimation(1, scaleX, 1, scaleY, pivot.x, pivot.y);
        scale.setDuration(duration);
        scale.setInterpolator(accelerateInterpolator);
        // fillAfter holds the shrunken size after the animation ends, so the folder isn't drawn
        // full size again before onCloseFinished removes it.
        scale.setFillAfter(true);

        // Only the animation listener set next reports the end of the close; the view listener
        // from opening is dropped.
        folder.setViewAnimationListener(null);
        scale.setAnimationListener(new FolderCloseListener(this));
        folder.enableCaching();

        folder.startAnimation(scale);

        if (!AppConfig.blurLocked) {
            setWallpaperBlur(true);
        }

        if (shadingView != null) {
            HardwareLayerHelper.animateAlpha(shadingView, 1, 0, duration, null);
        }
    }

    private int getAnimationDuration() {
        return 250;
    }

    /**
     * Runs from the handler after opening. It lifts the folder above the other drag-layer children
     * and drops the cache or layer used for the animation.
     */
    void onOpenFinished() {
        folder.bringToFront();
        if (!RomUtil.isHardwareAccelerated()) {
            folder.setDrawingCacheEnabled(drawingCacheWasEnabled);
        } else {
            LayoutUtils.setLayerEnabled(folder, false);
        }
    }

    /**
     * Runs from the handler after closing. The views are detached first, so the bitmap is recycled
     * only after the shading view that draws it is gone.
     */
    public void onCloseFinished() {
        folder.clearAnimation();
        dragLayer.clearAnimation();
        dragLayer.removeView(folder);
        LayoutUtils.unbindDrawables(folder);

        folder.setDrawingCacheEnabled(false);

        if (shadingView != null) {
            shadingView.clearAnimation();
            dragLayer.removeView(shadingView);
        }

        setWallpaperBlur(false);
        BitmapUtils.recycle(wallpaperBitmap);

        folderInfo.setOpen(false);

        if (folder.getFolderView() != null) {
            folder.getFolderView().onFolderClosed();
        }
        // The drag whose view was deferred (dropEnabled) is finished only once the folder is gone,
        // and the view is cleared so it is finished only once.
        if (folder.getDeferredDragView() != null) {
            launcher.getDragControllerRef().cancelDragView(folder.getDeferredDragView());
            folder.setDeferredDragView(null);
        }
    }

}
