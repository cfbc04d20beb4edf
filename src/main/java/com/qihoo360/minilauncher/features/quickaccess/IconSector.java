/*
 * Draws and drives the quick-access ring of app icons: a cross-fading sector background behind two
 * IconLayer views, one shown and one kept hidden for the next section. The owning Popup must call
 * setPopup before setExpanded, because setExpanded sizes its drawables from the popup's
 * dimensions. On a section change, setIcons first fills the hidden layer. switchLayers then
 * rotates both layers and swaps them, while updateTransition fades the background between the
 * smaller inner band and the larger outer band. Touch handling turns diagonal flings into
 * popup.switchSection or popup.setOpen calls, and checks taps against the current band radius.
 */
package com.qihoo360.minilauncher.features.quickaccess;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;

import unnamed.QuickAccessAnimationFactory;
import unnamed.GridPoint;
import unnamed.IconLoader;
import unnamed.PopupGeometry;
import unnamed.QuickAccessItem;
import unnamed.SectorDrawable;

public class IconSector extends FrameLayout {

    private final int touchSlop;
    private final int maxFlingVelocity;
    /**
     * Three times the platform minimum, so only a firm flick counts as a fling in onTouchEvent.
     */
    private final int minFlingVelocity;

    /**
     * True while the smaller inner band is in use. setIcons sets it, and updateTransition and
     * hitTest read it.
     */
    private boolean singleSection = false;
    /**
     * True while the background shows its second, larger layer, so updateTransition only fades
     * when the wanted band differs.
     */
    private boolean transitionReversed = false;
    /**
     * Holds the side flag from setExpanded. It picks the left-side layout, the animation direction
     * and how fling directions map to actions.
     */
    private boolean expanded = false;

    /**
     * Becomes 1 once a gesture moves past the touch slop and returns to 0 at up or cancel. While
     * it is 1, onInterceptTouchEvent takes the events and onTouchEvent reports them handled.
     */
    private int touchMoved = 0;

    private TransitionDrawable background;
    private View iconOuter;
    /**
     * After every switchLayers, layer1 is the visible layer and layer2 the hidden one that
     * receives the next section's icons.
     */
    private IconLayer layer1;
    private IconLayer layer2;

    private Popup popup;

    private float downX;
    private float downY;

    private VelocityTracker velocityTracker;

    public IconSector(Context ct, AttributeSet attr) {
        super(ct, attr);
        final ViewConfiguration config = ViewConfiguration.get(ct);
        touchSlop = config.getScaledTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 3;
    }

    @Override
    protected void onFinishInflate() {
        iconOuter = findViewById(R.id.icon_outer);
        layer1 = (IconLayer) findViewById(R.id.icon_layer1);
        layer2 = (IconLayer) findViewById(R.id.icon_layer2);
    }

    /**
     * Lays the sector out for one side and rebuilds the background. It reads popup sizes, so
     * setPopup must have run.
     */
    void setExpanded(boolean side, boolean shading) {
        expanded = side;
        Popup.setSideGravity(iconOuter, side);
        Popup.setSideGravity(layer2, side);
        Popup.setSideGravity(layer1, side);
        layer1.setLeftSide(side);
        layer2.setLeftSide(side);
        // Both sectors share the inner radius actionOuterSize plus 2dp and differ only in outer
        // radius, so the cross-fade widens or narrows the icon band. shading picks between two
        // fixed ARGB colors.
        final SectorDrawable inner = new SectorDrawable(popup.getActionOuterSize() + IconLoader.dpToPx(mContext, 2.0F), popup.getIconInnerSize(), shading ? 0x26FFFFFF : 0xD8242424, side, null);
        final SectorDrawable outer = new SectorDrawable(popup.getActionOuterSize() + IconLoader.dpToPx(mContext, 2.0F), popup.getIconOuterSize(), shading ? 0x26FFFFFF : 0xD8242424, side, null);
        final SectorDrawable[] layers = {
                inner,outer
        };
        background = new TransitionDrawable(layers);
        // Insets the smaller first layer by the size difference so it hugs the same bottom corner
        // as the gravity. The left side insets top and right; the right side insets top and left.
        if(side) {
            background.setLayerInset(0, 0, outer.getIntrinsicHeight() - inner.getIntrinsicHeight(), outer.getIntrinsicWidth() - inner.getIntrinsicWidth(), 0);
        } else {
            background.setLayerInset(0, outer.getIntrinsicWidth()-inner.getIntrinsicWidth(), outer.getIntrinsicHeight()-inner.getIntrinsicHeight(),0,0);
        }
        // With cross-fade on, the first layer fades out as the second fades in, instead of staying
        // drawn underneath it.
        background.setCrossFadeEnabled(true);
        iconOuter.setBackgroundDrawable(background);
    }

    void setPopup(Popup popup) {
        this.popup = popup;
        final int textSize = this.popup.getTextSize();
        // Passes three radii: the middle of the span from actionOuterSize to iconInnerSize plus
        // text, the middle of the icon band, and half the text size. For example, inner 200,
        // action outer 120, text 20 and icon outer 300 give 170, 250 and 10.
        PopupGeometry.init((this.popup.getIconInnerSize()
                +this.popup.getActionOuterSize()+textSize)/2,
                (this.popup.getIconInnerSize()
                        +this.popup.getIconOuterSize())/2, textSize/2);
        layer1.setPopup(this.popup);
        layer2.setPopup(this.popup);
        setOnClickListener(this.popup);
    }

    /**
     * Jumps the background without fading: reverse shows the first (inner) layer, otherwise
     * startTransition(0) shows the second at once. It then records which layer is up for
     * updateTransition.
     */
    private void animateTransition(boolean reverse) {
        iconOuter.clearAnimation();
        if(reverse) {
            background.resetTransition();
        } else {
            background.startTransition(0);
        }
        iconOuter.startAnimation(QuickAccessAnimationFactory.createScaleInAnimation(expanded));
        transitionReversed = !reverse;
    }

    /**
     * Plays layer1's exit animation and a delayed scale on the background. Popup.open calls it
     * once the popup starts closing.
     */
    void animateIn() {
        layer1.animateOut(popup.getGeometry());
        iconOuter.startAnimation(QuickAccessAnimationFactory.createDelayedScaleAnimation(expanded));
    }

    void resetAnimations() {
        clearAnimation();
        iconOuter.clearAnimation();
        layer1.reset(true);
        layer2.reset(true);
    }

    public void setIcons(ArrayList<QuickAccessItem> icons, boolean animate, boolean singleSection) {
        // The parameter is the group's full-sector flag. The inner band is used only when the
        // group is not full-sector and has at most four icons, so 3 icons in a normal group give
        // true and 5 give false.
        this.singleSection = !singleSection && icons.size() <= 4;
        if(animate) {
            animateTransition(this.singleSection);
        }
        // Animated loads go straight into the visible layer1. Otherwise the icons are staged in
        // the hidden layer2 for switchLayers to rotate in.
        final IconLayer layer = animate ? layer1 : layer2;
        layer.setVisibility(animate ? View.VISIBLE : View.INVISIBLE);
        layer.setIcons(icons, popup.getGeometry(), animate);
    }

    /**
     * direction is to - from from Popup.moveToSection, so for a neighbouring section it is -1 or
     * +1. Both layers rotate the same way, one leaving and one arriving.
     */
    public void switchLayers(int direction) {
        final IconLayer from = layer1;
        final IconLayer to = layer2;
        from.startAnimation(QuickAccessAnimationFactory.createRotateOnceAnimation(direction,
                true, expanded));
        to.startAnimation(QuickAccessAnimationFactory.createRotateOnceAnimation(direction,
                false, expanded));
        // singleSection already describes the incoming icons, because moveToSection calls setIcons
        // before this method.
        updateTransition();
        // Swaps the references so layer1 stays the visible layer for the next setIcons and
        // animateIn.
        layer1 = layer2;
        layer2 = from;
        layer2.setVisibility(View.INVISIBLE);
        layer1.setVisibility(View.VISIBLE);
    }

    /**
     * Fades over 400 ms only when the shown layer disagrees with singleSection. Repeated calls
     * with the same state change nothing.
     */
    private void updateTransition() {
        if (transitionReversed && singleSection) {
            background.reverseTransition(400);
            transitionReversed = false;
        } else if(!transitionReversed && !singleSection) {
            background.startTransition(400);
            transitionReversed = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Masking the action drops the pointer index bits.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dx = Math.abs(event.getX()-downX);
                final float dy = Math.abs(event.getY()-downY);
                // Crossing the slop on either axis alone is enough to mark the gesture as a drag.
                if(dx > touchSlop || dy > touchSlop) {
                    touchMoved = 1;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                touchMoved = 0;
                break;
            }
        }
        // Once the gesture has moved, later events are taken from the child layers and handled by
        // onTouchEvent here.
        return touchMoved != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is made on demand and recycled at the end of each up or cancel, so every
        // gesture starts a fresh one.
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        boolean handled = touchMoved != 0;
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return handled || super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_UP: {
                final VelocityTracker tracker = velocityTracker;
                // Velocities are in pixels per second, capped at the platform maximum in both
                // directions.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float vx = tracker.getXVelocity();
                final float vy = tracker.getYVelocity();
                // A diagonal fling switches sections or closes the popup
                if (Math.abs(vx) > minFlingVelocity ||
                        Math.abs(vy) > minFlingVelocity) {
                    // Screen y grows downward, so vy < 0 means upward. On the left side, up-left
                    // moves clockwise, down-right moves counter-clockwise and down-left closes.
                    // The other side mirrors x. A fling with a zero component or the remaining
                    // diagonal does nothing.
                    if (expanded) {
                        if (vx < 0 && vy < 0) {
                            popup.switchSection(true);
                        } else if (vx > 0 && vy > 0) {
                            popup.switchSection(false);
                        } else if (vx < 0 && vy > 0) {
                            popup.setOpen(true);
                        }
                    } else {
                        if (vx > 0 && vy < 0) {
                            popup.switchSection(true);
                        } else if (vx < 0 && vy > 0) {
                            popup.switchSection(false);
                        } else if (vx > 0 && vy > 0) {
                            popup.setOpen(true);
                        }
                    }
                    // Every fling counts as handled, even one whose direction matched no action.
                    handled = true;
                    break;
                }
                // A tap that started inside the band is tested again at the release point. It
                // counts as handled only if it also ends inside the band. Other taps fall to
                // FrameLayout, which can deliver the click to the popup set in setPopup.
                if (hitTest() == 0) {
                    downX = event.getX();
                    downY = event.getY();
                    handled = hitTest() == 0;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                break;
            // Moves and other actions return here without recycling the tracker, so velocity keeps
            // building up until up or cancel.
            default:
                return handled || super.onTouchEvent(event);
        }
        if (velocityTracker != null) {
            try {
                velocityTracker.recycle();
            }
            catch (Throwable t) {}
            velocityTracker = null;
        }
        touchMoved = 0;
        return handled || super.onTouchEvent(event);
    }

    /**
     * Returns 0 when the GridPoint distance for the down point is under the current band radius
     * (iconInnerSize for the inner band, iconOuterSize otherwise), and -1 otherwise.
     */
    private int hitTest() {
        final GridPoint hit = new GridPoint((int) downX, (int) downY, this, expanded);
        final int threshold = singleSection ? popup.getIconInnerSize() : popup.getIconOuterSize();
        if (hit.distanceFromOrigin() < threshold) return 0;
        return -1;
    }

}
