package unnamed;

import android.text.format.Time;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

/**
 * What the clock-weather widget asks of its content view: draw the time, the weather, the air
 * quality and the city, and show the error states.
 */
public interface WeatherViewListener {
    public void initWeatherView();
    public void updateTimeView(Time time);
    public void refreshWeather();
    public void onDataReady(WeatherInfo info);
    public void onForecastReady(WeatherNow now);
    public void onCitySelected(City city);
    public void setNodataInfo(boolean show);
    public void setWidgetViewId(long id);
    public void setLastCity(City city);
    public boolean dismissPopupIfShowing();
    public void setDateError();
    public void setNetworkUnavailable();
    public void setWidgetTheme(WidgetTheme theme);
    public void resetView();
    public void notifyCityChanged(City city);
}
