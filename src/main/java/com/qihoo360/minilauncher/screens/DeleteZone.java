/*
 * Implements a drop target bar that appears while an item is dragged and deletes launcher items
 * dropped on it. onDragPrepared sets the label and icon from the drag data and calls setShown,
 * which animates the bar in and registers its screen rectangle with the drag controller.
 * onDragOver starts the background transition, swaps the trash icon layers and tints the dragged
 * view. onDragExit2 routes the dragged object through handleDrop and removeDroppedItem, which
 * update the launcher, any folder callback and the database. onDragFinished resets the visuals and
 * hides the bar. setLauncher and setDragController must be called before drags begin, because
 * mDragController is used without a null check.
 */
package com.qihoo360.minilauncher.screens;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;

import unnamed.ContextInfoProvider;
import unnamed.FolderDeleteConfirmListener;
import unnamed.DeleteZoneAnimationListener;
import unnamed.DeviceUtils;
import unnamed.DialogUtils;
import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragInfo;
import unnamed.DropTarget;
import unnamed.FolderCallbacks;
import unnamed.IconLoader;
import unnamed.AppShortcutLauncherModel;
import unnamed.TransformTranslateAnimation;
import unnamed.ViewAnimationListener;
import unnamed.WidgetDescriptor;
import unnamed.ShortcutItem;
import unnamed.DbManager;
import unnamed.FadeAnimationSet;
import unnamed.PackageUtils;
import unnamed.AppWidgetItemInfo;
import unnamed.WidgetItem;
import unnamed.AppShortcutInfo;
import unnamed.UserFolderInfo;
import unnamed.ItemInfo;

public class DeleteZone extends FrameLayout implements DragEventListener,
        DropTarget {

    /**
     * True from the first setShown(true) until onDragFinished; it keeps the show animation and
     * fullscreen change from repeating during one drag.
     */
    private boolean mShown;

    private Launcher mLauncher;
    private TextView mTrashView;
    /**
     * Created lazily by initBackground and set to null by hide, so each showing inflates a fresh
     * transition.
     */
    private TransitionDrawable mTransition;
    /**
     * Layers of the current trash icon: this one is opaque at level 0, and the bottom one at any
     * other level. Both are null when a custom icon is not a LayerDrawable.
     */
    private Drawable mTrashTopDrawable;
    private Drawable mTrashBottomDrawable;
    /**
     * Holds the inflated icon at index 0 and its two layers at indexes 1 and 2, so onDragPrepared
     * can restore the default after a drag that used a custom icon.
     */
    private Drawable[] mTrashDrawables = new Drawable[3];

    private AnimationSet mShowAnimation;
    private AnimationSet mHideAnimation;
    private DragController mDragController;

    private final int[] mLocation = new int[2];
    private final RectF mRect = new RectF();
    /**
     * Applied to the drag view while it is over the zone; SRC_ATOP draws the filter colour only
     * over the view's non-transparent pixels.
     */
    private final Paint mPaint = new Paint();

    /**
     * Returns null until setLauncher has been called.
     */
    public static Launcher getLauncher(DeleteZone zone) {
        return zone.mLauncher;
    }
    
    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColorFilter(new PorterDuffColorFilter(context.getResources()
                .getColor(R.color.delete_color_filter), PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTrashView = (TextView) findViewById(R.id.delete_zone_trash);
        // Requires the left compound drawable to be a LayerDrawable with at least two layers;
        // otherwise the cast or getDrawable(1) fails during inflation.
        LayerDrawable layerDrawable = (LayerDrawable) mTrashView
                .getCompoundDrawables()[0];
        mTrashTopDrawable = layerDrawable.getDrawable(0);
        mTrashBottomDrawable = layerDrawable.getDrawable(1);
        mTrashDrawables[0] = layerDrawable;
        mTrashDrawables[1] = mTrashTopDrawable;
        mTrashDrawables[2] = mTrashBottomDrawable;

        // On tablets, use a fixed height of 48dp.
        if (DeviceUtils.isTablet()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Edits the existing layout params in place, converting 48dp to pixels for the current
            // density.
            layoutParams.height = IconLoader.dpToPx(getContext(), 48.0f);
        }
    }

    /**
     * Both transition methods require mTransition to be non-null, so every caller runs
     * initBackground first.
     */
    public void startTransition(int duration) {
        mTransition.startTransition(duration);
    }

    public void resetTransition() {
        mTransition.resetTransition();
    }

    /**
     * For example, setLevel(1) from onDragOver sets the top layer's alpha to 0 and the bottom
     * layer's to 255; setLevel(0) reverses this. A null layer is skipped.
     */
    public void setLevel(int level) {
        if (mTrashTopDrawable != null) {
            mTrashTopDrawable.setAlpha(level == 0 ? 0xff
                    : 0x00);
        }

        if (mTrashBottomDrawable != null) {
            mTrashBottomDrawable
                    .setAlpha(level == 0 ? 0x00
                            : 0xff);
        }
    }

    /**
     * Setting a background drawable can replace the view's padding with the drawable's own
     * padding, so the current padding is saved first and restored afterwards.
     */
    private void initBackground() {
        if (mTransition == null) {
            mTransition = (TransitionDrawable) mContext.getResources()
                    .getDrawable(R.drawable.delete_zone_bg_selector);

            final int paddingTop = getPaddingTop();
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            setBackgroundDrawable(mTransition);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public boolean acceptsDrop(DragInfo info) {
        // Every drop is accepted here; the handlers decide what to do by checking
        // ContextInfoProvider.isAvailable.
        return true;
    }

    @Override
    public void onDragExit2(DragInfo srcDragInfo) {
        // Drag data that reports itself unavailable is ignored, so nothing is deleted.
        if (srcDragInfo != null
                && srcDragInfo.dragData instanceof ContextInfoProvider
                && !((ContextInfoProvider) srcDragInfo.dragData)
                        .isAvailable(getContext())) {
            return;
        }
        handleDrop(srcDragInfo.animationCallback, srcDragInfo.dragData);
    }

    private void handleDrop(ViewAnimationListener callback, Object object) {
        // Drag data that reports itself visible is never deleted.
        if (object instanceof ContextInfoProvider
                && ((ContextInfoProvider) object).isVisible(getContext())) {
            return;
        }

        // Shortcut items only go to a folder callback, and nothing is deleted here. Widget
        // descriptors are ignored. Anything else must be an ItemInfo, because it is cast.
        if (object instanceof ShortcutItem) {
            if (callback != null && callback instanceof FolderCallbacks) {
                FolderCallbacks folderCallback = (FolderCallbacks) callback;

                // The folder callback is told about the item and its folder view is redrawn so the
                // change shows.
                folderCallback.onItemSelected((ShortcutItem) object);
                if (folderCallback.getFolderView() != null) {
                    folderCallback.getFolderView().invalidate();
                }
            }
        } else if (object instanceof WidgetDescriptor) {
        } else {
            removeDroppedItem(callback, (ItemInfo) object);
        }
    }

    private void removeDroppedItem(ViewAnimationListener callback,
            ItemInfo workspaceItem) {
        if (workspaceItem instanceof AppShortcutInfo) {
            AppShortcutInfo shortcut = (AppShortcutInfo) workspaceItem;
            // An AppShortcutInfo that is not a shortcut shows a package error and is not removed.
            if (!shortcut.isShortcut()) {
                PackageUtils.launchShortcut(getContext(), shortcut, 25);
                return;
            }
            // The shortcut is removed from the launcher and any folder callback is notified.
            // Execution then falls through to the model removal and the database delete below.
            mLauncher.removeShortcut((AppShortcutInfo) workspaceItem, true);
            if (callback != null && callback instanceof FolderCallbacks) {
                FolderCallbacks folderCallback = (FolderCallbacks) callback;

                folderCallback.onItemSelected(shortcut);
                if (folderCallback.getFolderView() != null) {
                    folderCallback.getFolderView().invalidate();
                }
            }
        } else if (workspaceItem instanceof WidgetItem) {
            // The widget item is removed from the launcher and any folder is notified; only the
            // database delete below follows.
            WidgetItem folderInfo = (WidgetItem) workspaceItem;
            mLauncher.removeWidget(folderInfo);
            if (callback != null && callback instanceof FolderCallbacks) {
                FolderCallbacks folderCallback = (FolderCallbacks) callback;

                folderCallback.onItemSelected((WidgetItem) workspaceItem);
                if (folderCallback.getFolderView() != null) {
                    folderCallback.getFolderView().invalidate();
                }
            }
        } else if (workspaceItem instanceof UserFolderInfo) {
            final UserFolderInfo widget = (UserFolderInfo) workspaceItem;
            // A non-empty UserFolderInfo first asks for confirmation. The same listener handles OK and
            // Cancel. The return skips the model deletion below, so nothing is removed yet.
            if (!widget.getItems().isEmpty()) {
                final FolderDeleteConfirmListener listener = new FolderDeleteConfirmListener(
                        this, widget);
                DialogUtils
                        .showConfirmDialog(
                                getContext(),
                                getContext().getString(
                                        R.string.deletezone_userfolder_release_title),
                                getContext().getString(
                                        R.string.deletezone_userfolder_release_msg,
                                        widget.getTitle()), getContext()
                                        .getString(R.string.ok), listener,
                                getContext().getString(R.string.cancel),
                                listener);
                return;
            }
            // An empty folder has its container row deleted and is removed from the launcher. The
            // folder's own item record is then deleted below as well.
            DbManager.deleteContainer(mLauncher, (UserFolderInfo) workspaceItem);
            mLauncher.removeFolder(widget, true, false);
        } else if (workspaceItem instanceof AppWidgetItemInfo) {
            // An app widget is removed from the launcher; only the database delete below follows.
            mLauncher.removeAppWidget((AppWidgetItemInfo) workspaceItem);
        }

        // Only app shortcuts are also removed from the launcher model.
        if (workspaceItem instanceof AppShortcutInfo) {
            ((AppShortcutLauncherModel) mLauncher.getModel()).removeItem(
                    (AppShortcutInfo) workspaceItem, false, false);
        }

        // Reached by every item except a non-shortcut AppShortcutInfo and a non-empty folder,
        // including ItemInfo types matched by none of the branches above.
        DbManager.deleteItemAsync(mLauncher, workspaceItem);
    }

    @Override
    public void onDragOver(DragInfo srcDragInfo) {
        if (srcDragInfo != null
                && srcDragInfo.dragData instanceof ContextInfoProvider
                && !((ContextInfoProvider) srcDragInfo.dragData)
                        .isAvailable(getContext())) {
            return;
        }
        // initBackground comes first because hide may have cleared mTransition. A 200 ms
        // transition is started, the icon is switched to its bottom layer and the drag view is
        // tinted with mPaint.
        initBackground();
        startTransition(200);
        setLevel(1);

        srcDragInfo.dragView.setPaint(mPaint);
    }

    @Override
    public void onDragExit(DragInfo srcDragInfo) {
    }

    @Override
    public void onDrop(DragInfo srcDragInfo, DropTarget dstTarget) {
        if (srcDragInfo != null
                && srcDragInfo.dragData instanceof ContextInfoProvider
                && !((ContextInfoProvider) srcDragInfo.dragData)
                        .isAvailable(getContext())) {
            return;
        }
        // When the drop was not handled elsewhere, the background, icon level and drag-view tint
        // are reset to their idle state.
        if (!srcDragInfo.handled) {
            initBackground();
            resetTransition();
            setLevel(0);

            srcDragInfo.dragView.setPaint(null);
        }
    }

    @Override
    public void onDragPrepared(ViewAnimationListener animationCallback,
            Object dragInfo, int touchX) {
        // Null drag data passes false to setShown, which only resets the background and icon level
        // and does not hide the bar.
        boolean isShown = dragInfo != null;

        // Reset the drawables status
        mTrashView.setCompoundDrawables(mTrashDrawables[0], null, null, null);
        mTrashTopDrawable = mTrashDrawables[1];
        mTrashBottomDrawable = mTrashDrawables[2];

        if (dragInfo instanceof ContextInfoProvider) {
            mTrashView.setText(((ContextInfoProvider) dragInfo)
                    .getLabel(getContext()));
            // Try to change the icon.
            if (((ContextInfoProvider) dragInfo).getIconResId(getContext()) != 0) {
                Drawable iconDrawable = getResources().getDrawable(
                        ((ContextInfoProvider) dragInfo)
                                .getIconResId(getContext()));
                mTrashView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable,
                        null, null, null);

                // A custom icon that is not a LayerDrawable leaves both layer fields null, so
                // setLevel changes nothing for that drag.
                if (iconDrawable instanceof LayerDrawable) {
                    mTrashTopDrawable = ((LayerDrawable) iconDrawable)
                            .getDrawable(0);
                    mTrashBottomDrawable = ((LayerDrawable) iconDrawable)
                            .getDrawable(1);
                } else {
                    mTrashTopDrawable = null;
                    mTrashBottomDrawable = null;
                }
            }
        } else {
            mTrashView.setText(null);
        }
        setShown(isShown);
    }

    /**
     * Always resets the background and icon level; passing false does not hide the bar. On the
     * first show it builds the animations, registers the drop rectangle and animates in. It also
     * enters fullscreen when a launcher is set on a non-tablet device, then brings itself to the
     * front of its parent. Later calls only refresh the rectangle and visibility.
     */
    public void setShown(boolean shown) {
        initBackground();
        resetTransition();
        setLevel(0);

        if (shown) {
            if (!mShown) {
                mShown = true;
                initAnimations();
                updateDragBounds();
                startAnimation(mShowAnimation);
                if (mLauncher != null && !DeviceUtils.isTablet()) {
                    mLauncher.setFullscreen(true);
                }
                getParent().bringChildToFront(this);
                setVisibility(View.VISIBLE);
            } else {
                // Make sure we update the drop rect.
                updateDragBounds();
                // Just in case, set the visibility to View.VISIBLE
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Computes the bounds in screen coordinates. For example, a view at screen position (0, 50)
     * that is 720×96 yields the rectangle (0, 50, 720, 146). The same mRect object is passed to
     * the controller on every call.
     */
    private void updateDragBounds() {
        final int[] location = mLocation;
        getLocationOnScreen(location);
        mRect.set(location[0], location[1], location[0] + mRight - mLeft,
                location[1] + mBottom - mTop);
        mDragController.setDeleteZoneRect(mRect);
    }

    /**
     * Clearing mTransition makes the next initBackground inflate a new drawable, and clearing the
     * rectangle stops the controller from treating the old area as the delete zone.
     */
    public void hide() {
        setVisibility(View.GONE);
        mTransition = null;
        setBackgroundDrawable(null);
        mDragController.setDeleteZoneRect((RectF) null);
    }

    /**
     * Acts only while the bar is shown. On success it leaves fullscreen unless the workspace is in
     * edit mode and starts no hide animation. On failure it starts mHideAnimation. Both paths end
     * in hide().
     */
    @Override
    public void onDragFinished(boolean success) {
        initBackground();
        resetTransition();
        setLevel(0);

        if (mShown) {
            mShown = false;
            mDragController.setDeleteZoneRect((RectF) null);
            if (success) {
                if (mLauncher != null && !mLauncher.getWorkspace().isInEditMode()) {
                    mLauncher.setFullscreen(false);
                }
            } else {
                startAnimation(mHideAnimation);
            }
            hide();
        }
    }

    /**
     * Each set is built once and reused. The show set fades from 0 to 1 while sliding down from
     * one view height above its place, and the hide set does the reverse. Both take 200 ms with an
     * accelerating interpolator.
     */
    private void initAnimations() {
        if (mShowAnimation == null) {
            mShowAnimation = new FadeAnimationSet();
            final AnimationSet set = mShowAnimation;
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            set.addAnimation(new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f));
            set.setDuration(200);
        }
        if (mHideAnimation == null) {
            mHideAnimation = new FadeAnimationSet();
            final AnimationSet set = mHideAnimation;
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            set.addAnimation(new TransformTranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f));
            set.setDuration(200);
            set.setAnimationListener(new DeleteZoneAnimationListener(this));
        }
    }

    /**
     * May stay null; the code that uses the launcher checks for null, except in removeDroppedItem.
     */
    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Must be set before setShown, hide or onDragFinished run, since those call the controller
     * directly.
     */
    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

}
