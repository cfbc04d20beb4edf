/*
 * Folder icon on the desktop or dock that draws up to previewCount child icons into a preview
 * layout and acts as a drop target for items and other folders. During a drag, onDragOver enlarges
 * the icon and queues a delayed handler message. onDragExit2 then stores or merges the dropped
 * item, and finishDrop animates it into its preview slot through a DragAnimator. The animator's
 * progress reaches onProgress and onEnd, which drive the shrink animation in drawItems and notify
 * the listener saved by acceptDrop. Once resetHover sets frozen, drops are refused, and closing
 * the folder removes it.
 */
package com.qihoo360.minilauncher.apps.components.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.IconView;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.ui.dragdrop.DragView;

import unnamed.AppShortcutInfo;
import unnamed.BitmapUtils;
import unnamed.DbManager;
import unnamed.DesktopItem;
import unnamed.DialogUtils;
import unnamed.DragAnimator;
import unnamed.DragInfo;
import unnamed.DropTarget;
import unnamed.FolderCallbacks;
import unnamed.FolderChildItem;
import unnamed.FolderDeleteListener;
import unnamed.FolderIconHandler;
import unnamed.FolderIconHost;
import unnamed.FolderModel;
import unnamed.FolderPreviewLayout;
import unnamed.IconCache;
import unnamed.ItemInfo;
import unnamed.LauncherConfig;
import unnamed.MathUtils;
import unnamed.ProgressListener;
import unnamed.ShortcutItem;
import unnamed.TipType;
import unnamed.ToastUtils;
import unnamed.UserFolderInfo;
import unnamed.UserFolderListener;
import unnamed.ViewUtils;
import unnamed.ViewWrapper;

public class UserFolderIcon extends IconView implements ViewWrapper, ProgressListener, FolderIconHost,
        DropTarget {
    /**
     * Scratch buffer for screen and workspace coordinates in animateToCell; its content is not
     * kept between calls.
     */
    private final int[] screenLocation = new int[2];
    private Paint paint = new Paint();
    private FolderPreviewLayout cellLayout;
    public FolderModel folderInfo;
    public Launcher launcher;
    /**
     * Set only by resetHover and never cleared in this class. While it is true, drops are refused
     * and onFolderClosed removes the folder.
     */
    private boolean frozen = false;
    /**
     * Saved by acceptDrop whether or not the drop is accepted. Read by onEnd, and used once by
     * onFolderClosed, which then clears it.
     */
    private UserFolderListener dragListener;
    private DragAnimator dragHelper;
    private Handler handler = new FolderIconHandler(this);
    /**
     * Scratch rect reused for each preview slot in drawItems.
     */
    private Rect cellRect;
    /**
     * Last value passed to onProgress; drawItems reads it only while animating is true.
     */
    private float animationProgress;
    private boolean animating;
    private IconCache iconCache;
    /**
     * Shared scratch rect: the default target of animateToCell, the target built by
     * startPreviewAnimation, and the slot bounds in drawItems during the animation.
     */
    private final Rect tempRect = new Rect();
    /** Where the preview layout sits in this view; set by prepareIconDraw. */
    private int iconOffsetX;
    private int iconOffsetY;
    /** True while a dragged item hovers over the icon. */
    private boolean previewMode;

    public UserFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        cellRect = new Rect();

        cellLayout = LauncherConfig.getInstance(context).folderLayout;

        iconCache = IconCache.getInstance(context);
    }

    @Override protected boolean canDrag() {
        return !ViewUtils.isInteractionLocked(this);
    }

    public static Handler getHandler(UserFolderIcon icon) {
        return icon.handler;
    }

    public static void mergeFolderInto(UserFolderIcon icon, FolderModel folder) {
        icon.mergeFolder(folder);
    }

    @Override public final void resetHover() {
        frozen = true;
    }

    public boolean isFrozen() {
        return frozen;
    }

    @Override public View asView() {
        return getIconView();
    }

    @Override protected boolean isFolderIcon() {
        return true;
    }

    @Override public void invalidateDrawable(Drawable drawable) {
        if (!Workspace.isDragSuppressed) {
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * Inflates without attaching to viewGroup, so the caller adds the view. Only a UserFolderInfo
     * gets the workspace click listener, and the model is given its icon last.
     */
    public static UserFolderIcon create(Launcher launcher, ViewGroup viewGroup, FolderModel<?, UserFolderIcon> app) {
        final UserFolderIcon icon = (UserFolderIcon) LayoutInflater.from(launcher).inflate(
                R.layout.user_folder_icon, viewGroup, false);
        icon.folderInfo = app;
        icon.launcher = launcher;
        icon.setIcon(new BitmapDrawable(launcher.getResources(), IconCache.getInstance(launcher).getDefaultIcon()));
        icon.setText(app.getTitle());
        icon.setTag(app);
        if (app instanceof UserFolderInfo) {
            icon.setOnClickListener(launcher.getWorkspace().folderClickListener);
        }

        app.setFolderIcon(icon);

        return icon;
    }

    @Override public IconView getIconView() {
        return this;
    }

    @Override public View getContentView() {
        return this;
    }

    @Override public boolean acceptDrop(DragInfo dragInfo, UserFolderListener dragListener) {
        // The drop is judged first, then the listener is stored even for a refused drop, replacing
        // any earlier one.
        final boolean result = acceptsDrop(dragInfo);
        setListener(dragListener);
        return result;
    }

    @Override public boolean acceptsDrop(DragInfo dragInfo) {
        // Checks run in order. A frozen icon or an open folder refuses silently, another folder is
        // accepted here, and only the later refusals show a toast.
        boolean result;
        if (frozen) {
            result = false;
        } else if (folderInfo.isOpen()) {
            result = false;
        } else if (dragInfo.dragData instanceof FolderModel) {
            result = true;
        } else if (!(dragInfo.dragData instanceof DesktopItem)) {
            ToastUtils.showToast(launcher, R.string.fail_to_drop_this_icon);
            result = false;
        } else {
            DesktopItem item = (DesktopItem) dragInfo.dragData;
            // A duplicate is refused before movability is checked, so it gets its own message.
            if (folderContains(item)) {
                ToastUtils.showToast(launcher, R.string.folder_already_contains_item);
                result = false;
            } else {
                result = item.isMovable();
                if (!result) {
                    ToastUtils.showToast(launcher, R.string.fail_to_drop_this_icon);
                }
            }
        }

        return result;
    }

    protected boolean isFromOtherFolder(DesktopItem item) {
        // Compares the item's container id with this folder's id, so any item outside this folder
        // counts, including desktop items.
        return item.getPosition().getContainer() != folderInfo.getId();
    }

    private boolean folderContains(DesktopItem item) {
        return folderInfo.containsItem(item);
    }

    private void setListener(UserFolderListener dragListener) {
        this.dragListener = dragListener;
    }

    private void mergeFolder(FolderModel dragInfo) {
        // Nothing happens unless both this folder and the dragged one are UserFolderInfo. The
        // launcher gets the dragged folder first and this folder second.
        if (!(folderInfo instanceof UserFolderInfo)) {
            return;
        }
        if (dragInfo instanceof UserFolderInfo) {
            launcher.mergeFolders(UserFolderInfo.class.cast(dragInfo), UserFolderInfo.class.cast(folderInfo));
            invalidate();
        }
    }

    @Override public void onDragExit2(DragInfo dragInfo) {
        if (dragInfo.dragData instanceof FolderModel) {
            final FolderModel dragFolder = (FolderModel) dragInfo.dragData;
            // A dragged folder is only confirmed here by a dialog, and the same listener handles
            // both buttons. Any other payload is cast to DesktopItem.
            FolderDeleteListener deleteListener = new FolderDeleteListener(this, dragFolder);

            DialogUtils.showDialog(getContext(),
                    getContext().getString(R.string.global_warmth_warning),
                    getContext().getString(R.string.merge_folder_message, dragFolder.getTitle(),
                            folderInfo.getTitle()),
                    getContext().getString(R.string.ok), deleteListener,
                    getContext().getString(R.string.cancel), deleteListener);
        } else {
            final DesktopItem item = (DesktopItem) dragInfo.dragData;
            if (item instanceof FolderChildItem) {
                // The drag source learns of the pick only when its callback is a FolderCallbacks.
                if (dragInfo.animationCallback instanceof FolderCallbacks) {
                    FolderCallbacks listener = (FolderCallbacks) dragInfo.animationCallback;
                    listener.onItemSelected(item);
                }

                // The cast assumes this folder is a UserFolderInfo. The item is appended and saved
                // under this folder's id before its drop animation starts.
                FolderChildItem folderItem = (FolderChildItem) item;
                ((UserFolderInfo) folderInfo).appendItem(folderItem);
                DbManager.saveItem(launcher, (ItemInfo) item, folderInfo.getId());

                finishDrop(dragInfo, item);
            } else if (item instanceof ShortcutItem) {
                if (folderInfo instanceof UserFolderInfo) {
                    // The shortcut's detail view is what enters the folder, sorted into place. It,
                    // not the dragged shortcut, is animated and saved, and saving comes after the
                    // animation starts.
                    AppShortcutInfo appInfo = ((ShortcutItem) item).getDetailView();
                    folderInfo.insertSorted(appInfo);

                    finishDrop(dragInfo, appInfo);
                    DbManager.saveItem(launcher, appInfo, folderInfo.getId());
                }
            } else {
                // Other items are only animated; nothing is stored or saved here.
                finishDrop(dragInfo, item);
            }

            // Cleared in every branch, so drawItems stops skipping the item.
            item.setSelected(false);
            invalidate();
        }
    }

    @Override public void onDragOver(DragInfo dragInfo) {
        if (frozen || !folderInfo.acceptsDrop(dragInfo.dragData)) {
            return;
        }

        // Each call enlarges the icon again and restarts the delayed message, so it fires only
        // 1500 ms after the last onDragOver.
        startAnimating();
        dragInfo.dragView.onStartPreview();

        if (!Workspace.isDragSuppressed && isDropAllowed(dragInfo.dragData)) {
            scheduleDelayedOpen();
        }
    }

    public boolean isDropAllowed(Object o) {
        // True for a movable desktop item that either already belongs to this folder or is not yet
        // among its items.
        if (o instanceof DesktopItem && ((DesktopItem) o).isMovable()) {
            if (!isFromOtherFolder((DesktopItem) o)) {
                return true;
            }
            if (isFromOtherFolder((DesktopItem) o) && !folderContains((DesktopItem) o)) {
                return true;
            }
        }
        return false;
    }

    public void finishDrop(DragInfo dragInfo2, DesktopItem dragInfo) {
        // Hover scaling is undone only while the view has a parent. The pending delayed message is
        // always dropped before the item is animated.
        if (getParent() != null)
            clearHoverState();
        cancelPendingOpen();
        acceptItem(dragInfo2, dragInfo);
    }

    @Override public void onDragExit(DragInfo dragInfo) {
    }

    @Override public void onDrop(DragInfo dragInfo, DropTarget dropTarget) {
        if (frozen)
            return;
        // Ends the hover: the enlargement and the drag view preview are undone and the queued
        // message is removed.
        stopAnimating();
        dragInfo.dragView.onStopPreview();
        handler.removeMessages(1);
    }

    @Override protected void drawContent(Canvas canvas) {
        drawItems(canvas, iconOffsetX, iconOffsetY, true);
    }

    @Override protected void drawWithTip(Canvas canvas) {
        {
            // The new tip shows if any non-shortcut app in the folder has a launch record. The
            // folder must be a UserFolderInfo.
            boolean shouldTipNew = false;
            Iterator<FolderChildItem> i = ((UserFolderInfo) folderInfo).getItems().iterator();
            while (i.hasNext()) {
                FolderChildItem fci = i.next();
                if (fci instanceof AppShortcutInfo) {
                    AppShortcutInfo info = (AppShortcutInfo) fci;
                    if (!info.isShortcut() && launcher.getLaunchRecord(info.getComponent2()) != null) {
                        shouldTipNew = true;
                    }
                }
            }
            if (shouldTipNew) {
                showTip(TipType.TIP_NEW, false);
            } else {
                hideTip(false);
            }
        }
        drawItems(canvas, iconOffsetX, iconOffsetY, true);
    }

    private void cancelPendingOpen() {
        handler.removeMessages(1);
    }

    private final boolean acceptItem(DragInfo dragInfo) {
        return acceptItem(dragInfo, (DesktopItem) dragInfo.dragData);
    }

    private final boolean acceptItem(DragInfo dragInfo, DesktopItem item) {
        boolean result;
        // A null item or a frozen icon is refused without changes. Otherwise the item is
        // deselected and animated, and animateToCell works out the slot because no target is
        // passed.
        if (item == null) {
            result = false;
        } else if (frozen) {
            result = false;
        } else {
            item.setSelected(false);
            animateToCell(dragInfo.dragView, item, null);
            invalidate();

            result = true;
        }
        return result;
    }

    private void animateToCell(DragView dragView, DesktopItem item, Rect targetRect) {
        final int[] location = screenLocation;
        // Without a given target, the rect is the preview slot the item holds, or the next free
        // one if it is absent. Example: with previewCount 4 and an absent item in a folder of 5,
        // index 5 ≥ 4, so the target collapses to a zero-size point at the preview's centre.
        if (targetRect == null) {
            targetRect = tempRect;
            int fullyVisibleItemSeqNoInFolder = folderInfo.indexOfItem(item);
            if (fullyVisibleItemSeqNoInFolder < 0) {
                fullyVisibleItemSeqNoInFolder = folderInfo.getItems().size();
            }
            if (fullyVisibleItemSeqNoInFolder >= cellLayout.previewCount) {
                location[0] = cellLayout.width >> 1;
                location[1] = cellLayout.height >> 1;
                targetRect.set(location[0], location[1], location[0], location[1]);
            } else {
                cellLayout.getPreviewBounds(fullyVisibleItemSeqNoInFolder, targetRect);
            }

            if (folderInfo.isUserFolder()) {
                // When isUserFolder is true, the target sits in the view found in the dock by this
                // folder's tag, so that view must exist. It is measured on screen without its
                // padding.
                View realPreviousFolderIcon = launcher.getDockbar().findViewWithTag(folderInfo);
                realPreviousFolderIcon.getLocationOnScreen(location);
                float previousFolderRealWidth = realPreviousFolderIcon.getWidth()
                        - realPreviousFolderIcon.getPaddingLeft() - realPreviousFolderIcon.getPaddingRight();
                float previousFolderRealHeight = realPreviousFolderIcon.getHeight()
                        - realPreviousFolderIcon.getPaddingTop() - realPreviousFolderIcon.getPaddingBottom();

                // fit the preview into the icon at a height-to-width ratio of 1.2
                float paddingAdjust;
                // Example: 100 wide and 150 high gives 1.5 > 1.2, so paddingAdjust = (150 − 120) /
                // 2 = 15. A view 100 by 100 gets no adjust and a width of 100 / 1.2 ≈ 83.
                if (previousFolderRealHeight / previousFolderRealWidth > 1.2F) {
                    paddingAdjust = (previousFolderRealHeight - previousFolderRealWidth * 1.2F) / 2.0F;
                } else {
                    paddingAdjust = 0;
                    previousFolderRealWidth = previousFolderRealHeight / 1.2F;
                }
                // The fitted width is centred in the full view width, and the slot rect is scaled
                // from the preview width to it before moving on screen.
                location[0] = (int) (location[0] + (realPreviousFolderIcon.getWidth() - previousFolderRealWidth) / 2);
                location[1] = (int) (location[1] + realPreviousFolderIcon.getPaddingTop() + paddingAdjust);
                targetRect.scale(previousFolderRealWidth / cellLayout.width);
                targetRect.offset(location[0], location[1]);
            } else {
                getLocationOnScreen(location);
                // Shift binds looser than minus, so this adds half the leftover width, centring
                // the preview as prepareIconDraw does.
                location[0] += getWidth() - cellLayout.width >> 1;
                location[1] += mPaddingTop;
                targetRect.offset(location[0], location[1]);
            }
        }

        if (folderInfo instanceof UserFolderInfo) {
            // When isUserFolder is false, the top-left corner is mapped into workspace
            // coordinates. The rect is scaled by the workspace scale, with 0 treated as 1, and
            // moved to that point.
            if (!folderInfo.isUserFolder()) {
                location[0] = targetRect.left;
                location[1] = targetRect.top;
                launcher.getWorkspace().mapToWorkspace(location);

                float scale = launcher.getWorkspace().getScale();
                if (scale == 0)
                    scale = 1;
                if (scale != 1) {
                    targetRect.scale(scale);
                }
                targetRect.offsetTo(location[0], location[1]);
            }
        }

        if (dragHelper == null) {
            // Created on the first animation and reused afterwards; drawItems asks it which item
            // is in flight.
            dragHelper = new DragAnimator(this);
        }

        final int alignMarginSize = cellLayout.width;
        dragView.setDragOffset(getPaddingTop(), alignMarginSize);
        // The drag keeps its view for the drop animation, which lets go of it at the end.
        launcher.getDragControllerRef().getDragStateHelper().dropEnabled = true;

        dragHelper.animateTo(dragView, item, targetRect);
    }

    public void startPreviewAnimation(DragInfo dragInfo, int[] touchPointAtDisprearAnimStart) {
        // A folder without a second item has nothing to animate.
        if (folderInfo.getItems().size() < 2)
            return;
        // Moves the touch point left by half the preview width and down by the top padding, so
        // slot 1's bounds land where the preview would start.
        touchPointAtDisprearAnimStart[0] -= cellLayout.width >> 1;
        touchPointAtDisprearAnimStart[1] += getPaddingTop();

        cellLayout.getPreviewBounds(1, tempRect);
        tempRect.offset(touchPointAtDisprearAnimStart[0], touchPointAtDisprearAnimStart[1]);
        // The folder's second item flies to slot 1. Setting animating lets onProgress and
        // drawItems play the shrink step.
        animateToCell(dragInfo.dragView, (DesktopItem) folderInfo.getItems().get(1), tempRect);
        animating = true;

        invalidate();
    }

    private void drawItems(Canvas canvas, int tx, int ty, boolean myDragFacing) {
        // When selections are hidden, an open folder draws no preview.
        if (myDragFacing && folderInfo.isOpen())
            return;
        final int itemCount = folderInfo.getItems().size();
        // itemDrawnSeqNo grows only after an item passes every skip. Skipped items leave no gap,
        // and at most previewCount icons are drawn.
        for (int i = 0, itemDrawnSeqNo = 0; i < itemCount && itemDrawnSeqNo < cellLayout.previewCount; i++) {
            final DesktopItem item = (DesktopItem) folderInfo.getItems().get(i);
            if (item.isSelected() && myDragFacing && !folderInfo.isOpen())
                continue;
            if (dragHelper != null && dragHelper.isDraggingObject(item))
                continue;

            final Drawable drawable = item.loadDrawable(iconCache);
            final Bitmap bitmapIcon = BitmapUtils.drawableToBitmap(drawable);
            if (!BitmapUtils.isUsable(bitmapIcon)) {
                continue;
            }

            cellLayout.getPreviewBounds(itemDrawnSeqNo++, cellRect);

            // During the animation each icon starts from the full bounds and shrinks toward its
            // slot. Example: full width 100, slot width 40 and progress 0.5 give a shrink of 0.3,
            // so the rect is 70 wide and moved to half the slot's left and top.
            if (animating) {
                tempRect.set(cellRect);
                cellLayout.getFullBounds(cellRect);

                // shrink animation:
                float widthShrink = animationProgress * (cellRect.width() - tempRect.width()) / cellRect.width();
                cellRect.scale(1 - widthShrink);

                // move animation: changeTop, changeLeft
                float changeLeft = tempRect.left * animationProgress;
                float changeTop = tempRect.top * animationProgress;
                cellRect.offsetTo((int) changeLeft, (int) changeTop);
            }

            // tx and ty move slot coordinates into this view; createDrawable passes 0, 0 to draw
            // into a bare bitmap.
            cellRect.offset(tx, ty);
            canvas.drawBitmap(bitmapIcon, null, cellRect, paint);
        }
    }

    @Override public void onFolderOpened() {
        clearHoverState();
        setShowImageOnly(true);
        invalidate();
    }

    @Override public void onFolderClosed() {
        clearHoverState();
        setShowImageOnly(false);
        invalidate();
        postInvalidate();
        destroyDrawingCache();

        // After resetHover, closing the folder removes it from the launcher.
        if (frozen) {
            launcher.removeFolder((UserFolderInfo) folderInfo, false, true);
        }
        // The saved listener is used once and then dropped.
        if (dragListener != null) {
            dragListener.bindFolderIcon(this);
            setListener(null);
        }
    }

    /**
     * Takes the preview layout from the config again and centres it horizontally below the top
     * padding.
     */
    private void prepareIconDraw() {
        // The layout is read again each time, so a changed config applies before the next draw.
        cellLayout = LauncherConfig.getInstance(mContext).folderLayout;
        iconOffsetX = (getWidth() - cellLayout.width) >> 1;
        iconOffsetY = getPaddingTop();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareIconDraw();
    }

    /**
     * While a dragged item hovers, the icon is drawn slightly enlarged.
     */
    private void setPreviewMode(boolean preview) {
        previewMode = preview;
        setScaleX(preview ? 1.1f : 1.0f);
        setScaleY(preview ? 1.1f : 1.0f);
        invalidate();
    }

    private void clearHoverState() {
        if (previewMode) {
            setPreviewMode(false);
        }
    }

    public void startAnimating() {
        setPreviewMode(true);
    }

    public void stopAnimating() {
        setPreviewMode(false);
    }

    private void scheduleDelayedOpen() {
        // At most one message 1 is queued, because each call removes the earlier one and restarts
        // the 1500 ms delay.
        handler.removeMessages(1);
        final Message message = MathUtils.obtainMessage(handler, 1, null, null);
        handler.sendMessageDelayed(message, 1500L);
    }

    public Drawable getDrawable() {
        return createDrawable(true);
    }

    public Drawable createDrawable(boolean hideSubItemSelection) {
        // The preview is drawn onto a mutable ARGB_8888 copy of the default icon after the layout
        // is refreshed. Passing false also draws selected items and draws even an open folder.
        Bitmap bitmap = IconCache.getInstance(mContext).getDefaultIcon().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        prepareIconDraw();
        drawItems(canvas, 0, 0, hideSubItemSelection);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override public void onEditStart() {
        setIcon(new BitmapDrawable(getResources(), IconCache.getInstance(mContext).getDefaultIcon()));
        // The cached drawing is dropped so the next draw shows the reset default icon.
        destroyDrawingCache();
        invalidate();
    }

    @Override public void onProgress(float progress) {
        // Progress that arrives while no animation runs is ignored.
        if (animating) {
            animationProgress = progress;
            invalidate();
        }
    }

    @Override public void onEnd() {
        animating = false;
        invalidate(); // draw a normal folder

        // The drag controller's drag view is cleared before the saved listener hears that the drop
        // animation ended. The listener is kept for onFolderClosed.
        launcher.getDragControllerRef().setDragView(null);
        if (dragListener != null) {
            dragListener.onDropAnimationEnd(this);
        }
    }
}
