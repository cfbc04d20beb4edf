/*
 * Forwards time, date, weather, air-quality and city updates from the clock-weather widget to an
 * AbsCurrentWeatherView, which initWeatherView looks up by id. Most methods use that view without
 * a null check, so initWeatherView has to run first, and setWidgetTheme before it. Results that
 * arrive while the view shows refreshing stop the refresh, set pendingRefresh and are applied by a
 * task posted after the view's update delay. While the flag is set, further results are dropped,
 * and only setPendingRefresh clears it. A city change resets the view and broadcasts the new city,
 * and onStart and onFinish look up the enclosing IntegrateClockWeatherView to switch its page.
 */
package com.qihoo360.minilauncher.widget.clockweather;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;
import com.qihoo360.minilauncher.widget.clockweather.components.AbsCurrentWeatherView;
import com.qihoo360.minilauncher.widget.clockweather.components.WeatherPopupView;

import unnamed.WeatherNow;
import unnamed.CityQueryListener;
import unnamed.ForecastViewUpdateTask;
import unnamed.NowViewUpdateTask;
import unnamed.WeatherInfo;
import unnamed.WeatherLoadListener;
import unnamed.WeatherViewListener;
import unnamed.WidgetTheme;

public class IntegrateDefaultContentView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, WeatherViewListener, WeatherLoadListener, CityQueryListener {

    /**
     * The city last shown or set. changeCity compares against it to skip repeats, and applyData
     * shows it again before the weather.
     */
    private City lastCity = null;

    private AbsCurrentWeatherView currentWeatherView;

    private WidgetTheme widgetTheme;

    private WeatherPopupView popupView;
    /**
     * Set when a delayed update is posted. While it is true, direct results in applyDataDelayed
     * and applyForecastDelayed are ignored.
     */
    private boolean pendingRefresh;

    public IntegrateDefaultContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the content triggers this view's own long-click handling.
        return performLongClick();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initWeatherView() {
        // The layout must contain current_weather_view of this type, or the cast fails.
        currentWeatherView = (AbsCurrentWeatherView) findViewById(R.id.current_weather_view);
        currentWeatherView.setVisibility(View.VISIBLE);
        currentWeatherView.setOnContentClickListener(this);
        // Reads widgetTheme now, so a theme set after this call does not reach the inner view
        // through this method.
        currentWeatherView.setWidgetTheme(widgetTheme);
    }

    @Override
    public void updateTimeView(Time time) {
        // Any failure in the time update is logged and not rethrown, so a time tick never breaks
        // the caller.
        try {
            currentWeatherView.updateTime(time);
        } catch (Throwable e) {
            Log.e("WeatherWidget.IntegrateDefaultContentView", "failed to updateTimeView", e);
        }
    }

    @Override
    public void refreshWeather() {
        currentWeatherView.updateDate();
    }


    @Override
    public void onDataReady(WeatherInfo info) {
        applyDataDelayed(info);
    }

    private void applyDataDelayed(WeatherInfo info) {
        // If refreshing is true, the refresh stops, the flag is set and the update is posted. If a
        // second result arrives before the flag is cleared, it matches neither branch and is
        // dropped.
        if (currentWeatherView.isRefreshing()) {
            currentWeatherView.setRefreshing(false);
            pendingRefresh = true;
            // apply the data after the view's update delay
            postDelayed(new ForecastViewUpdateTask(this, info), currentWeatherView.getUpdateTime());
        } else if (!pendingRefresh) {
            applyData(info);
        }
    }

    private void applyData(WeatherInfo info) {
        // The city is shown first so the weather appears under the right city. lastCity may be
        // null here.
        onCitySelected(lastCity);
        currentWeatherView.updateWeather(info);
    }

    @Override
    public void onForecastReady(WeatherNow forecast) {
        applyForecastDelayed(forecast);
    }

    private void applyForecastDelayed(WeatherNow forecast) {
        // Same gating as applyDataDelayed, sharing the same flag, so a posted weather update also
        // blocks forecasts and the reverse.
        if (currentWeatherView.isRefreshing()) {
            currentWeatherView.setRefreshing(false);
            pendingRefresh = true;
            // apply the data after the view's update delay
            postDelayed(new NowViewUpdateTask(this, forecast), currentWeatherView.getUpdateTime());
        } else if (!pendingRefresh) {
            applyForecast(forecast);
        }
    }

    private void applyForecast(WeatherNow forecast) {
        currentWeatherView.updateAirQuality(forecast);
    }


    @Override
    public void onCitySelected(City city) {
        showCity(city);
    }

    private void showCity(City city) {
        currentWeatherView.updateCity(city);

        // Recorded after the view is updated, so changeCity can detect repeats.
        lastCity = city;
    }

    @Override
    public void setNodataInfo(boolean show) {
        currentWeatherView.setNodataInfo(show);
    }

    @Override
    public void setWidgetViewId(long id) {
    }

    @Override
    public void setLastCity(City city) {
        lastCity = city;
    }

    @Override
    public void onStart() {
        IntegrateClockWeatherView miuiClockWeatherView = null;
        ViewParent parent = getParent();
        // Climbs the parent chain until it finds an IntegrateClockWeatherView, reaches a parent
        // that is not a View (such as the window root), or reaches null.
        while (parent != null) {
            if (parent instanceof View) {
                if (parent instanceof IntegrateClockWeatherView) {
                    miuiClockWeatherView = (IntegrateClockWeatherView) parent;
                    break;
                }
                parent = parent.getParent();
            } else {
                break;
            }
        }
        if(miuiClockWeatherView !=null ){

            // Nothing happens if no such ancestor exists.
            miuiClockWeatherView.turnHotCityView();
        }
    }

    @Override
    public void onFinish() {
        IntegrateClockWeatherView miuiClockWeatherView = null;
        ViewParent parent = getParent();
        while (parent!=null){
            if(parent instanceof View){
                if(parent instanceof IntegrateClockWeatherView){
                    miuiClockWeatherView = (IntegrateClockWeatherView)parent;
                    break;
                }
                parent = parent.getParent();
            }else{
                break;
            }
        }
        if (miuiClockWeatherView!=null){
            miuiClockWeatherView.turnRecentWeatherView();
        }
    }

    @Override
    public void onBackBtnClick() {
        dismissPopup();
    }

    @Override
    public void onCityChanged(City city) {
        changeCity(city);
    }

    public void changeCity(City city) {
        // A null city is ignored and any open popup stays open.
        if (city == null) {
            return;
        }

        // The popup is closed even when the chosen city is the one already shown.
        dismissPopup();
        if (city.equals(lastCity)) {
            return;
        }

        // Clears the old data and shows the new city with the no-data state until the loaded data
        // arrives.
        currentWeatherView.reset();
        currentWeatherView.updateCity(city);
        currentWeatherView.setNodataInfo(true);

        lastCity = city;

        // 通知服务加载
        Intent intent = new Intent("com.qihoo360.minilauncher.SWITCH_WIDGET_CITY");
        // The city is sent as its toString() form under this extra key, so the receiver has to
        // parse that form.
        intent.putExtra("extra_date_choose_city", city.toString());
        getContext().sendBroadcast(intent);

        // Marks the view as refreshing, so the next onDataReady or onForecastReady takes the
        // delayed path.
        currentWeatherView.setRefreshing(true);
    }

    private void dismissPopup() {
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
        }
        // The reference is cleared whether or not the popup was showing.
        popupView = null;
    }

    @Override
    public boolean dismissPopupIfShowing() {
        // Returns true whenever a popup reference is held, even if it was no longer showing.
        if (popupView == null) {
            return false;
        }

        dismissPopup();
        return true;
    }

    @Override
    public void setDateError() {
        if (currentWeatherView != null) {
            currentWeatherView.setDateError();
        }
    }

    @Override
    public void setNetworkUnavailable() {
        if (currentWeatherView != null) {
            currentWeatherView.setNetworkUnavailable();
        }
    }

    public void setListViewOnScrollListener(AbsListView.OnScrollListener onScrollListener) {

    }

    @Override
    public void setWidgetTheme(WidgetTheme theme) {
        this.widgetTheme = theme;
    }

    @Override
    public void resetView() {
        if (currentWeatherView != null) {
            currentWeatherView.onRefreshRequested();
        }
    }

    @Override
    public void notifyCityChanged(City city) {
        // Takes the same path as a city change reported by the view.
        this.onCityChanged(city);
    }

    /**
     * Gives outside code access to the flag and to the two apply methods, for example to finish a
     * posted update.
     */
    public static void setPendingRefresh(IntegrateDefaultContentView view, boolean pending) {
        view.pendingRefresh = pending;
    }

    public static void setWeatherStatus(IntegrateDefaultContentView view, WeatherInfo info) {
        view.applyData(info);
    }

    public static void setWeatherInfo(IntegrateDefaultContentView view, WeatherNow now) {
        view.applyForecast(now);
    }
}
