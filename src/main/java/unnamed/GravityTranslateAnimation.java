/*
 * Adds a curved detour to a straight TranslateAnimation. Each frame first applies the normal
 * linear translation, then shifts it by an offset that grows from zero and returns to zero at the
 * end, like a thrown object under gravity.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

// 模拟抛物线运动的平移动画
public class GravityTranslateAnimation extends TranslateAnimation {

    // A point's vertical position after time t is:
    // * y(t) = initialPosition + initialSpeed * t + 1/2 * gravity * t^2
    private final float velocityX;

    private final float velocityY;

    private final float accelX;

    private final float accelY;

    public GravityTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta,
            float toYDelta, float velocityX, float velocityY) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        if (velocityX > 0) {
            velocityX = (float) Math.sqrt(velocityX) * 4;
        } else {
            velocityX = -(float) Math.sqrt(-velocityX) * 4;
        }

        if (velocityY > 0) {
            velocityY = (float) Math.sqrt(velocityY) * 4;
        } else {
            velocityY = -(float) Math.sqrt(-velocityY) * 4;
        }

        this.velocityX = velocityX;
        this.velocityY = velocityY;

        // An acceleration of -2v makes the offset v*t - v*t², which is zero at t 0 and 1 and
        // largest at t 0.5. A velocity of 400 becomes 80, giving an offset of 20 midway.
        this.accelX = -velocityX * 2;
        this.accelY = -velocityY * 2;
    }

    // t : 属于(0..1)
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        float time = interpolatedTime;
        float timeSquared = time * time;
        float x = velocityX * time + accelX * timeSquared / 2f;
        float y = velocityY * time + accelY * timeSquared / 2f;
        t.getMatrix().preTranslate(x, y);
    }
}
