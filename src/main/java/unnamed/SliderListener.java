/*
 * Callbacks for slider movement, reset and the end of its animation.
 */
package unnamed;

public interface SliderListener {

    void onSlide(float slideRatio);

    void onReset();

    void onFinished();
}
