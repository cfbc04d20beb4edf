/*
 * Abstract base for views that show clock, date, city, weather and air quality inside a
 * RelativeLayout. Subclasses must implement the time, date, weather, air-quality, city, no-data,
 * network and theme methods. The refresh, update-time, click-listener, reset, date-error and
 * refresh-request hooks default to doing nothing or returning fixed values.
 */
package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import unnamed.WidgetTheme;
import unnamed.WeatherLoadListener;
import unnamed.WeatherNow;
import unnamed.WeatherInfo;

/**
 * 显示当前天气的抽象view
 */
public abstract class AbsCurrentWeatherView extends RelativeLayout {

    public AbsCurrentWeatherView(Context context) {
        super(context);
    }

    public AbsCurrentWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCurrentWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新时间
     * @param time Time
     */
    public abstract void updateTime(Time time);

    /**
     * 更新日期
     */
    public abstract void updateDate();

    /**
     * 更新空气质量
     * @param airQuality
     */
    public abstract void updateAirQuality(WeatherNow airQuality);

    /**
     * 更新天气
     * @param info
     */
    public abstract void updateWeather(WeatherInfo info);

    /**
     * 更新城市
     * @param city
     */
    public abstract void updateCity(City city);

    /**
     * 设置无数据的情况
     * @param loading boolean
     */
    public abstract void setNodataInfo(boolean loading);

    /**
     * 设置网络不可用
     */
    public abstract void setNetworkUnavailable();

    /**
     * 是否正在刷新数据
     * @return boolean
     */
    public boolean isRefreshing(){
        // By default the view reports that it is not refreshing until a subclass overrides this.
        return false;
    }

    public void setRefreshing(boolean flag){}

    /**
     * 获取上次更新时间
     * @return
     */
    public long getUpdateTime(){
        // Returns 0 by default; both subclasses shown keep this value.
        return 0;
    }

    /**
     * By default the listener is dropped, so click callbacks reach a caller only in subclasses
     * that override this.
     */
    public void setOnContentClickListener(WeatherLoadListener weatherLoadListener) {

    }

    /**
     * 恢复默认界面
     */
    public void reset(){

    }

    /**
     * 设置主题
     * @param theme WidgetTheme
     */
    public abstract void setWidgetTheme(WidgetTheme theme);
    /**
     * 设置日期错误
     */
    public void setDateError(){

    }


    /**
     * 通知用户请求刷新
     */
    public void onRefreshRequested() { }

}
