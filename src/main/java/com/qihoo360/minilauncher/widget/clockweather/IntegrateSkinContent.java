package com.qihoo360.minilauncher.widget.clockweather;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import unnamed.WeatherInfo;
import unnamed.WeatherNow;
import unnamed.WeatherViewListener;
import unnamed.WidgetTheme;

/**
 * The content of the clock-weather widget: builds the view of a skin and passes the controller's
 * time, city and weather on to the content view of the skin now shown. Before the first skin is
 * built every update is dropped.
 */
public class IntegrateSkinContent {
    private final IntegrateClockWeatherView host;
    private IntegrateDefaultContentView content;
    private String skinId;
    private boolean pendingRefresh;

    public IntegrateSkinContent(IntegrateClockWeatherView host) {
        this.host = host;
    }

    /**
     * Inflates the skin of that id: the theme-drawn one when the dynamic skin is asked for and a
     * skin context exists, else the default one. The new view becomes the content that later
     * updates go to.
     */
    public View createSkinView(String skinId, Context skinContext) {
        boolean dynamic = "clockweather_dynamic_skin".equals(skinId) && skinContext != null;
        Context context = skinContext != null ? skinContext : host.getContext();
        IntegrateDefaultContentView view = (IntegrateDefaultContentView) LayoutInflater.from(context).inflate(
                dynamic ? R.layout.clockweather_dynamic_skin : R.layout.clockweather_default_skin, host, false);
        // The theme must be set before initWeatherView, which hands it to the weather view.
        view.setWidgetTheme(IntegrateClockWeatherView.getTheme(host));
        view.initWeatherView();
        view.setWidgetViewId(IntegrateClockWeatherView.getWidgetId(host));
        this.content = view;
        this.skinId = skinId;
        return view;
    }

    /**
     * The id of the skin now shown, or null before the first one is built.
     */
    public String onFinish() {
        return skinId;
    }

    /**
     * Shows the city on the content view under root. Calls from a worker thread are posted to
     * the view's thread.
     */
    public void bindCity(View root, final City city) {
        if (!(root instanceof WeatherViewListener)) {
            return;
        }
        final WeatherViewListener listener = (WeatherViewListener) root;
        root.post(new Runnable() {
            public void run() {
                listener.onCitySelected(city);
            }
        });
    }

    /**
     * true shows the no-data state until the next forecast arrives.
     */
    public void setPendingRefresh(boolean pending) {
        pendingRefresh = pending;
        if (pending && content != null) {
            content.setNodataInfo(true);
        }
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void updateTimeView(Time time) {
        if (content != null) {
            content.updateTimeView(time);
        }
    }

    public void refreshWeather() {
        if (content != null) {
            content.refreshWeather();
        }
    }

    public void onDataReady(WeatherInfo info) {
        pendingRefresh = false;
        if (content != null) {
            content.onDataReady(info);
        }
    }

    public void onForecastReady(WeatherNow now) {
        if (content != null) {
            content.onForecastReady(now);
        }
    }

    public boolean dismissPopupIfShowing() {
        boolean dismissed = content != null && content.dismissPopupIfShowing();
        // The host's popup is closed as well; it is the one the widget shows.
        return IntegrateClockWeatherView.dismissPopup(host) || dismissed;
    }

    public void notifyCityChanged(City city) {
        if (content != null) {
            content.notifyCityChanged(city);
        }
    }

    public void resetView() {
        if (content != null) {
            content.resetView();
        }
    }

    /**
     * The content view of the skin now shown, which also takes the city chooser's callbacks.
     */
    public IntegrateDefaultContentView getContent() {
        return content;
    }
}
