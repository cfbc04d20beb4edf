package com.qihoo360.minilauncher.widget.clockweather;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.WidgetView;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;
import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;
import com.qihoo360.minilauncher.widget.clockweather.components.RecentWeatherView;
import com.qihoo360.minilauncher.widget.clockweather.components.WeatherPopupView;

import unnamed.CityQueryListener;
import unnamed.WeatherBroadcastReceiver;
import unnamed.WeatherController;
import unnamed.WeatherDataLoader;
import unnamed.WeatherMessageHandler;
import unnamed.WeatherRemoteService;
import unnamed.WeatherRemoteServiceStub;
import unnamed.WidgetItem;
import unnamed.WidgetTheme;

/**
 * 4x2 clock-weather widget. Its WeatherController loads city, skin and weather and draws them
 * through the skin content; taps on the city or the weather open a popup with the city chooser or
 * the coming days. It binds the weather service, which keeps the data fresh.
 */
public class IntegrateClockWeatherView extends WidgetView implements CityQueryListener {
    /**
     * Local mode reads and writes the stored data directly instead of asking the service.
     */
    private static boolean localMode;

    private final WeatherController controller;
    private final IntegrateSkinContent content;
    private final WeatherMessageHandler messageHandler = new WeatherMessageHandler(this);
    private WeatherBroadcastReceiver receiver;
    private ServiceConnection serviceConnection;
    private WeatherRemoteService remoteService;
    private WeatherPopupView popupView;
    private View currentView;
    private View errorView;
    private boolean errorVisible;
    private boolean destroyed;
    private boolean pendingRefresh;
    private long widgetId = -1;
    private int lastHour = -1;
    private int lastYearDay = -1;

    public IntegrateClockWeatherView(Activity activity) {
        // Children take touches themselves: the refresh button and the tap areas.
        super(activity, null, true);
        content = new IntegrateSkinContent(this);
        controller = new WeatherController(this, activity.getApplicationContext());
        controller.initHandler();
    }

    public static boolean isLocalModeEnabled() {
        return localMode;
    }

    public static void setLocalMode(boolean enabled) {
        localMode = enabled;
    }

    public static WeatherController getController(IntegrateClockWeatherView view) {
        return view.controller;
    }

    public static IntegrateSkinContent getContentView(IntegrateClockWeatherView view) {
        return view.content;
    }

    public static WeatherRemoteService getRemoteService(IntegrateClockWeatherView view) {
        return view.remoteService;
    }

    public static boolean isServiceAvailable(IntegrateClockWeatherView view) {
        return view.remoteService != null;
    }

    public static ServiceConnection getServiceConnection(IntegrateClockWeatherView view) {
        return view.serviceConnection;
    }

    public static Context getContext(IntegrateClockWeatherView view) {
        return view.getContext();
    }

    /**
     * The skin now shown, or null before the first one is built.
     */
    public static View getRootView(IntegrateClockWeatherView view) {
        return view.currentView;
    }

    public static void setCurrentView(IntegrateClockWeatherView view, View current) {
        view.currentView = current;
    }

    /**
     * The theme skins are drawn with; the dynamic skin needs one.
     */
    public static Context getSkinContext(IntegrateClockWeatherView view) {
        return view.theme != null ? view.getContext() : null;
    }

    public static WidgetTheme getTheme(IntegrateClockWeatherView view) {
        return view.theme;
    }

    // The skin is stored per widget, under the id of the widget's item.
    public static long getWidgetId(IntegrateClockWeatherView view) {
        return view.widgetId;
    }

    public static long getAppWidgetKey(IntegrateClockWeatherView view) {
        return view.widgetId;
    }

    public static long getSkinWidgetId(IntegrateClockWeatherView view) {
        return view.widgetId;
    }

    public static long getServiceWidgetKey(IntegrateClockWeatherView view) {
        return view.widgetId;
    }

    public static boolean isDestroyed(IntegrateClockWeatherView view) {
        return view.destroyed;
    }

    public static boolean isPendingRefresh(IntegrateClockWeatherView view) {
        return view.pendingRefresh;
    }

    public static void setPendingRefresh(IntegrateClockWeatherView view, boolean pending) {
        view.pendingRefresh = pending;
    }

    /**
     * The service has the current city now; city and weather are loaded again.
     */
    public static void notifyRefreshFinished(IntegrateClockWeatherView view) {
        view.controller.reloadWeather(true);
    }

    public static Time getCurrentTime(IntegrateClockWeatherView view) {
        Time now = new Time();
        now.setToNow();
        return now;
    }

    /**
     * True the first time it sees an hour other than the last one seen.
     */
    public static boolean isNewHour(IntegrateClockWeatherView view, Time now) {
        boolean changed = view.lastHour != now.hour;
        view.lastHour = now.hour;
        return changed;
    }

    public static boolean isNewDay(IntegrateClockWeatherView view, Time now) {
        boolean changed = view.lastYearDay != now.yearDay;
        view.lastYearDay = now.yearDay;
        return changed;
    }

    /**
     * A skin view has just been added in place of the old ones.
     */
    public static void onViewShown(IntegrateClockWeatherView view) {
        view.currentView = view.getChildCount() > 0 ? view.getChildAt(0) : null;
        view.errorVisible = false;
        view.errorView = null;
    }

    /**
     * Replaces the skin with the error view; the handler then writes its text.
     */
    public static void showErrorView(IntegrateClockWeatherView view) {
        view.removeAllViews();
        view.currentView = null;
        view.errorView = LayoutInflater.from(view.getContext()).inflate(R.layout.clockweather_error_view, view, false);
        view.addView(view.errorView);
        view.errorVisible = true;
        view.messageHandler.sendEmptyMessage(1);
    }

    public static boolean isErrorVisible(IntegrateClockWeatherView view) {
        return view.errorVisible;
    }

    public static View getErrorView(IntegrateClockWeatherView view) {
        return view.errorView;
    }

    /**
     * Makes the chosen city the widget's city and loads its weather. Without the service the push
     * waits until it is connected.
     */
    public static void switchCity(IntegrateClockWeatherView view, City city) {
        dismissPopup(view);
        if (city.equals(WeatherController.getCity(view.controller))) {
            return;
        }
        WeatherDataLoader.saveWidgetCity(view.getContext(), city);
        WeatherController.setCity(view.controller, city);
        if (isServiceAvailable(view)) {
            view.controller.queueRefresh();
        } else {
            view.pendingRefresh = true;
            view.controller.reloadWeather(true);
        }
    }

    /**
     * Returns true when a popup was showing.
     */
    public static boolean dismissPopup(IntegrateClockWeatherView view) {
        if (view.popupView != null && view.popupView.isShowing()) {
            view.popupView.dismiss();
            return true;
        }
        return false;
    }

    public WeatherRemoteService getService() {
        return remoteService;
    }

    @Override
    public void init(WidgetItem item) {
        super.init(item);
        widgetId = item.getId();
    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.clockweather_integrate_name);
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public String getWidgetViewType() {
        return "clockweather";
    }

    @Override
    public void applyTheme(WidgetTheme theme) {
        super.applyTheme(theme);
        if (!destroyed) {
            controller.refreshView();
        }
    }

    @Override
    public void onAdded(boolean notify) {
        registerReceiver();
        bindWeatherService();
        controller.refreshView();
    }

    @Override
    public void onRemoved(boolean notify) {
        unregisterReceiver();
        dismissPopup(this);
    }

    @Override
    public void onResume() {
        if (destroyed) {
            return;
        }
        // Ticks may have been missed while paused, so the whole widget is redrawn from the held
        // data; a marked view loads its weather again.
        controller.reloadWeather(false);
        if (content.isPendingRefresh()) {
            controller.reloadWeather(true);
        }
    }

    @Override
    public void onPause() {
        dismissPopup(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unregisterReceiver();
        dismissPopup(this);
        messageHandler.removeCallbacksAndMessages(null);
        controller.release();
    }

    /**
     * Opens the popup with the city chooser.
     */
    public void turnHotCityView() {
        CityQueryView cityView = new CityQueryView(getContext());
        cityView.setListener(this);
        showPopup(cityView);
    }

    /**
     * Opens the popup with the coming days' weather.
     */
    public void turnRecentWeatherView() {
        RecentWeatherView recentView = (RecentWeatherView) LayoutInflater.from(getContext()).inflate(R.layout.clockweather_recent_weather, null);
        City city = controller.resolveCity();
        recentView.setCity(city != null ? city.getProvince() : null);
        recentView.setWeather(controller.getForecast());
        showPopup(recentView);
    }

    private void showPopup(View bottomView) {
        if (popupView == null) {
            popupView = (WeatherPopupView) LayoutInflater.from(getContext()).inflate(R.layout.clockweather_popup, null);
            popupView.setHostView(this);
        }
        City city = controller.resolveCity();
        popupView.setCity(city != null ? city.getProvince() : null);
        popupView.updateWeather(controller.getForecast(), controller.getNow());
        popupView.setBottomView(bottomView);
        popupView.show();
    }

    @Override
    public void onBackBtnClick() {
        dismissPopup(this);
    }

    /**
     * The content view shows the city and tells the service by broadcast.
     */
    @Override
    public void onCityChanged(City city) {
        if (content.getContent() != null) {
            content.getContent().onCityChanged(city);
        } else {
            switchCity(this, city);
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new WeatherBroadcastReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_DATA_REFRESH");
        filter.addAction("com.qihoo360.minilauncher.SWITCH_WIDGET_CITY");
        filter.addAction("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_NO_AVAILABLE_NETWORK");
        try {
            getContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            // ignore, harmless
        }
    }

    private void unregisterReceiver() {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            // already unregistered, or never registered
        }
    }

    /**
     * Binds the weather service once. A city switch made before it connected is pushed then.
     */
    private void bindWeatherService() {
        if (serviceConnection != null) {
            return;
        }
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                remoteService = WeatherRemoteServiceStub.asInterface(binder);
                if (remoteService != null && pendingRefresh && !destroyed) {
                    controller.queueRefresh();
                }
            }

            public void onServiceDisconnected(ComponentName name) {
                remoteService = null;
            }
        };
        try {
            getContext().bindService(new Intent(getContext(), IntegrateWeatherService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            serviceConnection = null;
        }
    }
}
