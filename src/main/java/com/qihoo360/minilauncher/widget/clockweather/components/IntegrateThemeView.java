/*
 * Widget face whose content is drawn by a theme view object. Each display value is passed to that
 * object under a weather_data key, and each tap comes back as a weather_action name, which
 * handleAction dispatches. Until setWidgetTheme supplies a non-null theme and initWeatherView
 * builds the object, nothing is shown and the update methods that check initialized return early.
 * While refreshing is set, weather and air-quality updates are posted for later. noDataFlag, set
 * by the no-data path and by night images, blocks the weather-tap callback.
 */
package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.WidgetTheme;
import unnamed.ThemeInfo;
import unnamed.ThemeResourceSource;
import unnamed.SettingsLauncher;
import unnamed.ToastUtils;
import unnamed.WeatherDescriptions;
import unnamed.DailyWeather;
import unnamed.WeatherLoadListener;
import unnamed.ThemeResourceAdapter;
import unnamed.ThemeMessageHandler;
import unnamed.ThemeDataLoader;
import unnamed.ThemeSnapshotLoader;
import unnamed.WeatherNow;
import unnamed.WeatherInfo;
import unnamed.LunarCalendar;
import unnamed.SwitcherException;

public class IntegrateThemeView extends AbsCurrentWeatherView {
    /**
     * Null until the first non-null theme arrives; replaced by each later one.
     */
    private ThemeInfo weatherView;
    private WeatherLoadListener contentClickListener;
    private boolean refreshing;
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd");
    private boolean lunarFlag = false;
    private boolean initialized;
    private boolean noDataFlag = false;
    private WidgetTheme theme;
    /**
     * Both are passed to each new theme view object, so one instance of each serves every theme.
     */
    private ThemeResourceSource themeCallback = new ThemeResourceAdapter(this);
    private Handler handler = new ThemeMessageHandler(this);
    private int lastHour = -1;
    private int lastMinute = -1;
    /**
     * Null means no AM/PM text has been written yet, so the first 12-hour update always writes
     * one.
     */
    private Boolean isAm = null;

    /**
     * These static bridges give other classes the current theme and access to the private action,
     * weather and air-quality methods.
     */
    public static WidgetTheme getTheme(IntegrateThemeView view) {
        return view.theme;
    }

    public static void runAction(IntegrateThemeView view, String name) {
        view.handleAction(name);
    }

    public static void applyAirQuality(IntegrateThemeView view, WeatherNow airQuality) {
        view.showAirQuality(airQuality);
    }

    public static void applyWeather(IntegrateThemeView view, WeatherInfo info){
        view.showWeather(info);
    }

    public IntegrateThemeView(Context context) {
        super(context);
    }

    public IntegrateThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegrateThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 城市点击事件
     */
    private void onCityClick() {
        if (contentClickListener != null) {
            contentClickListener.onStart();
        }
    }

    /**
     * 天气栏点击事件
     */
    private void onWeatherClick() {
        // Ignored while noDataFlag is set, so weather taps do nothing during missing data or when
        // a night image is shown.
        if (!noDataFlag && contentClickListener != null) {
            contentClickListener.onFinish();
        }
    }

    @Override
    public void setOnContentClickListener(WeatherLoadListener weatherLoadListener) {
        contentClickListener = weatherLoadListener;
    }

    /**
     * 显示时间
     * @param hour 小时
     * @param minute 分钟
     */
    private void showTime(int hour, int minute) {
        if (lastHour == hour && lastMinute == minute) {
            return;
        }
        lastHour = hour;
        lastMinute = minute;
        String hourText = formatTwoDigits(hour);
        String minuteText = formatTwoDigits(minute);
        weatherView.setData(
                "weather_data_time",
                mContext.getString(R.string.clockweather_time_3_0, hourText, minuteText)
        );
    }

    /**
     * 格式化两位数的时间
     * @param value 值
     * @return String
     */
    private String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    @Override
    public void onRefreshRequested() {
        // Does nothing until a theme view exists.
        if (weatherView != null) {
            weatherView.refresh();
        }
    }

    /**
     * 加载新主题
     */
    private void initWeatherView() {
        // A null theme leaves any existing view in place.
        if (theme == null) {
            return;
        }
        if (weatherView != null) {
            // The old view is detached first, so only one theme view occupies this layout.
            removeView(weatherView.getView());
        }
        weatherView = new ThemeInfo(mContext.getApplicationContext(), this, handler);
        weatherView.setThemeResourceSource(theme == null ? null : themeCallback);
        // The size comes from fixed resource dimensions, not from this layout's measured size.
        final float dynamic_clockweather_widget_width = mContext.getResources().getDimension(R.dimen.dynamic_clockweather_widget_width);
        final float dynamic_clockweather_widget_height = mContext.getResources().getDimension(R.dimen.dynamic_clockweather_widget_height);
        weatherView.setSize(dynamic_clockweather_widget_width,dynamic_clockweather_widget_height);
        // Each call with a theme adds a new full-size ThemeInfo view in place of the old one.
        addView(weatherView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showTime(0, 0);
        // Set only once a view exists, because every other update writes through weatherView.
        initialized = true;
    }

    @Override
    public void updateTime(Time current) {
        if (!initialized) {
            return;
        }
        int hour = current.hour;
        int min = current.minute;
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(getContext());
        hour = convertHour(hour, is24Hour);
        showTime(hour, min);
    }

    /**
     * 转换时间
     * @param hour
     * @param is24Hour
     * @return
     */
    private int convertHour(int hour, boolean is24Hour) {
        // In 12-hour mode the AM/PM key is written only when it changes. The hour mapping matches
        // the plain view; for example, 0 becomes 12 and 17 becomes 5.
        if (!is24Hour) {
            if (hour < 12) {
                if (isAm == null || !isAm) {
                    weatherView.setData("weather_data_ampm", "AM");
                    isAm = true;
                }
            } else {
                if (isAm == null || isAm) {
                    weatherView.setData("weather_data_ampm", "PM");
                    isAm = false;
                }
            }
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        } else {
            // In 24-hour mode, two spaces are written on every call, which blanks the label.
            weatherView.setData("weather_data_ampm", "  ");

        }
        return hour;
    }

    @Override
    public void updateDate() {
        if (!initialized) {
            return;
        }
        LunarCalendar calendar;
        try {
            calendar = new LunarCalendar(getContext(), true);
        } catch (SwitcherException e) {
            ToastUtils.showToast(getContext(), R.string.clockweather_error_DATE_OUT_OF_RANGE);
            return;
        }
        weatherView.setData("weather_data_week", calendar.getWeekText());
        weatherView.setData("weather_data_date", dateFormat.format(calendar.getDate()));
        // Shows the lunar festival first, then the solar festival, and otherwise the lunar date.
        weatherView.setData(
                "weather_data_lunar",
                TextUtils.isEmpty(calendar.getLunarFestival()) ? (TextUtils.isEmpty(calendar.getSolarFestival())
                        ? calendar.getLunarDate() : calendar.getSolarFestival()) : calendar.getLunarFestival()
        );
    }

    @Override
    public void updateWeather(WeatherInfo info) {
        if (!initialized) {
            return;
        }
        // While refreshing, the data is posted and applied later by a runnable.
        if (refreshing) {
            post(new ThemeDataLoader(this, info));
        } else {
            showWeather(info);
        }
    }

    /**
     * 展示天气
     * @param info WeatherInfo
     */
    private void showWeather(WeatherInfo info) {
        Date date = new Date();
        DailyWeather weather = WeatherDescriptions.findTodayWeather(info, date, 0);
        lunarFlag = WeatherDescriptions.isNight(date);
        // If there is no usable entry for today, the no-data values are written, which also sets
        // noDataFlag.
        if (weather == null || weather.getDate() == null) {
            setNodataInfo(true);
            return;
        }
        // 获取天气描述
        weatherView.setData("weather_data_description", weather.getWeatherDesc(getContext()));
        // 获取温度
        String temp = WeatherDescriptions.formatTemperature(weather);
        // An empty temperature is sent as an empty string, because there is no separate view here
        // to hide.
        if (TextUtils.isEmpty(temp)) {
            weatherView.setData("weather_data_temperature", "");
        } else {
            String oC = getResources().getString(R.string.clockweather_oc);
            String temperature = temp + oC;
            weatherView.setData("weather_data_temperature", temperature);
        }
        // 获取天气图片
        String imageName = WeatherDescriptions.getWeatherImageName(weather.getImageId(),  lunarFlag);

        // The theme receives an image file name built from the base name plus .png.
        weatherView.setData("weather_data_picture", imageName + ".png");
        // The flag is cleared for valid data, then set again if the chosen image is a night image,
        // which disables weather taps.
        resetNoDataFlag();
        if (WeatherDescriptions.isNightImage(imageName)) {
            noDataFlag = true;
        }
    }

    @Override
    public void updateAirQuality(WeatherNow airQuality) {
        if (!initialized) {
            return;
        }
        if (refreshing) {
            post(new ThemeSnapshotLoader(this, airQuality));
        } else {
            showAirQuality(airQuality);
        }
    }


    private void showAirQuality(WeatherNow airQuality) {
        // Missing or empty quality sends an empty string. Otherwise the prefix is added, unless
        // the value already contains the no-prefix keyword.
        if (airQuality == null || airQuality.getQuality() == null || TextUtils.isEmpty(airQuality.getQuality())) {
            weatherView.setData("weather_data_air_quality", "");
        } else {
                String airquality = airQuality.getQuality();
                if (!airquality.contains(getResources().getString(R.string.airQuality_noprefix_keyword))) {
                    airquality = getResources().getString(R.string.airQuality_append_prefix) + airquality;
                }
                weatherView.setData("weather_data_air_quality", airquality);
        }
    }

    /**
     * 设置城市
     *
     */
    public void updateCity(City city) {
        if (!initialized) {
            return;
        }
        // Only the province is shown, and this view does not store the city.
        if (city == null) {
            weatherView.setData("weather_data_city", mContext.getString(R.string.clockweather_city_not_set));
        } else {
            weatherView.setData(
                "weather_data_city",
                city.getProvince()
            );
        }
    }

    /**
     * 设置没有数据
     */
    public void setNodataInfo(boolean loading) {
        if (!initialized) {
            return;
        }
        // True writes the default image, the no-data text, and empty air quality and temperature.
        // False writes nothing.
        if (loading) {
            weatherView.setData("weather_data_picture",  WeatherDescriptions.getDefaultImageName()+".png");
            weatherView.setData("weather_data_description", mContext.getString(R.string.clockweather_error_noWeatherDataShort));
            weatherView.setData("weather_data_air_quality", "");
            weatherView.setData("weather_data_temperature", "");
        }
        // Tracks the argument either way, so false re-enables weather taps without changing the
        // display.
        noDataFlag = loading;
    }

    /**
     * 设置网络错误
     */
    public void setNetworkUnavailable() {
        // Shows the toast on every call, whatever the initialized or refresh state.
        ToastUtils.showToast(getContext(), R.string.clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE);
    }

    /**
     * 设置日期错误
     */
    public void setDateError() {
    }

    /**
     * 设置是否正在刷新
     */
    public void setRefreshing(boolean flag) {
    }

    /**
     * 是否正在刷新
     * @return boolean
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 获取上次更新时间
     * @return long
     */
    @Override
    public long getUpdateTime(){
        return 0;
    }

    /**
     * 重置noData标志
     */
    private void resetNoDataFlag() {
        noDataFlag = false;
    }

    /**
     * 根据action执行相应事件
     * @param action String
     */
    private void handleAction(String action) {
        // Unknown action names are ignored.
        if ("weather_action_city_onclick".equals(action)) {
            onCityClick();
        } else if ("weather_action_weather_onclick".equals(action)) {
            onWeatherClick();
        } else if ("weather_action_time_onclick".equals(action)) {
            SettingsLauncher.openAlarmClock(getContext());
        } else if ("weather_action_date_onclick".equals(action)) {
            WeatherDescriptions.openCalendar(getContext().getApplicationContext());
        }
    }


    /**
     * 设置主题
     * @param theme WidgetTheme
     */
    @Override
    public void setWidgetTheme(WidgetTheme theme) {
        // The theme is stored even when it is null, but a null theme keeps the current view.
        this.theme = theme;
        initWeatherView();
    }

}
