/*
 * Ease-out quintic curve 1 + (t - 1)^5, so t = 0.5 gives 0.96875. setScrollSize and reset do
 * nothing.
 */
package unnamed;

class EaseOutQuintInterpolator extends ScrollInterpolator {

    public EaseOutQuintInterpolator() {
    }

	@Override
    public float getInterpolation(float i) {
		return ((i = i - 1.0f) * i * i * i * i + 1.0f);
	}

    public void setScrollSize(int size) {
    }

    public void reset() {
    }
}
