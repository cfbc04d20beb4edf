/*
 * Keeps the widget city's weather up to date while clients are bound. On bind it registers one
 * receiver for connectivity, its two refresh-alarm actions, city switches and time changes. It
 * then schedules a non-waking alarm six hours after the last stored update, sends a handler
 * message when the data is missing, in the future or older than that, and starts a realtime update
 * task for the widget city. Fetches check the network first and pass results through callbacks
 * built around the update task. If there is no network, a broadcast tells the widget instead.
 * stopRunning reschedules and runs any refresh deferred through pendingRefresh, and static trigger
 * methods expose the private operations to outside code.
 */
package com.qihoo360.minilauncher.widget.clockweather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CityWeatherCallback;
import unnamed.CityWeatherFetchCallback;
import unnamed.CityWeatherLoadTask;
import unnamed.CityWeatherSaveCallback;
import unnamed.DateTextUtil;
import unnamed.NetworkUtils;
import unnamed.RealtimeWeatherUpdateTask;
import unnamed.WeatherCondition;
import unnamed.WeatherRemoteServiceStub;
import unnamed.WeatherServiceHandler;
import unnamed.WeatherServiceHelper;
import unnamed.WeatherServiceReceiver;
import unnamed.WeatherServiceStub;
import unnamed.WeatherDataLoader;

public class IntegrateWeatherService extends Service {
    /**
     * The service itself is used as the context, not the application context.
     */
    private Context appContext = this;

    /**
     * Retry counter used by shouldRetry, with a limit of 3. It is changed only through the static
     * accessors.
     */
    private int retryCount = 0;

    /**
     * Messages with what values 8 and 9 are sent to this handler from this class.
     */
    private Handler handler = new WeatherServiceHandler(this);

    private boolean running;
    private boolean pendingRefresh;

    /**
     * Only the latest realtime task is kept. Starting a new one cancels the previous one without
     * interrupting work already running.
     */
    private RealtimeWeatherUpdateTask cityTask;

    private final WeatherRemoteServiceStub binder = new WeatherServiceStub(this);

    private BroadcastReceiver networkReceiver = null;
    private IntentFilter networkFilter = null;

    /**
     * Retries are allowed only while this is true.
     */
    private boolean awaitingNetwork = false;

    public void startRunning() {
        if(!running) {
            running = true;
        }
    }

    /**
     * Only the change from running to stopped reschedules the alarm and runs a deferred refresh.
     */
    public void stopRunning() {
        if(running) {
            running = false;
            checkPendingRefresh();
        }
    }

    private void checkPendingRefresh() {
        scheduleRefreshAlarm();

        if(pendingRefresh) {
            refreshRealtimeWeather();
            // Cleared after the refresh is started, so each deferral causes one refresh.
            pendingRefresh = false;
        }
    }

    // schedules the next refresh alarm; returns true if the data was outdated and a refresh was requested now
    private boolean scheduleRefreshAlarm() {
        boolean ret = false;

        Intent intent = new Intent("com.qihoo360.minilauncher.WEATHER.ALARM_REFRESH");
        // Request code 0 and a fixed action give the same PendingIntent every time, so the cancel
        // below removes any earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        long firstTime = System.currentTimeMillis();

        Date lastUpdate = WeatherDataLoader.getLastUpdateTime(this);
        if(isExpired(lastUpdate, firstTime)) {
            // 21600000 ms is six hours. For example, if the last update was at 10:00 and it is now
            // 17:00, the data is expired and the alarm is set for 23:00.
            firstTime += 21600000L;
            handler.sendEmptyMessage(9);

            ret = true;
        } else {
            // For example, if the last update was at 10:00 and it is now 12:00, the alarm is set
            // for 16:00 and the widget is told to redraw from the stored data.
            firstTime = lastUpdate.getTime() + 21600000L;
            Intent uiIntent = new Intent("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_DATA_REFRESH");
            appContext.sendBroadcast(uiIntent);
        }

        alarmManager.cancel(pendingIntent);
        // RTC alarms do not wake the device and are delivered when it next wakes.
        alarmManager.set(AlarmManager.RTC, firstTime, pendingIntent);

        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        registerNetworkReceiver();

        // If the data is still fresh and no refresh was requested, air quality is fetched once if
        // it has never been loaded.
        if(!scheduleRefreshAlarm()) {
            loadAirQualityIfNeeded();
        }

        // Runs the schedule a second time. The earlier alarm is cancelled first, so only one alarm
        // remains.
        scheduleRefreshAlarm();

        WeatherServiceHelper.register(this);

        refreshRealtimeWeather();

        // A null intent gets no binder.
        return intent == null? null : binder;
    }

    private boolean loadAirQualityIfNeeded() {
        boolean ret = false;

        if(!WeatherDataLoader.isEverLoadAirQuality(this)) {
            loadWeather(System.currentTimeMillis());

            ret = true;
        }

        return ret;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the service and its receiver when clients unbind.
        stopSelf();

        unregisterNetworkReceiver();

        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DateTextUtil.ensurePrefsDirPermission(this);
    }

    private void registerNetworkReceiver() {
        if(networkReceiver == null) {
            networkReceiver = new WeatherServiceReceiver(this);
        }

        if(networkFilter == null) {
            networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The same receiver gets the refresh alarm scheduled in scheduleRefreshAlarm.
            networkFilter.addAction("com.qihoo360.minilauncher.WEATHER.ALARM_REFRESH");
            networkFilter.addAction("com.qihoo360.minilauncher.REALTIME.WEATHER.ALARM_REFRESH");
            networkFilter.addAction("com.qihoo360.minilauncher.SWITCH_WIDGET_CITY_FROM_ACTIVITY");
            networkFilter.addAction(Intent.ACTION_TIME_CHANGED);
        }

        try {
            registerReceiver(networkReceiver, networkFilter);
        } catch (Exception e) {
            // ignore, harmless
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // already unregistered, or been not regitered before.
            // ignore, harmless
        }
    }

    private void scheduleRealtimeRefresh() {
        handler.sendEmptyMessageDelayed(8, randomRealtimeRefreshDelay());
    }

    private long randomRealtimeRefreshDelay() {
        // A random delay from 0 up to 1,200,000 ms. For example, a random value of 0.5 gives
        // 600,000 ms.
        return (long) (Math.random() * 1.2E06);
    }

    private void refreshRealtimeWeather() {
        // The list holds at most the one widget city, and it is empty if none is stored.
        List<City> cities = new ArrayList<City>();
        City city = WeatherDataLoader.getWidgetCity(this);
        if(city != null) {
            cities.add(city);
        }

        for(City cityItem : cities) {
            CityWeatherCallback onCompleteListener = new CityWeatherCallback(this, cityItem);

            if(cityTask != null) {
                cityTask.cancel(false);
            }

            cityTask = new RealtimeWeatherUpdateTask(this, cityItem, false, onCompleteListener);
            cityTask.execute();
        }

    }

    private void loadCityWeather(City city) {
        if(city != null) {
            // The city is added to the recent list first, then its weather is loaded on a
            // low-priority background thread.
            WeatherDataLoader.addRecentCity(appContext, city);
            Thread thread = new Thread(new CityWeatherLoadTask(this, city));
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    private void reloadWidgetCityWeather() {

        City city = WeatherDataLoader.getWidgetCity(appContext);

        if (city != null) {
            WeatherCondition weatherCondition = WeatherDataLoader.loadWeather(appContext, city);
            // Incomplete stored weather has its update time reset to 0, and the fetch below still
            // runs.
            if (weatherCondition == null || weatherCondition.getTodayWeather() == null || weatherCondition.getTodayWeather().getCurrentItem(false) == null) {
                WeatherDataLoader.setLastUpdateTime(appContext, 0);
            }

            loadWeather(System.currentTimeMillis());
        }
    }

    private void loadWeather(long currentTimeMillis) {
        boolean connected = NetworkUtils.isAnyNetworkConnectingOrConnected(this);
        if (connected) {
            // The calling thread is given a Looper if it has none before tasks are created on it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            List<City> cities = new ArrayList<City>();
            City widgetCity = WeatherDataLoader.getWidgetCity(this);
            if (widgetCity != null) {
                cities.add(widgetCity);
            }
            if (cities != null && cities.size() > 0) {
                for (City city : cities) {
                    CityWeatherSaveCallback onCompleteListener = new CityWeatherSaveCallback(this, currentTimeMillis, city);

                    // The fetch callback wraps the save callback, which carries the timestamp
                    // passed in.
                    CityWeatherFetchCallback onNetworkListener = new CityWeatherFetchCallback(this, city, onCompleteListener);
                    try {
                        new RealtimeWeatherUpdateTask(appContext, city, false, onNetworkListener).execute();
                    } catch (Exception e) {
                        // A failure to start one city's task is logged so the loop can continue.
                        Log.e("WeatherWidget.WeatherService-integrate", "unexpected exception", e);
                    }
                }
            }
        } else {
            // no network available
            Intent uiIntent = new Intent("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_NO_AVAILABLE_NETWORK");
            sendBroadcast(uiIntent);
        }
    }

    private boolean isUpdateExpired(Context context) {
        Date lastUpdate = WeatherDataLoader.getLastUpdateTime(this);
        return isExpired(lastUpdate, System.currentTimeMillis());
    }

    /**
     * Expired means no stored time, a time in the future, or more than six hours old. With a last
     * update at 10:00, 15:59 is fresh, 16:01 is expired, and 09:00 is expired.
     */
    private boolean isExpired(Date lastUpdate, long currentTimeMillis) {
        return lastUpdate == null || lastUpdate.getTime() > currentTimeMillis ||
                currentTimeMillis - lastUpdate.getTime() > 21600000L;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeatherServiceHelper.unregister(this);
    }

    private boolean shouldRetry(Context context) {
        boolean ret = false;

        // Allowed only while waiting for the network. On Wi-Fi it is always allowed; otherwise
        // only while retryCount is 0, 1 or 2.
        if(awaitingNetwork) {
            if(NetworkUtils.isWifiConnected(context)) {
                ret = true;
            } else {
                if(retryCount < 3) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Static accessors that let outside code read and change private state and call the private
     * operations.
     */
    public static Context getAppContext(IntegrateWeatherService service) {
        return service.appContext;
    }

    public static boolean isRunning(IntegrateWeatherService service) {
        return service.running;
    }

    public static void setPendingRefresh(IntegrateWeatherService service, boolean pending) {
        service.pendingRefresh = pending;
    }

    public static void setAwaitingNetwork(IntegrateWeatherService service, boolean awaiting) {
        service.awaitingNetwork = awaiting;
    }

    public static void setRetryCount(IntegrateWeatherService service, int count) {
        service.retryCount = count;
    }

    public static void incrementRetryCount(IntegrateWeatherService service) {
        service.retryCount++;
    }

    public static void triggerRefreshCity(IntegrateWeatherService service) {
        service.refreshRealtimeWeather();
    }

    public static void triggerFetchWeather(IntegrateWeatherService service, long currentTimeMillis) {
        service.loadWeather(currentTimeMillis);
    }

    public static boolean triggerScheduleAlarm(IntegrateWeatherService service) {
        return service.scheduleRefreshAlarm();
    }

    public static boolean triggerIsStaleNow(IntegrateWeatherService service, Context context) {
        return service.isUpdateExpired(context);
    }

    public static boolean triggerFetchWhenOffline(IntegrateWeatherService service) {
        return service.loadAirQualityIfNeeded();
    }

    public static boolean triggerShouldRetry(IntegrateWeatherService service, Context context) {
        return service.shouldRetry(context);
    }

    public static void triggerNextRefresh(IntegrateWeatherService service) {
        service.scheduleRealtimeRefresh();
    }

    public static void triggerStoreCity(IntegrateWeatherService service, City city) {
        service.loadCityWeather(city);
    }

    public static void triggerRefreshStored(IntegrateWeatherService service) {
        service.reloadWidgetCityWeather();
    }
}
