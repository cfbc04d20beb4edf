/*
 * Runs a touch-driven drag-and-drop session for the launcher screens. The dragged view is
 * snapshotted into a bitmap and shown in a floating DragView that follows the finger. The
 * registered drop target under the finger is worked out on each move, and the drop is delivered to
 * it at the end. onInterceptTouch records the down point and claims the event stream once a drag
 * is live; startDragView or startDrag must set up that drag. After that, onTouchEvent moves the
 * view, switches targets and arms edge auto-scrolling through AutoScroller. In scaled workspace
 * mode, screen coordinates are unscaled around a fixed center. The shared dragObject carries
 * position, offsets and payload, and endDrag resets the session.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.qihoo360.minilauncher.AbstractWorkspace;
import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;
import com.qihoo360.minilauncher.screens.DeleteZone;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.ui.dragdrop.DragView;

import java.util.ArrayList;
import java.util.List;

public class DragController
{
    private Context context;
    private Handler handler;
    /**
     * Used only for a short buzz when a global drag starts.
     */
    private final Vibrator vibrator;

    /**
     * True from a successful createDragView until endDrag; touch handling, cancelDrag and endDrag
     * all act only while it is set.
     */
    private boolean dragging;

    /**
     * Clamped raw position of the last ACTION_DOWN. startDragView and createDragView measure
     * offsets from it, so a down event must pass through onInterceptTouch or onTouchEvent before a
     * drag starts.
     */
    private float downX;
    private float downY;

    /**
     * Scratch rectangle reused by every hit test, so its contents are only valid right after one.
     */
    private Rect hitRect = new Rect();
    /**
     * Scratch buffer shared by startDragView, alignToTarget, enterInitialDropTarget,
     * findDropTargetAt and dropAtPosition; each caller must read it before another of these runs.
     */
    private final int[] locationBuffer = new int[2];
    /**
     * Kept apart from locationBuffer so dropAtPosition can read the drag view's position without
     * overwriting the drop coordinates it has just computed.
     */
    private final int[] screenLocation  = new int[2];

    /**
     * Screen position of the drag image's top left, after scaling or after recentring it on the
     * touch point.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    /**
     * Reused for each drop; readVelocity fills it and dropAtPosition passes it on as the anchor.
     */
    private final PointF velocity = new PointF();
    /**
     * Null after endDrag; trackVelocity obtains a fresh tracker on the next event.
     */
    private VelocityTracker velocityTracker;

    private DragInfo dragObject = new DragInfo();
    private DragListener dragListener;

    /**
     * Used to hide the soft keyboard and to attach the DragView, so setWindowToken must be called
     * before a drag.
     */
    private IBinder windowToken;
    private ArrayList<DragEventListener> dragListeners = new ArrayList<DragEventListener>();
    /**
     * Package-visible because AutoScroller iterates it directly.
     */
    ArrayList<DragStateListener> scrollListeners = new ArrayList<DragStateListener>();
    private View sourceView;
    /**
     * A source view equal to this one is not made visible again by endDrag.
     */
    private View originView;
    private View moveTarget;
    /**
     * Its width and height bound the edge scroll zones and the vertical range in onTouchEvent, so
     * it must be set before drag touches arrive.
     */
    private View workspaceView;

    /**
     * Order matters: findDropTargetAt searches from the last added to the first, after any visible
     * delete zones.
     */
    private ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    /**
     * Target under the finger after the last move; each ACTION_DOWN seen by onInterceptTouch
     * clears it.
     */
    private DropTarget currentDropTarget;
    /**
     * Set when a target is left during a move or on cancel. It makes dropAtPosition search again
     * instead of trusting currentDropTarget. Each move starts by clearing it, and so does a
     * delivered drop.
     */
    private boolean dropPending;
    /**
     * While false, touch coordinates are not unscaled and ScreenEditView targets are not
     * hit-tested; endDrag sets it back to true.
     */
    private boolean acceptingDrops = true;
    private boolean pendingEnter = false;
    /**
     * Compared with the drag view's window position, so it must be in the same window coordinates.
     */
    private RectF deleteZoneRect;
    private AutoScroller autoScroller = new AutoScroller(this);
    /**
     * 0 when idle, 1 when an edge auto-scroll is armed and an AutoScroller run is posted;
     * AutoScroller writes 0 back when it runs.
     */
    int scrollState = 0;
    /**
     * Width in pixels of the left and right edge bands that trigger auto-scrolling.
     */
    private int scrollZone;
    private InputMethodManager inputMethodManager;

    public void clearScrollListeners()
    {
        this.scrollListeners.clear();
    }
    
    /**
     * Added listeners receive the scroll-phase callbacks that AutoScroller sends.
     */
    public void addScrollListener(DragStateListener scrollListener)
    {
        this.scrollListeners.add(scrollListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // constructor
    ///////////////////////////////////////////////////////////////////////////

    public DragController(Context context)
    {
        final Resources r = context.getResources();

        this.context = context;
        this.handler = new Handler();

        this.scrollZone = r.getDimensionPixelSize(R.dimen.scroll_zone);

        // Obtained up front; endDrag recycles it and trackVelocity replaces it on demand.
        this.velocityTracker = VelocityTracker.obtain();
        this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Claims every key event while a drag is in progress, without looking at the key.
     */
    public boolean handleKeyEvent(KeyEvent event)
    {
        return this.dragging;
    }

    /**
     * Tears down the drag once; repeat calls only redo the tail reset. success is passed straight
     * to each listener's onDragFinished.
     */
    private void endDrag(boolean success)
    {
        boolean delayed = false;
        if (this.dragging)
        {
            this.dragging = false;

            // Only a source other than originView is made visible again.
            if (this.sourceView != null && this.sourceView != this.originView)
            {
                this.sourceView.setVisibility(View.VISIBLE);
            }

            if (this.dragObject.dragView != null)
            {
                // A drag view left for a drop animation (dropEnabled) is not removed here;
                // finishing is then deferred to setDragView(null).
                delayed = this.dragObject.dropEnabled;
                if (!delayed)
                {
                    this.dragObject.dragView.remove();
                }
                this.dragObject.dragView = null;
            }

            if (this.dragObject.animationCallback != null)
            {
                this.dragObject.animationCallback = null;
            }

            // Listeners are not told when the view was kept, so onDragFinished reaches them once,
            // from whichever of endDrag or setDragView comes last.
            if (!delayed)
            {
                for (DragEventListener dragListener : this.dragListeners)
                {
                    dragListener.onDragFinished(success);
                }
            }

            this.sourceView = null;
            this.originView = null;
        }

        // Runs even when no drag was live: scroll listeners get onDragCancel, the velocity tracker
        // is released and drops are accepted again.
        this.autoScroller.notifyScrollEnd();
        this.releaseVelocityTracker();

        this.acceptingDrops = true;
    }

    /**
     * Returns false when no bitmap can be made; otherwise returns createDragView's result. The
     * source view is hidden only when that succeeds.
     */
    public boolean startDragView(View source, ViewAnimationListener animationCallback, Object dragInfo,
                                 int dragAction, boolean globalDrag, boolean dragDelayed)
    {
        this.sourceView = source;

        // Snapshots of drags handled by ScreenEditView are never scaled, even in scaled mode.
        boolean useWorkspaceDragBitmap = animationCallback instanceof ScreenEditView;

        Bitmap bitmap =
                this.createDragBitmap(source, useWorkspaceDragBitmap);

        if (bitmap == null)
        {
            return false;
        }

        final int[] loc = this.locationBuffer;
        source.getLocationOnScreen(loc);

        this.dragOffsetX = loc[0];
        this.dragOffsetY = loc[1];

        int dragWidth = source.getMeasuredWidth();
        int dragHeight = source.getMeasuredHeight();

        // The unscaled screen position is mapped into the scaled workspace around a center at half
        // the screen width and at the top bar height plus top padding plus status bar height. The
        // size shrinks by the same factor.
        if (Workspace.scaledMode && this.context instanceof Launcher && !useWorkspaceDragBitmap)
        {
            int centerX = DisplayUtils.getScreenWidth(this.context) / 2;
            int centerY = AppConfig.topBarHeight + AppConfig.topPadding +
                    DeviceUtils.getStatusBarHeight(this.context);

            this.dragOffsetX =
                    (int)MathUtils.scaleAround(this.dragOffsetX, centerX, Workspace.scaleFactor);

            this.dragOffsetY =
                    (int)MathUtils.scaleAround(this.dragOffsetY, centerY, Workspace.scaleFactor);

            dragWidth = (int)(dragWidth * Workspace.scaleFactor);
            dragHeight = (int)(dragHeight * Workspace.scaleFactor);
        }

        final int left = this.dragOffsetX;
        final int right = left + dragWidth;
        final int top = this.dragOffsetY;
        final int bottom = top + dragHeight;

        final boolean pointInView =
                left <= this.downX && this.downX <= right && top <= this.downY && this.downY <= bottom;

        // If the finger is outside the snapshot's rectangle, the image is centred on it instead;
        // for example, downX 500 and width 100 give an offset of 450.
        if (!pointInView)
        {
            this.dragOffsetX = (int)(this.downX - dragWidth / 2.0F);
            this.dragOffsetY = (int)(this.downY - dragHeight / 2.0F);
        }

        // With dragDelayed set, the view-start listener hears about the drag before the drag view
        // exists.
        if (dragDelayed)
        {
            this.notifyDragBegin(dragInfo);
        }

        // The whole bitmap is used as the drag region.
        final boolean b = this.createDragView(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), animationCallback, dragInfo, dragAction, globalDrag);

        if (b)
        {
            // Action 0 removes the source from layout, action 2 keeps its space but hides it, and
            // any other action leaves it visible.
            if (dragAction == 0)
            {
                source.setVisibility(View.GONE);
            }
            else if (dragAction == 2)
            {
                source.setVisibility(View.INVISIBLE);
            }
        }

        return b;
    }

    /**
     * Sends the icon-start callback, then drags with action 1, which leaves the source visible.
     * dragDelayed is false, so no view-start callback follows. The boolean result is discarded.
     */
    public void startDrag(View viewImage, ViewAnimationListener animatedView,
                          Object dragInfo, int dragAction, boolean dragging, Drawable dragDrawable)
    {
        if (this.dragListener != null)
        {
            this.dragListener.onDragStartWithIcon(dragInfo, dragDrawable);
        }

        this.startDragView(viewImage, animatedView, dragInfo, 1, dragging, false);
    }

    public void setWorkspaceView(View view)
    {
        this.workspaceView = view;
    }

    public void setDeleteZoneRect(RectF rect)
    {
        this.deleteZoneRect = rect;
    }

    public boolean isDropPending()
    {
        return this.dropPending;
    }

    /** The drag in flight: its view, payload and whether its view stays for a drop animation. */
    public DragInfo getDragStateHelper() {
        return this.dragObject;
    }

    /**
     * Hands the drag its view; null lets go of it once a drop animation is over. A drop that left
     * its drag to that animation (dropEnabled) is then finished once, as accepted; endDrag does it
     * when the animation ended before the drag did.
     */
    public void setDragView(DragView dragView) {
        this.dragObject.dragView = dragView;
        if (dragView == null && this.dragObject.dropEnabled) {
            this.dragObject.dropEnabled = false;
            if (!this.dragging) {
                for (DragEventListener dragListener : this.dragListeners) {
                    dragListener.onDragFinished(true);
                }
            }
        }
    }

    public boolean isDragging()
    {
        return this.dragging;
    }

    public View getSourceView()
    {
        return this.sourceView;
    }

    public DragInfo getDragObject()
    {
        return this.dragObject;
    }

    public DropTarget getCurrentDropTarget()
    {
        return this.currentDropTarget;
    }


    public void setAcceptingDrops(boolean acceptingDrops)
    {
        // pendingEnter is raised only on a switch from false to true. The next change of drop
        // target consumes it and realigns the drag coordinates through alignToTarget.
        this.pendingEnter = !this.acceptingDrops && acceptingDrops;
        this.acceptingDrops = acceptingDrops;
    }

    public void setOriginView(View originView)
    {
        this.originView = originView;
    }

    /**
     * Re-expresses dragObject.x and y, which are local to newTarget, in unscaled terms.
     */
    private void alignToTarget(DropTarget newTarget)
    {
        int[] loc = this.locationBuffer;
        newTarget.getLocationOnScreen(loc);

        Rect r = this.hitRect;
        newTarget.getHitRect(r);
        newTarget.getLocationOnScreen(loc);
        r.offset(loc[0] - newTarget.getLeft(), loc[1] - newTarget.getTop());

        // Target-local coordinates become screen coordinates by adding the target's screen
        // location.
        int l = dragObject.x + loc[0];
        int t = dragObject.y + loc[1];

        if (Workspace.scaledMode && (this.context instanceof Launcher)
                && this.acceptingDrops)
        {
            int centerX = DisplayUtils.getScreenWidth(this.context) / 2;
            int centerY =
                    AppConfig.topBarHeight + AppConfig.topPadding + DeviceUtils.getStatusBarHeight(this.context);

            // The position is unscaled around the same center used for scaling, then converted
            // back to target-local below.
            l = (int)MathUtils.unscaleAround(l, centerX, Workspace.scaleFactor);
            t = (int)MathUtils.unscaleAround(t, centerY, Workspace.scaleFactor);
        }

        this.dragObject.x = l - loc[0];
        this.dragObject.y = t - loc[1];
    }

    public void setDragListener(DragListener dragListener)
    {
        this.dragListener = dragListener;
    }

    private void notifyDragBegin(Object dragInfo)
    {
        if (dragListener != null)
        {
            dragListener.onDragStartWithView(dragInfo, sourceView);
        }
    }

    /**
     * Hides the keyboard, notifies listeners, fills dragObject for the new drag and shows a
     * DragView at the down point. Returns whether the drag is now live.
     */
    private boolean createDragView(Bitmap bitmap, int regionLeft, int regionTop, int regionWidth,
                                   int regionHeight, ViewAnimationListener animatedView, Object dragInfo, int dragAction, boolean globalDrag) {

        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        this.inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0);

        // Listeners are told before the drag view is built, so onDragPrepared may run even when
        // creation then fails.
        for (DragEventListener dragListener : this.dragListeners) {
            dragListener.onDragPrepared(animatedView, dragInfo, dragAction);
        }

        final int desktopTouchX = (int) this.downX - this.dragOffsetX;
        final int desktopTouchY = (int) this.downY - this.dragOffsetY;

        float touchOffsetX;
        float touchOffsetY;

        // For a widget dragged from ScreenEditView, the touch offset is half the widget's span on
        // the workspace's child 1 CellLayout. The finger then holds the widget's center wherever
        // the thumbnail was touched.
        if (dragInfo instanceof WidgetDescriptor && animatedView instanceof ScreenEditView) {
            int hSpan;
            int vSpan;

            if (dragInfo instanceof WidgetDescriptor) {
                hSpan = ((WidgetDescriptor) dragInfo).getWidth();
                vSpan = ((WidgetDescriptor) dragInfo).getHeight();
            } else {
                hSpan = 1;
                vSpan = 1;
            }
            CellLayout cellLayout =
                    (CellLayout) ((ScreenEditView) animatedView).getLauncher().getWorkspace().getChildAt(1);

            touchOffsetX = cellLayout.getSpanWidth(hSpan) / 2;
            touchOffsetY = cellLayout.getSpanHeight(vSpan) / 2;
        }
        else {
            touchOffsetX = this.downX - this.dragOffsetX;
            touchOffsetY = this.downY - this.dragOffsetY;
        }

        // Offsets are stored in unscaled units; for example, a 60 px offset at scale 0.8 becomes
        // 75.
        if (Workspace.scaledMode && this.context instanceof Launcher) {
            touchOffsetX /= Workspace.scaleFactor;
            touchOffsetY /= Workspace.scaleFactor;
        }

        // handled stays false until a drop or cancel, and dropEnabled starts cleared for every new
        // drag.
        this.dragObject.handled = false;
        this.dragObject.xOffset = (int) touchOffsetX;
        this.dragObject.yOffset = (int) touchOffsetY;
        this.dragObject.animationCallback = animatedView;
        this.dragObject.dragData = dragInfo;
        this.dragObject.dropEnabled = false;

        if (globalDrag) {
            this.vibrator.vibrate(35L);
        }

        try {
            // A drag view left over from an earlier drag is destroyed before the new one is built.
            if (this.dragObject.dragView != null) {
                this.dragObject.dragView.destroy();
            }

            this.dragObject.dragView =
                    new DragView(this.context, bitmap, desktopTouchX, desktopTouchY, regionLeft, regionTop, regionWidth, regionHeight, 1002);

            // dragging becomes true only after show returns, so a failure before it leaves the
            // drag off.
            this.dragObject.dragView.show(this.windowToken, (int) this.downX, (int) this.downY);
            this.dragging = true;

        } catch (OutOfMemoryError e) {
            // dragging is still false here, so cancelDrag only performs endDrag's tail reset, and
            // the method returns false.
            this.cancelDrag(false);
            this.dragging = false;
        }

        return this.dragging;
    }

    // Enters the drop target under the drag origin if none is current yet.
    public void enterInitialDropTarget()
    {
        if (this.currentDropTarget == null)
        {
            final int[] loc = this.locationBuffer;
            // The lookup uses dragOffsetX/Y, the top left of the drag image on screen, not the
            // finger. loc receives coordinates local to the hit target.
            DropTarget target = this.findDropTargetAt(this.dragOffsetX, this.dragOffsetY, loc);

            if (target != null)
            {
                this.dragObject.x = loc[0];
                this.dragObject.y = loc[1];
                // onDragOver is the same entering call that onTouchEvent makes when the finger
                // reaches a new target.
                target.onDragOver(this.dragObject);
                this.currentDropTarget = target;
            }
        }
    }

    /**
     * Returns a standalone copy of the view's drawing cache, scaled in scaled mode unless
     * useWorkspaceDragBitmap is set, or null on failure. The view's caching flags are put back as
     * they were.
     */
    private Bitmap createDragBitmap(View view, boolean useWorkspaceDragBitmap)
    {
        Bitmap bitmap;

        try
        {
            // A wrapper is snapshotted through the view it exposes.
            if (view instanceof ViewWrapper)
            {
                view = ((ViewWrapper)view).asView();
            }

            // Focus and pressed state are cleared so the snapshot shows the view in its normal
            // look.
            view.clearFocus();
            view.setPressed(false);

            // Caching is forced on for the snapshot; the finally block restores the previous
            // setting.
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);

            int color = view.getDrawingCacheBackgroundColor();

            try
            {
                // The cache background is set to 0. If it was non-zero, the stale cache is dropped
                // so the rebuild does not carry the old background.
                view.setDrawingCacheBackgroundColor(0);

                if (color != 0)
                {
                    view.destroyDrawingCache();
                }

                view.buildDrawingCache();
                Bitmap source = view.getDrawingCache();

                if (source == null)
                {
                    Log.e(this.TAG, "failed getViewBitmap(" + view + ")", new RuntimeException());

                    return null;
                }

                if (Workspace.scaledMode && this.context instanceof Launcher
                        && !useWorkspaceDragBitmap)
                {
                    bitmap =
                            BitmapUtils.scaleBitmap(source, Workspace.scaleFactor, true);
                }
                else
                {
                    // A copy is needed because the drawing cache is destroyed right below.
                    bitmap = BitmapUtils.copyBitmap(source);
                }

                view.destroyDrawingCache();
            }
            finally
            {
                view.setWillNotCacheDrawing(willNotCache);
                view.setDrawingCacheBackgroundColor(color);
            }
        }
        catch (OutOfMemoryError e)
        {
            Log.e(this.TAG, "e  = " + e.toString());
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Tracks velocity on every event, and on UP or CANCEL delivers the drop of a live drag.
     * Returns true only while dragging with a single pointer, so the rest of that gesture goes to
     * onTouchEvent.
     */
    public boolean onInterceptTouch(MotionEvent event)
    {
        int action = event.getAction();

        final int pixelX = (int)event.getRawX();
        final int pixelY = (int)event.getRawY();

        this.trackVelocity(event);

        int pixelWidth = DisplayUtils.getPixelWidth(this.context);
        int pixelHeight = DisplayUtils.getPixelHeight(this.context);

        // Raw positions are clamped to the display, 0 up to size minus 1; for example, x 1080 on a
        // 1080 px display becomes 1079 and -5 becomes 0.
        final int clampedX = clampMax(pixelX, 0, pixelWidth);
        final int clampedY = clampMax(pixelY, 0, pixelHeight);

        int inputX;
        int inputY;

        // Unscaling happens only while drops are accepted; otherwise the clamped position is used
        // as is.
        if (Workspace.scaledMode && this.context instanceof Launcher && this.acceptingDrops)
        {
            int centerX = DisplayUtils.getScreenWidth(this.context) / 2;
            int centerY =
                    AppConfig.topBarHeight + AppConfig.topPadding +
                            DeviceUtils.getStatusBarHeight(this.context);

            inputX = (int)MathUtils.unscaleAround(clampedX, centerX, Workspace.scaleFactor);
            inputY = (int)MathUtils.unscaleAround(clampedY, centerY, Workspace.scaleFactor);
        }
        else
        {
            inputX = clampedX;
            inputY = clampedY;
        }

        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Only a live drag is dropped, but endDrag runs on every UP or CANCEL.
                if (this.dragging)
                {
                    // Fling velocity is clamped into dragObject first, then the unclamped velocity
                    // is read as the drop anchor.
                    this.updateFlingVelocity();
                    this.readVelocity(this.velocity);

                    this.dropAtPosition(inputX, inputY, clampedX, clampedY, this.velocity);
                }

                this.endDrag(false);
            }
            break;

            case MotionEvent.ACTION_DOWN:
            {
                this.downX = clampedX;
                this.downY = clampedY;
                // A new gesture forgets the previous drop target.
                this.currentDropTarget = null;
            }
            break;
        }

        return this.dragging
                && event.getPointerCount() == 1;
    }

    private final void readVelocity(PointF velocity)
    {
        ViewConfiguration config = ViewConfiguration.get(this.context);
        // Units of 1000 give pixels per second, capped at the platform's maximum fling velocity.
        this.velocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());

        velocity.x = this.velocityTracker.getXVelocity();
        velocity.y = this.velocityTracker.getYVelocity();
    }

    /**
     * Stores the current velocity in dragObject.animatedX/Y, clamped to ±100; for example, 2500
     * becomes 100 and -40 stays -40.
     */
    private void updateFlingVelocity()
    {
        ViewConfiguration config = ViewConfiguration.get(this.context);

        this.velocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
        final float xVelocity = this.velocityTracker.getXVelocity();
        final float yVelocity = this.velocityTracker.getYVelocity();

        final float limit = 100.0f;

        dragObject.animatedX = Math.max(Math.min(limit, xVelocity), -limit);
        dragObject.animatedY = Math.max(Math.min(limit, yVelocity), -limit);
    }

    public void setMoveTarget(View view)
    {
        this.moveTarget = view;
    }

    /**
     * Forwards an unhandled directional move to moveTarget; false when none is set.
     */
    public boolean dispatchMove(View dispatcher, int direction)
    {
        return this.moveTarget != null && this.moveTarget.dispatchUnhandledMove(dispatcher, direction);
    }

    /**
     * Drives a live drag: moves the drag view, updates the drop target, arms or stops edge
     * scrolling, and drops on UP. Does nothing and returns false when no drag is live.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!this.dragging)
        {
            return false;
        }

        // A visible workspace sees each drag event before this controller handles it.
        if (this.context instanceof Launcher)
        {
            final AbstractWorkspace workspace = ((Launcher)this.context).getWorkspace();

            if (workspace != null)
            {
                if (workspace.isShown())
                {
                    workspace.onDragTouchEvent(event);
                }
            }
        }


        this.trackVelocity(event);

        int action = event.getAction();

        int pixelX = (int)event.getRawX();
        int pixelY = (int)event.getRawY();

        int pixelWidth = DisplayUtils.getPixelWidth(this.context);
        int pixelHeight = DisplayUtils.getPixelHeight(this.context);

        final int clampedX = clampMax(pixelX, 0, pixelWidth);
        final int clampedY = clampMax(pixelY, 0, pixelHeight);

        int inputX;
        int inputY;

        if (Workspace.scaledMode && this.context instanceof Launcher
                && this.acceptingDrops)
        {
            int centerX = DisplayUtils.getScreenWidth(this.context) / 2;
            int centerY =
                    AppConfig.topBarHeight + AppConfig.topPadding +
                            DeviceUtils.getStatusBarHeight(this.context);

            inputX = (int)MathUtils.unscaleAround(clampedX, centerX, Workspace.scaleFactor);
            inputY = (int)MathUtils.unscaleAround(clampedY, centerY, Workspace.scaleFactor);
        }
        else
        {
            inputX = clampedX;
            inputY = clampedY;
        }

        // True while the finger is above the workspace view's bottom; edge scrolling is only armed
        // inside that range.
        boolean inputClampedY = inputY < workspaceView.getHeight();
        boolean handled = false;

        switch (action)
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
            {
                this.downX = clampedX;
                this.downY = clampedY;

                // Arming on DOWN leaves scrollDirection as it was, so the previous direction is
                // reused.
                if (inputClampedY && (
                        inputX < this.scrollZone || inputX > workspaceView.getWidth() - this.scrollZone))
                {
                    this.scrollState = 1;
                    this.autoScroller.dispatchScrollPhase();
                    // AutoScroller runs after the delay unless a later move or UP removes it
                    // first.
                    this.handler.postDelayed(this.autoScroller, 600L);
                }
                else
                {
                    this.scrollState = 0;
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
                this.cancelDrag(false);
                break;

            case MotionEvent.ACTION_UP:
            {
                // A pending auto-scroll step is dropped before the drop is delivered.
                this.handler.removeCallbacks(this.autoScroller);

                if (this.dragging)
                {
                    this.readVelocity(this.velocity);

                    // Drops onto the delete zone use the drag view's horizontal center, 6 px below
                    // the zone's top, so they land inside the zone even when the finger is above
                    // it.
                    if (this.currentDropTarget instanceof DeleteZone)
                    {
                        int dragCenterX =
                                (int)(this.dragObject.dragView.getWindowX() + this.dragObject.dragView.getWidth() / 2);

                        int dragCenterY = (int)(this.deleteZoneRect.top + 6.0f);

                        this.dropAtPosition(dragCenterX, dragCenterY, clampedX, clampedY, this.velocity);
                    }
                    else
                    {
                        this.dropAtPosition(inputX, inputY, clampedX, clampedY, this.velocity);
                    }
                }

                this.endDrag(false);
            }
            break;

            case MotionEvent.ACTION_MOVE:
            {
                // Cleared on each move, so a dropPending seen at UP means the target changed on
                // the last move.
                this.dropPending = false;
                // The drag view follows the raw position, not the clamped or unscaled one.
                this.dragObject.dragView.move((int)event.getRawX(), (int)event.getRawY());

                DropTarget newTarget;
                final int[] dropCoord = this.locationBuffer;
                final int height = this.dragObject.dragView.getHeight();

                boolean inDeleteZone = false;
                newTarget = null;

                // Only payloads of type PositionedItem are probed against the delete zone.
                if (this.dragObject.dragData instanceof PositionedItem)
                {
                    final PositionedItem positionedItem = (PositionedItem)this.dragObject.dragData;

                    if (this.deleteZoneRect != null)
                    {
                        // A drag view pushed above the top of the window counts as inside the
                        // delete zone.
                        if (this.dragObject.dragView.getWindowY() < 0)
                        {
                            inDeleteZone = true;
                        }
                        else
                        {
                            final Configuration config =
                                    this.context.getResources().getConfiguration();

                            float factor;

                            // The probe sits lower on the view for single-row items, and lower
                            // still when orientation is 2. The factor is the fraction of the
                            // view's height below its top edge.
                            if (positionedItem.spanY > 1)
                            {
                                factor = (config.orientation == 2) ? 0.8f : 0.5f;
                            }
                            else
                            {
                                factor = (config.orientation == 2) ? 0.9f : 0.7f;
                            }

                            // For example, windowY 40, height 200 and factor 0.7 put the probe at
                            // y 180, on the view's left edge.
                            final float touchY =
                                    this.dragObject.dragView.getWindowY() + factor * height;

                            final float touchX = this.dragObject.dragView.getWindowX();

                            inDeleteZone = this.deleteZoneRect.contains(touchX, touchY);
                        }

                        if (inDeleteZone)
                        {
                            int touchX =
                                    (int)(this.dragObject.dragView.getWindowX() + this.dragObject.dragView.getWidth() / 2);

                            int touchY = (int)(this.deleteZoneRect.top + 6.0f);

                            // The lookup point is the one used at UP, so the DeleteZone itself
                            // becomes the target.
                            newTarget =
                                    this.findDropTargetAt(touchX, touchY, dropCoord);
                        }
                    }
                }

                if (!inDeleteZone)
                {
                    newTarget = this.findDropTargetAt(inputX, inputY, dropCoord);
                }

                this.dragObject.x = dropCoord[0];
                this.dragObject.y = dropCoord[1];

                if (newTarget != null)
                {
                    // Staying on the same target calls its onDragExit on every move.
                    if (this.currentDropTarget == newTarget)
                    {
                        newTarget.onDragExit(this.dragObject);
                    }
                    else
                    {
                        if (this.currentDropTarget != null)
                        {
                            // The target being left gets onDrop with the new target, and
                            // dropPending is raised so a drop at UP searches again.
                            this.dropPending = true;
                            this.currentDropTarget.onDrop(this.dragObject, newTarget);
                        }

                        if (this.pendingEnter)
                        {
                            this.pendingEnter = false;
                            this.alignToTarget(newTarget);
                        }

                        // onDragOver is sent once, on the move that reaches the new target.
                        newTarget.onDragOver(this.dragObject);
                    }
                }
                else
                {
                    if (this.currentDropTarget != null)
                    {
                        this.dropPending = true;
                        // Leaving every target passes null as the next target.
                        this.currentDropTarget.onDrop(this.dragObject, null);
                    }
                }

                this.currentDropTarget = newTarget;

                boolean shouldScrollRight =
                        inputX > workspaceView.getWidth() - this.scrollZone;

                boolean shouldScrollLeft = inputX < this.scrollZone;

                // Left band inside the vertical range: arm a direction-0 scroll unless one is
                // already armed.
                if (inputClampedY && !inDeleteZone && shouldScrollLeft)
                {
                    if (this.scrollState == 0)
                    {
                        this.scrollState = 1;
                        this.autoScroller.setScrollDirection(0);
                        this.autoScroller.dispatchScrollPhase();
                        this.handler.postDelayed(this.autoScroller, 600L);
                    }
                }
                else if (!inputClampedY
                        || inDeleteZone
                        || !shouldScrollRight)
                {
                    if (this.scrollState == 1)
                    {
                        this.scrollState = 0;
                        this.autoScroller.setScrollDirection(1);
                        this.autoScroller.notifyScrollEnd();
                        this.handler.removeCallbacks(this.autoScroller);
                    }
                    else if (this.scrollState == 0)
                    {
                        this.autoScroller.notifyScrollEnd();
                    }

                }
                else if (this.scrollState == 0)
                {
                    this.scrollState = 1;
                    this.autoScroller.setScrollDirection(1);
                    this.autoScroller.dispatchScrollPhase();
                    this.handler.postDelayed(this.autoScroller, 600L);
                }
            }
            break;
        }

        return handled;
    }
    
    /**
     * Fills dragObject with drop coordinates, raw touch point, drag view center and velocity
     * anchor, then delivers the drop to the target and reports the outcome to animationCallback.
     * Returns true whenever a target was found, even one that does not accept the drop.
     */
    private boolean dropAtPosition(float x, float y, int rawX, int rawY, PointF anchor)
    {
        int[] dropCoord = this.locationBuffer;

        DropTarget dropTarget;

        if (this.dropPending)
        {
            // The target changed on the last move, so the target is searched again at the drop
            // point.
            dropTarget = this.findDropTargetAt((int)x, (int)y, dropCoord);
        }
        else
        {
            dropTarget = this.currentDropTarget;

            // Otherwise the current target is reused; the hit test only fills dropCoord and its
            // result is ignored.
            this.hitTestTarget((int)x, (int)y, dropCoord, dropTarget);
        }

        this.dragObject.x = dropCoord[0];
        this.dragObject.y = dropCoord[1];
        this.dragObject.touchX = rawX;
        this.dragObject.touchY = rawY;
        // Integer.MIN_VALUE marks that no drag view center is known; it is replaced when the view
        // is showing.
        this.dragObject.spanX = Integer.MIN_VALUE;
        this.dragObject.spanY = Integer.MIN_VALUE;
        this.dragObject.anchorX = anchor.x;
        this.dragObject.anchorY = anchor.y;
        
        if (this.dragObject.dragView != null && this.dragObject.dragView.isShowing())
        {
            this.dragObject.dragView.getLocationOnScreen(this.screenLocation);
            this.dragObject.spanX = this.screenLocation[0] + this.dragObject.dragView.getWidth() / 2;
            this.dragObject.spanY = this.screenLocation[1] + this.dragObject.dragView.getHeight() / 2;
        }
        
        boolean success = false;
        
        if (dropTarget != null)
        {
            this.dragObject.handled = true;
            this.dropPending = false;
            // The target is passed as its own next target, which marks this as the final drop
            // rather than a change of target.
            dropTarget.onDrop(this.dragObject, dropTarget);
            success = true;

            // Only an accepting target gets onDragExit2, and the animation callback is told
            // whether the drop was accepted.
            if (dropTarget.acceptsDrop(this.dragObject))
            {
                dropTarget.onDragExit2(this.dragObject);
                this.dragObject.animationCallback.onViewAnimated((View)dropTarget, true);
            }
            else
            {
                this.dragObject.animationCallback.onViewAnimated((View)dropTarget, false);
            }
        }
        else
        {
            this.dragObject.animationCallback.onViewAnimated((View)dropTarget, false);
        }
        
        return success;
    }

    /**
     * Returns the first target whose hit test passes at screen point x, y. dropCoord receives the
     * hit test's coordinates: usually local to the target, or the target's screen location for a
     * folder icon. Returns null when nothing is hit.
     */
    private DropTarget findDropTargetAt(int x, int y, int[] dropCoord)
    {
        final ArrayList<DropTarget> dropTargets = this.dropTargets;
        final int count = dropTargets.size();
        final List<DropTarget> deleteZones = new ArrayList<DropTarget>();

        // Visible delete zones are tested first, in insertion order, so they win over anything
        // stacked above them.
        for (DropTarget target : dropTargets)
        {
            if (this.isVisibleInHierarchy((View)target) &&
                    target instanceof DeleteZone)
            {
                deleteZones.add(target);
            }
        }

        for (DropTarget target : deleteZones)
        {
            if (this.hitTestTarget(x, y, dropCoord, target))
            {
                return target;
            }
        }

        // The remaining search goes from the last added target to the first, so later
        // registrations take priority.
        for (int i = count - 1; i >= 0; i--)
        {
            DropTarget target = dropTargets.get(i);

            if (this.hitTestTarget(x, y, dropCoord, target))
            {
                return target;
            }
        }

        return null;
    }

    /**
     * Tests screen point x, y against a visible target. On a rectangle hit, dropCoord becomes
     * local to the target; in every visible case it first holds the target's screen location.
     */
    private boolean hitTestTarget(int x, int y, int[] dropCoord, DropTarget dropTarget)
    {
        boolean handled = false;

        final Rect r = this.hitRect;

        if (dropTarget != null && this.isVisibleInHierarchy((View)dropTarget))
        {
            dropTarget.getHitRect(r);

            dropTarget.getLocationOnScreen(dropCoord);
            // The hit rect is relative to the parent, so shifting by screen location minus left
            // and top gives the target's rectangle on screen.
            r.offset(dropCoord[0] - dropTarget.getLeft(), dropCoord[1] - dropTarget.getTop());

            if (dropTarget instanceof UserFolderIcon)
            {
                final UserFolderIcon fic = (UserFolderIcon)dropTarget;

                // A folder icon whose tag is a FolderModel takes part only if that model accepts
                // the payload.
                boolean accept =
                        !(fic.getTag() instanceof FolderModel) ||
                                ((FolderModel)fic.getTag())
                                        .acceptsDrop(this.dragObject.dragData);
                if (accept)
                {
                    // The drag image's center is the point minus the stored touch offset plus half
                    // the drag region.
                    final float f3 = (float)x
                            - this.dragObject.xOffset + this.dragObject.dragView.getDragRegionWidth() / 2;

                    final float f4 = (float)y
                            - this.dragObject.yOffset + this.dragObject.dragView.getDragRegionHeight() / 2;

                    final float f5 = r.left + r.width() / 2;
                    final float f6 = r.top + r.height() / 2;

                    final float f7 = f3 - f5;
                    final float f8 = f4 - f6;
                    final float distance = FloatMath.sqrt(f7 * f7 + f8 * f8);
                    // A hit needs the image center within 0.55 icon sizes of the icon's center;
                    // for example, an icon size of 100 gives a radius of 55 px.
                    if (distance < 0.55 * IconUtils
                            .getIconSize(this.context))
                    {
                        handled = true;
                    }
                }
            }
            else if (dropTarget instanceof ScreenEditView &&
                    this.acceptingDrops)
            {
                // A ScreenEditView is tested one full height below where it sits, and only while
                // drops are accepted.
                r.offset(0, r.height());

                if (r.contains(x, y))
                {
                    dropCoord[0] = x - dropCoord[0];
                    dropCoord[1] = y - dropCoord[1];

                    handled = true;
                }
            }
            else
            {
                if (dropTarget instanceof ScreenManagerLayout)
                {
                    // A ScreenManagerLayout's rectangle is stretched up to the top of the screen.
                    r.top = 0;
                }

                if (r.contains(x, y))
                {
                    dropCoord[0] = x - dropCoord[0];
                    dropCoord[1] = y - dropCoord[1];

                    handled = true;
                }
            }
        }

        return handled;
    }

    /**
     * Walks up the parents until a non-View ancestor; any view that is not VISIBLE on the way
     * makes the result false.
     */
    private boolean isVisibleInHierarchy(View view)
    {
        boolean isVisible = true;
        Object o = view;
        while (o instanceof View)
        {
            if (((View)o).getVisibility() != View.VISIBLE)
            {
                isVisible = false;
                break;
            }
            o = ((View)o).getParent();
        }
        return isVisible;
    }

    /**
     * Limits value to min up to max minus 1, so max itself is excluded.
     */
    private static int clampMax(int value, int min, int max)
    {
        if (value < min)
        {
            return min;
        }
        if (value >= max)
        {
            return max - 1;
        }
        return value;
    }
    
    
    public void clearDragListeners()
    {
        this.dragListeners.clear();
    }

    public void addDragListener(DragEventListener dragListener)
    {
        this.dragListeners.add(dragListener);
    }

    public void setWindowToken(IBinder token)
    {
        this.windowToken = token;
    }

    
    public void clearDropTargets()
    {
        this.dropTargets.clear();
    }

    private final String TAG = "Launcher.DragController";

    public void addDropTarget(DropTarget dropTarget)
    {
        this.dropTargets.add(dropTarget);
    }

    public void removeDropTarget(DropTarget dropTarget)
    {
        this.dropTargets.remove(dropTarget);
    }

    /**
     * Recreates the tracker when endDrag has released it, so velocity is available for the next
     * drag.
     */
    private void trackVelocity(MotionEvent event)
    {
        if (this.velocityTracker == null)
        {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker()
    {
        if (this.velocityTracker != null)
        {
            // Failures while recycling are swallowed; the field is cleared either way.
            try
            {
                this.velocityTracker.recycle();
            }
            catch (Throwable e)
            {

            }

            this.velocityTracker = null;
        }
    }

    /**
     * For a live drag, the current target is told it was left with no next target, and the
     * animation callback is told the drop failed. fromTouch then goes to endDrag as the success
     * flag reported to listeners.
     */
    public void cancelDrag(boolean fromTouch)
    {
        if (this.dragging)
        {
            if (this.currentDropTarget != null)
            {
                this.dropPending = true;

                this.currentDropTarget.onDrop(this.dragObject, null);
            }

            this.dragObject.handled = true;

            if (this.dragObject.animationCallback != null)
            {
                this.dragObject.animationCallback.onViewAnimated(null, false);
            }
        }

        this.endDrag(fromTouch);
    }

    /**
     * Removes the given view and reports an unsuccessful finish to every drag listener, whether or
     * not a drag is live.
     */
    public void cancelDragView(DragView dragView)
    {
        if (dragView != null)
        {
            dragView.remove();
        }

        for (DragEventListener dragListener : this.dragListeners)
        {
            dragListener.onDragFinished(false);
        }
    }
}
