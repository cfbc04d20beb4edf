/*
 * Lets the refresh button's repeating animation run until refreshing has ended. Because refreshing
 * is checked only on each repeat, the animation is cleared only at the end of a cycle. The end
 * callback sets the small refresh icon back.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateWeatherRefreshButton;

public class RefreshButtonAnimationListener implements Animation.AnimationListener {
    public RefreshButtonAnimationListener(IntegrateWeatherRefreshButton button) {
        this.button = button;
    }
    public void onAnimationStart(Animation animation) {
    }
    public void onAnimationRepeat(Animation animation) {
        // Records the current time on the button at every cycle, before deciding whether to stop.
        IntegrateWeatherRefreshButton.setUpdateTime(button, System.currentTimeMillis());
        if (!IntegrateWeatherRefreshButton.isButtonRefreshing(button)) {
            button.clearAnimation();
        }
    }
    public void onAnimationEnd(Animation animation) {
        button.setImageResource(R.drawable.refresh_icon_small);
    }
    final IntegrateWeatherRefreshButton button;
}
