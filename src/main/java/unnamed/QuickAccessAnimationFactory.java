/*
 * Builds view animations for the quick-access sector: scale in and out, staggered slides, fades,
 * and rotations. The rotations split a 90-degree quadrant into slices, using a static sectorCount
 * shared by every rotation builder. Every pivot is relative to the view itself with y at the
 * bottom. The boolean arguments mostly pick the left or the right corner as the pivot.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class QuickAccessAnimationFactory {
    /**
     * Number of sectors in the quadrant; each spans 90/sectorCount degrees.
     */
    private static int sectorCount = 4;

    /**
     * The parameter shadows the field. Values of zero or below are clamped to 1 so that the angle
     * math never divides by zero.
     */
    public static void setSectorCount(int sectorCount) {
        if (sectorCount <= 0) {
            sectorCount = 1;
        }
        QuickAccessAnimationFactory.sectorCount = sectorCount;
    }

    /**
     * Grows from 0 to full size over 400 ms with no delay; the quick variant takes 200 ms.
     */
    public static Animation createScaleInAnimation(boolean shouldAnimate) {
        return createScaleWithDuration(0.0f, 400, 0, shouldAnimate);
    }

    public static Animation createQuickScaleAnimation(boolean shouldAnimate) {
        return createScaleWithDuration(0.0f, 200, 0, shouldAnimate);
    }

    private static Animation createScaleWithDuration(float startScale, int duration, int startOffset, boolean shouldAnimate) {
        return createScaleAnimation(startScale, 1.0f, duration, startOffset, shouldAnimate);
    }

    /**
     * Shrinks from full size to 0 over 200 ms after a 200 ms delay.
     */
    public static Animation createDelayedScaleAnimation(boolean shouldAnimate) {
        return createScaleOutAnimation(0, 200, shouldAnimate);
    }

    /**
     * Shrinks over 100 ms after a 300 ms delay, which is the 200 ms base offset plus 100.
     */
    public static Animation createDelayedHideAnimation(boolean shouldAnimate) {
        return createOffsetScaleAnimation(100, shouldAnimate);
    }

    private static Animation createOffsetScaleAnimation(int extraOffset, boolean shouldAnimate) {
        return createScaleOutAnimation(extraOffset, 100, shouldAnimate);
    }

    private static Animation createScaleOutAnimation(int extraOffset, int duration, boolean shouldAnimate) {
        return createScaleAnimation(1.0f, 0.0f, duration, 200 + extraOffset, shouldAnimate);
    }

    private static Animation createScaleAnimation(float startScale, float endScale, int duration, int startOffset, boolean shouldAnimate) {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF. shouldAnimate picks the bottom-left corner,
        // and false picks the bottom-right corner.
        Animation animation = new ScaleAnimation(startScale, endScale, startScale, endScale, 1, shouldAnimate ? 0.0f : 1.0f, 1, 1.0f);
        animation.setDuration((long) duration);
        animation.setFillAfter(true);
        animation.setStartOffset((long) startOffset);
        return animation;
    }

    /**
     * Fades in over 10 ms while moving from (−x, y) back to the view's place, where x and y are
     * dst minus src. Start is staggered at 200 + 10×index ms; index 3 starts at 230 ms. noAnimate
     * zeroes the move duration and the offset.
     */
    public static Animation createSlideInAnimation(int index, GridPoint src, GridPoint dst, boolean noAnimate) {
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        set.addAnimation(createAlphaAnimation(10, false));
        float x = (float) (dst.x - src.x);
        float y = (float) (dst.y - src.y);
        Animation translate = new TranslateAnimation(-x, 0.0f, y, 0.0f);
        translate.setDuration(noAnimate ? 0 : 400);
        translate.setInterpolator(new EaseInterpolator());
        set.addAnimation(translate);
        long j = noAnimate ? 0 : (long) ((index * 10) + 200);
        set.setStartOffset(j);
        return set;
    }

    /**
     * Moves toward (x, −y) over 300 ms with the reversed ease, fading out over 100 ms after 200
     * ms. Items are staggered by 10 ms per index.
     */
    public static Animation createSlideOutAnimation(int index, GridPoint src, GridPoint dst) {
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(100);
        alpha.setStartOffset(200);
        set.addAnimation(alpha);
        int x = dst.x - src.x;
        int y = dst.y - src.y;
        Animation translate = new TranslateAnimation(0.0f, (float) x, 0.0f, (float) (-y));
        translate.setDuration(300);
        translate.setInterpolator(new EaseInterpolator(true));
        set.addAnimation(translate);
        set.setStartOffset((long) (index * 10));
        return set;
    }

    public static Animation createAlphaAnimation(int duration, boolean isOut) {
        Animation animation;
        if (isOut) {
            animation = new AlphaAnimation(1.0f, 0.0f);
        } else {
            animation = new AlphaAnimation(0.0f, 1.0f);
        }
        animation.setDuration((long) duration);
        return animation;
    }

    /**
     * Example with 4 sectors: the slice is 22.5 degrees, and endPos 0 gives a target of 3×22.5 =
     * 67.5, or −67.5 clockwise. When zooming out, from equals to and the duration is 0, so the
     * view jumps straight to its place.
     */
    public static Animation createRotateAnimation(int startPos, int endPos, boolean isZoomOut, boolean isClockwise) {
        float baseAngle = 90.0f / ((float) sectorCount);
        if (isClockwise) {
            baseAngle = -baseAngle;
        }
        float toDegrees = ((float) ((sectorCount - endPos) - 1)) * baseAngle;
        float fromDegrees = isZoomOut ? toDegrees : ((float) ((sectorCount - startPos) - 1)) * baseAngle;
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, 1, isClockwise ? 0.0f : 1.0f, 1, 1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(isZoomOut ? 0 : 400);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Example with 4 sectors: endDegree is 67.5. Opening goes 0 to −292.5, and zooming out goes
     * 67.5 to 360. A selected item negates both angles and pivots on the left.
     */
    public static Animation createFlipAnimation(boolean isZoomOut, boolean isItemSelected) {
        int direction = isItemSelected ? -1 : 1;
        float endDegree = 90.0f * (sectorCount - 1) / sectorCount;
        float fromDegrees = isZoomOut ? direction * endDegree : 0.0f;
        float toDegrees = isZoomOut ? direction * 360 : (endDegree - 360.0f) * direction;
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, 1, isItemSelected ? 0.0f : 1.0f, 1, 1.0f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Without flip, the view rotates from ±90 back to 0; with flip, it rotates from 0 to ∓90. A
     * positive sectorIndex picks the sign. Example: clockwise, index 2, no flip runs from −90 to
     * 0.
     */
    public static Animation createRotateOnceAnimation(int sectorIndex, boolean isFlip, boolean isClockwise) {
        int direction = isClockwise ? -1 : 1;
        float startDegree = isFlip ? 0.0f : sectorIndex > 0 ? direction * 90 : direction * -90;
        float endDegree = isFlip ? sectorIndex > 0 ? direction * -90 : direction * 90 : 0.0f;
        Animation animation = new RotateAnimation(startDegree, endDegree, 1, isClockwise ? 0.0f : 1.0f, 1, 1.0f);
        animation.setDuration(400);
        return animation;
    }
}
