/*
 * Moves a view along a BezierCurve between the start and end offsets, whose middle point comes
 * from the softened start velocity. Each frame sets the translation to the curve's point at the
 * interpolated time.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class ArcTranslateAnimation extends TranslateAnimation {

    private final BezierCurve trajectory;

    private final float[] position = new float[2];

    public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta,
            float toYDelta, float velocityX, float velocityY) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // Keeps the sign but takes 4 times the square root of the size. A velocity of 2500 becomes
        // 200, which gives a control offset of 200 * 200 / 1000 / 2 = 20.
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

        // 由起点速度算出曲线控制点
        trajectory = new BezierCurve(fromXDelta, fromYDelta, velocityX * 200 / 1000 / 2f,
                velocityY * 200 / 1000 / 2f, toXDelta, toYDelta);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        trajectory.evaluate(interpolatedTime, position);
        t.getMatrix().setTranslate(position[0], position[1]);
    }
}
