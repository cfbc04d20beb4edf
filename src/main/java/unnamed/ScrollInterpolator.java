/*
 * Interpolator base that adds scroll-size and reset hooks. Its package-private constructor limits
 * subclasses to this package.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class ScrollInterpolator implements Interpolator {
    ScrollInterpolator() {
    }

    public abstract void setScrollSize(int i);

    public abstract void reset();
}
