/*
 * Fades in the chart background of a RecentWeatherView, redrawing the chart container on each
 * frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.minilauncher.widget.clockweather.components.RecentWeatherView;

public class RecentWeatherFadeAnimation extends Animation {
    public RecentWeatherFadeAnimation(RecentWeatherView view) {
        this.view = view;
    }
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Alpha goes from 0 to 255. At interpolatedTime 0.5 it is (int) 127.5 = 127.
        RecentWeatherView.getChartBackground(view).setAlpha(((int) (255F * interpolatedTime)));
        RecentWeatherView.getChartContainer(view).invalidate();
    }
    final RecentWeatherView view;
}
