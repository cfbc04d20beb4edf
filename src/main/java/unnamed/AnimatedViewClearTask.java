/*
 * Runnable that stops whatever animation is running on the view held by the given
 * AnimatedWeatherView.
 */
package unnamed;

class AnimatedViewClearTask implements java.lang.Runnable {
    AnimatedViewClearTask(AnimatedWeatherView holder) {
        this.holder = holder;
    }
    public void run() {
        holder.view.clearAnimation();
    }
    final AnimatedWeatherView holder;
}
