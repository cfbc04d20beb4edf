/*
 * Reacts to weather update results for an IntegrateCurrentWeatherView; start notices are ignored.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateCurrentWeatherView;

public class IntegrateWeatherRefreshCallback implements ForecastUpdateListener {

    final IntegrateCurrentWeatherView view;

    public IntegrateWeatherRefreshCallback(IntegrateCurrentWeatherView view) {
        this.view = view;
    }

    @Override
    public void onWeatherUpdated(WeatherCondition data, boolean background, int errorId, boolean finished) {
        // Background updates only show a toast for errorId. In the foreground, no data or data for
        // a different city code, compared ignoring case, marks the view as having no data; a
        // matching result sends the data-refresh broadcast instead.
        if (background) {
            ToastUtils.showToast(view.getContext(), errorId);
        } else {
            if (data == null) {
                view.setNodataInfo(true);
            } else {
                if (!data.getCity().getCityCode().equalsIgnoreCase(IntegrateCurrentWeatherView.getCity(view).getCityCode())) {
                    view.setNodataInfo(true);
                } else {
                    Intent intent = new Intent("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_DATA_REFRESH");
                    view.getContext().sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onUpdateStarted(boolean background) {
    }

}
