package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.minilauncher.widget.clockweather.components.WeatherPopupView;

/**
 * Listens to the slide-out of the popup's old bottom view. When it ends, the popup may switch
 * views again and the old view's animation is cleared on the next frame.
 */
public class AnimatedWeatherView implements Animation.AnimationListener {
    final WeatherPopupView popup;
    final View view;

    public AnimatedWeatherView(WeatherPopupView popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        WeatherPopupView.setAnimating(popup, false);
        // Cleared after the current draw pass, which is still running the ended animation.
        popup.post(new AnimatedViewClearTask(this));
    }
}
