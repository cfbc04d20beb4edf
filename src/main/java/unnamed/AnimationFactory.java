package unnamed;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Press and release animations for icons. Both are built once and shared until clear().
 */
public class AnimationFactory {
    private static final float PRESSED_SCALE = 0.9F;

    private static final long PRESS_DURATION = 100L;

    private static Animation sPressAnimation;

    private static Animation sReleaseAnimation;

    /**
     * down shrinks the view and keeps it small; otherwise the view grows back to full size.
     */
    public static synchronized Animation createPressAnimation(boolean down) {
        if (down) {
            if (sPressAnimation == null) {
                sPressAnimation = buildScale(1.0F, PRESSED_SCALE);
            }
            return sPressAnimation;
        }
        if (sReleaseAnimation == null) {
            sReleaseAnimation = buildScale(PRESSED_SCALE, 1.0F);
        }
        return sReleaseAnimation;
    }

    public static synchronized void clear() {
        sPressAnimation = null;
        sReleaseAnimation = null;
    }

    private static Animation buildScale(float from, float to) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(PRESS_DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
