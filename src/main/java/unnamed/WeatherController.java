/*
 * Coordinates city, forecast, current-weather and skin data for the clock-weather view. Loads run
 * as task objects on one RunnableQueueThread, or inline on the caller when local mode is on, which
 * the constructor switches on. Each task stores its results in the shared fields here and reports
 * through sendMessage to a WeatherUpdateHandler, which draws them on the handler's thread.
 * initHandler must run before any task sends a message, and release stops the worker and unbinds
 * the remote service. Each load reads from WeatherDataLoader in local mode and from the remote
 * service otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.Date;

public class WeatherController {
    /**
     * Latest current-weather and forecast results, written by the tasks and read by applyWeather;
     * null until a load returns data.
     */
    WeatherNow currentWeather;
    WeatherInfo forecast;
    /**
     * Skin id of the shown layout; set by SkinLoadTask and saveSkinId, and compared by the handler
     * before it rebuilds the view.
     */
    String skinId;
    private City city;
    private Handler handler;
    /**
     * Day number (epoch milliseconds divided by 86400000) of the last out-of-date forecast
     * warning; 0 means none, so the next stale forecast shows the toast.
     */
    private long lastUpdateDay;
    /**
     * Each task is created once in the constructor, and reusing the same object lets
     * RunnableQueueThread skip a request while that task is still queued.
     */
    private Runnable cityTask;
    Context context;
    private Runnable forecastTask;
    private Runnable refreshTask;
    private Runnable reloadTask;
    private Runnable skinSaveTask;
    private Runnable skinTask;
    private RunnableQueueThread worker;
    final IntegrateClockWeatherView view;

    /**
     * Returns its argument so callers can assign the city and use it in one expression.
     */
    public static City setCity(WeatherController controller, City city) {
        controller.city = city;
        return city;
    }

    // Static accessors used by the worker tasks, the handler and the receiver
    static void sendMessage(WeatherController controller, int msgId) {
        controller.sendMessage(msgId);
    }

    static void setTime(WeatherController controller, Time t) {
        controller.setTime(t);
    }

    static void showCity(WeatherController controller, City city) {
        controller.showCity(city);
    }

    static void saveSkinId(WeatherController controller, String skinId) {
        controller.saveSkinId(skinId);
    }

    public static City getCity(WeatherController controller) {
        return controller.city;
    }

    /**
     * enableClock turns local mode on before the worker starts, so with that flag set the load
     * methods run their tasks inline on the caller.
     */
    public WeatherController(IntegrateClockWeatherView view, Context context) {
        this.view = view;
        this.handler = null;
        this.worker = new RunnableQueueThread();
        this.refreshTask = new CityRefreshTask(this);
        this.forecastTask = new ForecastRefreshTask(this);
        this.cityTask = new CityLoadTask(this);
        this.skinTask = new SkinLoadTask(this);
        this.skinSaveTask = new SkinSaveTask(this);
        this.reloadTask = new ReloadTask(this);
        this.context = context;
        enableClock();
        this.worker.start();
    }

    /**
     * Calls the handler directly when already on its looper thread, so results from inline tasks
     * are drawn before the caller continues; from the worker thread the message is queued instead.
     * Requires initHandler to have run, since the handler is dereferenced here.
     */
    private void sendMessage(int msgId) {
        Message msg = Message.obtain(this.handler, msgId);
        if (this.handler.getLooper().getThread() == Thread.currentThread()) {
            this.handler.handleMessage(msg);
        } else {
            msg.sendToTarget();
        }
    }

    /**
     * Creates the handler only once; a Handler built without a Looper binds to the calling
     * thread's looper, so that thread becomes the one that draws results.
     */
    public void initHandler() {
        if (this.handler == null) {
            this.handler = new WeatherUpdateHandler(this);
        }
    }

    /**
     * Loads the city only when none is cached, binds it into the content view, then requests a
     * skin reload through refreshView.
     */
    public void applyCity() {
        if (this.city == null) {
            this.city = loadCity();
        }
        IntegrateClockWeatherView.getContentView(this.view).bindCity(IntegrateClockWeatherView.getRootView(this.view), this.city);
        refreshView();
    }

    public void queueRefresh() {
        this.worker.enqueue(this.refreshTask);
    }

    /**
     * true fetches forecast and current weather through ForecastRefreshTask, which ends in message
     * 1; false only redraws the cached values.
     */
    void loadWeather(boolean needLoadData) {
        if (needLoadData) {
            if (isLocalMode()) {
                this.forecastTask.run();
            } else {
                this.worker.enqueue(this.forecastTask);
            }
        } else {
            applyWeather(this.forecast, this.currentWeather);
        }
    }

    /**
     * true loads the city through CityLoadTask, which shows it via message 2; false shows the
     * cached city as it stands, even if it is null.
     */
    public void refreshCity(boolean needRefresh) {
        if (needRefresh) {
            if (isLocalMode()) {
                this.cityTask.run();
            } else {
                this.worker.enqueue(this.cityTask);
            }
        } else {
            showCity(this.city);
        }
    }

    /**
     * true reloads city, forecast and current weather through ReloadTask; false redraws them from
     * the cache in the same order that message 0 uses.
     */
    public void reloadWeather(boolean includeHourly) {
        if (includeHourly) {
            if (isLocalMode()) {
                this.reloadTask.run();
            } else {
                this.worker.enqueue(this.reloadTask);
            }
        } else {
            showCity(this.city);
            refreshClock();
            updateTime();
            loadWeather(false);
        }
    }

    /**
     * Local mode runs the skin load inline, otherwise it is queued; either way the result arrives
     * as message 3.
     */
    public void refreshView() {
        if (IntegrateClockWeatherView.isLocalModeEnabled()) {
            this.skinTask.run();
        } else {
            this.worker.enqueue(this.skinTask);
        }
    }

    void updateTime() {
        setTime(IntegrateClockWeatherView.getCurrentTime(this.view));
    }

    /**
     * Unbinds only when both a connection and a bound service exist.
     */
    public void release() {
        this.worker.quit();
        if (IntegrateClockWeatherView.getServiceConnection(this.view) != null && IntegrateClockWeatherView.getRemoteService(this.view) != null) {
            IntegrateClockWeatherView.getContext(this.view).unbindService(IntegrateClockWeatherView.getServiceConnection(this.view));
        }
    }

    /**
     * Falls back to a synchronous load on the calling thread and does not cache the result.
     */
    public WeatherInfo getForecast() {
        return this.forecast == null ? loadForecast() : this.forecast;
    }

    public WeatherNow getNow() {
        return this.currentWeather == null ? loadNow() : this.currentWeather;
    }

    /**
     * Caches the loaded city; a null result is loaded again on the next call.
     */
    public City resolveCity() {
        if (this.city == null) {
            this.city = loadCity();
        }
        return this.city;
    }

    /**
     * Switches local mode on for the view; isLocalMode and the load methods all read that same
     * flag.
     */
    public void enableClock() {
        IntegrateClockWeatherView.setLocalMode(true);
    }

    public boolean isLocalMode() {
        return IntegrateClockWeatherView.isLocalModeEnabled();
    }

    private void setTime(Time t) {
        IntegrateClockWeatherView.getContentView(this.view).updateTimeView(t);
    }

    final void refreshClock() {
        IntegrateClockWeatherView.getContentView(this.view).refreshWeather();
    }

    /**
     * Local mode reads WeatherDataLoader for the cached city and swallows any Throwable, giving
     * null. Otherwise the remote service is asked by city code, and a null city, a RemoteException
     * or an unavailable service also gives null.
     */
    final WeatherInfo loadForecast() {
        WeatherCondition data;
        WeatherInfo forecast = null;
        if (IntegrateClockWeatherView.isLocalModeEnabled()) {
            data = null;
            try {
                data = WeatherDataLoader.loadWeather(this.context, this.city);
            } catch (Throwable th) {
            }
            if (data != null) {
                forecast = data.buildForecast(this.view.getContext(), false);
            }
        } else if (IntegrateClockWeatherView.isServiceAvailable(this.view)) {
            try {
                if (this.city != null) {
                    forecast = IntegrateClockWeatherView.getRemoteService(this.view).getForecast(this.city.getCityCode());
                }
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getWeatherForecast from service error", e);
            }
        } else {
            return null;
        }
        return forecast;
    }

    /**
     * Current weather comes from the WeatherCondition's getAirQuality in both modes. A null city,
     * missing data, a RemoteException or an unavailable service gives null.
     */
    final WeatherNow loadNow() {
        WeatherNow nowWeather = null;
        if (IntegrateClockWeatherView.isLocalModeEnabled()) {
            WeatherCondition data = WeatherDataLoader.loadWeather(this.context, this.city);
            if (data != null) {
                return data.getAirQuality();
            }
        } else if (IntegrateClockWeatherView.isServiceAvailable(this.view)) {
            try {
                if (this.city != null) {
                    WeatherCondition data = IntegrateClockWeatherView.getRemoteService(this.view).getWeatherData(this.city.getCityCode());
                    if (data != null) {
                        nowWeather = data.getAirQuality();
                    }
                }
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getWeatherForecast from service error", e);
            }
        } else {
            return null;
        }
        return nowWeather;
    }

    /**
     * Local mode returns the widget's city from WeatherDataLoader; otherwise the service is asked,
     * and a RemoteException or an unavailable service gives null.
     */
    final City loadCity() {
        City city = null;
        if (IntegrateClockWeatherView.isLocalModeEnabled()) {
            return WeatherDataLoader.getWidgetCity(this.context);
        }
        if (IntegrateClockWeatherView.isServiceAvailable(this.view)) {
            try {
                return IntegrateClockWeatherView.getRemoteService(this.view).getCity();
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getCityFromCache from service error", e);
            }
        }
        return city;
    }

    /**
     * Local mode reads the skin stored for this widget id. Otherwise the service's skin id is
     * returned when the call succeeds. If the service is unavailable or the call fails, the result
     * is the dynamic skin when WeatherDataLoader reports the default id and a skin context exists,
     * and the default id otherwise.
     */
    final String loadSkinId() {
        String skinId;
        if (IntegrateClockWeatherView.isLocalModeEnabled()) {
            skinId = WeatherDataLoader.loadSkin(this.context, IntegrateClockWeatherView.getWidgetId(this.view));
        } else {
            if (IntegrateClockWeatherView.isServiceAvailable(this.view)) {
                try {
                    return IntegrateClockWeatherView.getRemoteService(this.view).getSkinId(IntegrateClockWeatherView.getAppWidgetKey(this.view));
                } catch (RemoteException e) {
                    Log.e("WeatherWidget.IntegrateClockWeatherView", "getSkin from service error", e);
                }
            }
            if (TextUtils.isEmpty("clockweather_skin_id_default")) {
            }
            skinId = WeatherDataLoader.isDefaultSkinId("clockweather_skin_id_default") && IntegrateClockWeatherView.getSkinContext(this.view) != null
                    ? "clockweather_dynamic_skin" : "clockweather_skin_id_default";
        }
        return skinId;
    }

    /**
     * Updates the cached id first, so the handler compares the new id even if persisting fails.
     * Local mode stores it under getSkinWidgetId, the service under getServiceWidgetKey.
     */
    private void saveSkinId(String skinId) {
        this.skinId = skinId;
        if (IntegrateClockWeatherView.isLocalModeEnabled()) {
            WeatherDataLoader.saveSkin(this.context, IntegrateClockWeatherView.getSkinWidgetId(this.view), skinId);
        } else if (IntegrateClockWeatherView.isServiceAvailable(this.view)) {
            try {
                IntegrateClockWeatherView.getRemoteService(this.view).saveSkin(IntegrateClockWeatherView.getServiceWidgetKey(this.view), skinId);
            } catch (RemoteException e) {
                Log.e("WeatherWidget.IntegrateClockWeatherView", "getSkin from service error", e);
            }
        }
    }

    /**
     * A forecast with no days marks the view pending refresh. A forecast that has an entry for
     * today is shown with the current weather and clears the warning day. Otherwise the date-error
     * toast and pending flag are applied at most once per day, and any popup is dismissed each
     * time.
     */
    private void applyWeather(WeatherInfo f, WeatherNow now) {
        if (f == null || f.getForecastDays() == null || f.getForecastDays().size() <= 0) {
            IntegrateClockWeatherView.getContentView(this.view).setPendingRefresh(true);
        } else if (isForecastValid(f)) {
            IntegrateClockWeatherView.getContentView(this.view).onDataReady(f);
            IntegrateClockWeatherView.getContentView(this.view).onForecastReady(now);
            this.lastUpdateDay = 0;
        } else {
            if (isFirstUpdateToday()) {
                ToastUtils.showToast(this.view.getContext(), R.string.clockweather_date_error);
                IntegrateClockWeatherView.getContentView(this.view).setPendingRefresh(true);
            }
            IntegrateClockWeatherView.getContentView(this.view).dismissPopupIfShowing();
        }
    }

    private void showCity(City city) {
        IntegrateClockWeatherView.getContentView(this.view).notifyCityChanged(city);
    }

    final void showErrorView() {
        IntegrateClockWeatherView.getContentView(this.view).resetView();
    }

    private boolean isForecastValid(WeatherInfo forecast) {
        // Valid when WeatherDescriptions finds an entry for the current date with offset 0.
        return WeatherDescriptions.findTodayWeather(forecast, new Date(), 0) != null;
    }

    private boolean isFirstUpdateToday() {
        // Whole UTC days since the epoch: 172800000 ms gives day 2, and any later time on that UTC
        // day also gives 2. The warning therefore shows once until the day number changes or
        // applyWeather resets the day to 0.
        long curr = System.currentTimeMillis() / 86400000;
        if (this.lastUpdateDay == 0 || this.lastUpdateDay != curr) {
            this.lastUpdateDay = curr;
            return true;
        }
        return false;
    }
}
