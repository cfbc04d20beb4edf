/*
 * Shows a rotating refresh icon that starts a weather update for its city when clicked. A click
 * with no city goes to the listener from setPreOnClickListener. With a city, the click checks the
 * network, shows a toast and calls refresh, which reaches requestWeather. requestWeather sets the
 * refreshing flag, which starts the endless rotation, and tells the ForecastUpdateListener. It
 * then climbs the view parents to the enclosing IntegrateClockWeatherView and calls its service.
 * If there is no service or the call fails, the flag is cleared.
 */
package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import unnamed.NetworkUtils;
import unnamed.RefreshButtonAnimationListener;
import unnamed.ToastUtils;
import unnamed.ForecastUpdateListener;

/**
 * 刷新按钮
 */
public class IntegrateWeatherRefreshButton extends ImageView implements View.OnClickListener {

    /**
     * While this is null, clicks are handed to preOnClickListener and no weather request is made.
     */
    private City city;
    private Animation animation;
    private boolean refreshing;
    private boolean dataError;
    /**
     * Passed to ForecastUpdateListener.onUpdateStarted each time a request begins.
     */
    private boolean needToastInfo = true;

    private ForecastUpdateListener callback;

    private OnClickListener preOnClickListener;

    private long updateTime;

    /**
     * Static setter that returns the value it stored, so it can be used inside an expression.
     */
    public static long setUpdateTime(IntegrateWeatherRefreshButton button, long updateTime) {
        button.updateTime = updateTime;
        return updateTime;
    }

    public static boolean isButtonRefreshing(IntegrateWeatherRefreshButton button) {
        return button.refreshing;
    }

    public IntegrateWeatherRefreshButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(this);
        initRotateAnimation();
    }

    public void refresh() {
        requestWeather(city);
    }

    /**
     * Returns true only when the flag actually changes, and requestWeather uses this to send no
     * second request while one is pending. Setting false only clears the flag and leaves the
     * rotation running; resetIcon is what stops it.
     */
    public boolean setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if (this.refreshing) {
                startAnimation(animation);
            }
            return true;
        }
        return false;
    }

    /**
     * Stops the rotation and restores the idle icon without touching the refreshing flag.
     */
    public void resetIcon() {
        clearAnimation();
        setImageResource(R.drawable.refresh_icon_small);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setCallback(ForecastUpdateListener callback) {
        this.callback = callback;
    }

    public void setNeedToastInfo(boolean needToastInfo) {
        this.needToastInfo = needToastInfo;
    }

    /**
     * Only the change from no city to a city sets the flag and starts spinning, without sending a
     * request. While the flag stays set, refresh does nothing until something clears it.
     */
    public void setCity(City city) {
        if (city != null && this.city == null) {
            setRefreshing(true);
        }
        this.city = city;
    }

    public City getCity() {
        return city;
    }

    public void setPreOnClickListener(OnClickListener onClickListener) {
        preOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no city there is nothing to refresh, so the click is delegated if a listener was
        // given.
        if (getCity() == null) {
            if (preOnClickListener != null) {
                preOnClickListener.onClick(v);
            }
        } else {
            // When offline, the click only shows a toast and leaves the refreshing state as it
            // was.
            if (!NetworkUtils.isAnyNetworkConnectingOrConnected(getContext())) {
                ToastUtils.showToast(getContext(), R.string.clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE);

            } else {
                ToastUtils.showToast(getContext(), R.string.clockweather_widget_data_error_text_updateing);
                refresh();
            }
        }
    }

    /**
     * Both branches clear the refreshing flag; the error value is only stored for isDataError.
     */
    public void setDataError(boolean error) {
        dataError = error;
        if (error) {
            setRefreshing(false);
        } else {
            setRefreshing(false);
        }
    }

    /**
     * Stops the spinning icon only when refreshing, and leaves the refreshing flag set.
     */
    public void setDateError() {
        if (isRefreshing()) {
            resetIcon();
        }
    }

    public boolean isDataError() {
        return dataError;
    }

    private void initRotateAnimation() {
        Log.d("WeatherWidget.WeatherRefreshButton", "initRotate getContext = " + getContext().getPackageName()
            + " R.anim.weather_widget_refresh_rotate = 2130968582");
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.weather_widget_refresh_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        // The rotation repeats without end and restarts each turn; fillAfter keeps the last
        // transformation applied once the animation is stopped.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);
        animation.setAnimationListener(new RefreshButtonAnimationListener(this));
    }

    private void requestWeather(City city) {
        // The guard fails when a request is already in progress, so repeated clicks send one
        // request.
        if (setRefreshing(true)) {
            if (callback != null) {
                callback.onUpdateStarted(needToastInfo);
            }
            ViewParent view = getParent();
            // Climbs ancestors until it reaches the clock-weather view, or a parent that is not a
            // View, such as the root of the hierarchy.
            while (view instanceof View && !(view instanceof IntegrateClockWeatherView)) {
                view = view.getParent();
            }
            // The instanceof test already rejects null, and the service may not be available yet.
            if (view != null && view instanceof IntegrateClockWeatherView && ((IntegrateClockWeatherView) view).getService() != null) {
                try {
                    // The binder call that loads the widget city's weather again (transaction 12).
                    ((IntegrateClockWeatherView) view).getService().stopUpdates();
                } catch (RemoteException e) {
                    // Clearing the flag lets a later click try again after the remote call fails.
                    setRefreshing(false);
                }
            } else {
                // No host view or no service: clear the flag so the button can be used again.
                setRefreshing(false);
            }
        }
    }
}
