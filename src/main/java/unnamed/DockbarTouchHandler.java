/*
 * Turns dock touches into launcher actions. onInterceptTouch saves the down point, notes whether
 * it lies in the left or right corner zone, and claims the gesture once the finger passes the
 * touch slop. onTouch then measures the swipe from that point and its release speed. An upward,
 * mostly sideways swipe from a corner zone calls showPopup, and a steep upward swipe from
 * elsewhere opens quick access. onViewTouch plays press animations on icons.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.qihoo360.minilauncher.features.quickaccess.Popup;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

// dockbar触摸处理器
public class DockbarTouchHandler {

    private float downX;

    private float downY;

    private float deltaX;

    private float deltaY;

    /**
     * Square zones at x 0 and at the end of the screen's short side, both starting at y 0. A
     * sideways swipe acts only if its DOWN landed in one of them.
     */
    private Rect leftZone;

    private Rect rightZone;

    private boolean inLeftZone;

    private boolean inRightZone;

    /**
     * Direction of the current swipe as deltaY / deltaX; -1000 means no MOVE has been measured
     * yet.
     */
    private float slope;

    private VelocityTracker velocityTracker;

    private Context context;

    private WorkspaceDockbar dockbar;

    private int maxFlingVelocity;

    private boolean pressed = false;

    private int touchSlop;

    /**
     * When set, the next UP or CANCEL skips the release animation and clears this flag.
     */
    private boolean ignoreUp = false;

    private int touchState = TOUCH_STATE_REST;

    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    // 15度角的余切
    private static final float SLOPE_LIMIT = FloatMath.cos(0.2617994F)
            / FloatMath.sin(0.2617994F);

    public DockbarTouchHandler(WorkspaceDockbar dockbar, Context context) {
        super();
        this.dockbar = dockbar;
        this.context = context;

        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        updateZones(this.context);
        this.slope = -1000;
    }

    /**
     * Each zone is a square whose side is the dock's available width. With a short side of 720 and
     * a width of 100, touches at x 0..99 or 620..719 with y 0..99 count.
     */
    public void updateZones(Context context) {
        int swidth = DisplayUtils.getShortSide(this.context);
        int length = dockbar.getAvailableWidth(this.context);
        leftZone = new Rect(0, 0, length, length);
        rightZone = new Rect(swidth - length, 0, swidth, length);
    }

    public boolean onInterceptTouch(MotionEvent event) {
        boolean runtimePermissionGSlug = Workspace.gestureLocked;
        if (runtimePermissionGSlug) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                touchState = TOUCH_STATE_REST;
                inLeftZone = false;
                inRightZone = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_REST) {
                    final int xDiff = (int) Math.abs(event.getX() - downX);
                    final int yDiff = (int) Math.abs(event.getY() - downY);
                    // Movement past the slop on either axis switches to scrolling; from then on
                    // this method returns true, so the dock takes over the events.
                    if (xDiff > touchSlop || yDiff > touchSlop) {
                        touchState = TOUCH_STATE_SCROLLING;
                    }
                }
                break;

            // A second finger clears both zones, so a multi-touch gesture cannot open a popup.
            case MotionEvent.ACTION_POINTER_DOWN:
                inLeftZone = false;
                inRightZone = false;
                break;

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touchState = TOUCH_STATE_REST;

                final int xx = (int) event.getX();
                final int y = (int) event.getY();

                inLeftZone = false;
                inRightZone = false;

                if (leftZone != null && leftZone.contains(xx, y)) {
                    inLeftZone = true;
                }
                if (rightZone != null && rightZone.contains(xx, y)) {
                    inRightZone = true;
                }
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    public void onTouch(MotionEvent event) {
        boolean runtimePermissionGSlug = Workspace.gestureLocked;
        if (runtimePermissionGSlug) {
            return;
        } else if (Popup.isShowing()) {
            return;
        }

        trackVelocity(event);

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                inLeftZone = false;
                inRightZone = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the DOWN point saved in onInterceptTouch, so that
                // method must see the DOWN first.
                deltaX = event.getX() - downX;
                deltaY = event.getY() - downY;

                if (deltaX == 0) { // 如果increamentX==0, 保持该竖向增加的手势
                    // A slope equal to the limit counts as steep, so a purely vertical swipe goes
                    // to the quick-access branch.
                    slope = -SLOPE_LIMIT;
                } else {
                    slope = deltaY / deltaX;
                }

                // Acts only after more than 150 px of travel (150 squared is 22500) that ends
                // level with or above the start, since screen y grows downward.
                if (slope != -1000 && ((deltaX * deltaX) + (deltaY * deltaY) > 22500)
                        && (deltaY <= 0)
                        ) {
                    // SLOPE_LIMIT is about 3.73, so this branch takes swipes within 75 degrees of
                    // horizontal. With deltaY not positive, a positive slope means the finger
                    // moved left. From the right zone, dx -200 and dy -100 give slope 0.5 and
                    // openLeft; from the left zone, dx 200 and dy -100 give -0.5 and openRight.
                    if (Math.abs(slope) < SLOPE_LIMIT) {
                        if (slope > 0 && inRightZone) {
                            openLeft();
                        } else if (slope <= 0 && inLeftZone) {
                            openRight();
                        }
                    } else {
                        if (inRightZone || inLeftZone) {
                        } else {
                            openQuickAccess();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_UP:

                // Velocity in px per second, capped at the system's maximum fling speed;
                // trackVelocity above makes sure the tracker exists.
                velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                float xVel = velocityTracker.getXVelocity();
                float yVel = velocityTracker.getYVelocity();
                // A fling needs a non-zero x speed (it is the divisor below), a speed above 200
                // px/s, net upward travel and an upward release.
                if (slope != -1000 && xVel != 0
                        && ((xVel * xVel) + (yVel * yVel) > (200 * 200))
                        && (deltaY <= 0)
                        && yVel < 0) {
                    float absSlope = Math.abs(yVel / xVel);
                    // Either the travel direction or the release direction being within 75 degrees
                    // of horizontal is enough to treat the fling as sideways.
                    if (Math.abs(slope) < SLOPE_LIMIT || absSlope < SLOPE_LIMIT) {
                        if (slope > 0 && inRightZone) {
                            openLeft();
                        } else if (slope <= 0 && inLeftZone) {
                            openRight();
                        }
                    } else {
                        if (inRightZone || inLeftZone) {
                        } else {
                            openQuickAccess();
                        }
                    }
                }
                releaseVelocityTracker();
                break;

            default:
                break;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            try {
                velocityTracker.recycle();
            } catch (Throwable e) {
                // ignore.
            }
            velocityTracker = null;
        }
    }

    private void openLeft() {
        scrollWorkspace(false);
    }

    private void openRight() {
        scrollWorkspace(true);
    }

    private void openQuickAccess() {
        if (dockbar.launcher.getActivePanel() != null || AppConfig.editMode) {
        } else {
            dockbar.launcher.getWorkspace().openQuickAccess();
        }
    }

    private void scrollWorkspace(boolean bAnimate) {
        dockbar.showPopup(bAnimate, true);
    }

    /**
     * Returns false, so the caller does not treat the event as consumed.
     */
    public boolean onViewTouch(View v, MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                animateIcon(v, true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateIcon(v, false);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * pressed pairs each release animation with an earlier press. An UP without a press, or one
     * that arrives while ignoreUp is set, plays nothing. clearAnimation stops any running
     * animation before the new one starts.
     */
    private void animateIcon(View v, boolean down) {
        if (down) {
            pressed = true;
        } else {
            if (!pressed || ignoreUp) {
                ignoreUp = false;
                return;
            } else {
                pressed = false;
            }
        }
        v.clearAnimation();
        v.startAnimation(AnimationFactory.createPressAnimation(down));
    }

    public void setIgnoreUp(boolean ignoreUp) {
        this.ignoreUp = ignoreUp;
    }

}
