/*
 * Routes any click to IntegrateCurrentWeatherView.triggerCityClick for the weather view given at
 * construction, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateCurrentWeatherView;

public class IntegrateWeatherClickListener implements View.OnClickListener {

    final IntegrateCurrentWeatherView view;

    public IntegrateWeatherClickListener(IntegrateCurrentWeatherView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        IntegrateCurrentWeatherView.triggerCityClick(this.view);
    }

}
