package unnamed;

import android.view.animation.AnimationSet;

/**
 * A set of animations (a fade with a slide) that run together under one shared interpolator.
 */
public class FadeAnimationSet extends AnimationSet {

    public FadeAnimationSet() {
        super(true);
    }
}
