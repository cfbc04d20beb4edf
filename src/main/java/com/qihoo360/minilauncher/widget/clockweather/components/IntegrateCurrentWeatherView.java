/*
 * Widget face that shows time, date, lunar text, city, weather and air quality in inflated child
 * views and reacts to taps on them. After inflation it looks up the children, wires them to this
 * view's handlers, and only then sets initialized; before that, most update methods return at
 * once. While refreshing is set, weather and air-quality updates are posted for later; otherwise
 * they are applied directly. The refresh button shares state with this view: it receives the
 * current city, and its data-error flag decides what a tap on the weather area does.
 */
package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LayoutUtils;
import unnamed.WidgetTheme;
import unnamed.IconLoader;
import unnamed.DeviceCapabilities;
import unnamed.SettingsLauncher;
import unnamed.ToastUtils;
import unnamed.TypefaceCache;
import unnamed.WeatherDescriptions;
import unnamed.DailyWeather;
import unnamed.WeatherLoadListener;
import unnamed.IntegrateWeatherRefreshCallback;
import unnamed.IntegrateWeatherClickListener;
import unnamed.IntegrateWeatherUpdateRunnable;
import unnamed.CurrentWeatherLoader;
import unnamed.WeatherNow;
import unnamed.WeatherInfo;
import unnamed.LunarCalendar;
import unnamed.SwitcherException;

/**
 * widget上显示当前天气的布局页面，
 * 包括时间，日期，当前城市，天气，温度以及刷新按钮布局
 */
public class  IntegrateCurrentWeatherView extends AbsCurrentWeatherView implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Month and day with leading zeros; for example, 5 March gives 03/05.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd");
    private boolean lunarFlag = false;//  日出日落
    private City city = null;

    private TextView timeText;
    private TextView ampmText;
    private TextView dateText;
    private TextView weekText;
    private TextView lunarText;
    private TextView cityText;
    private ImageView weatherIconView;
    private TextView weatherText;
    private TextView temperatureText;
    private TextView airQualityText;
    private IntegrateWeatherRefreshButton refreshButton;
    private boolean initialized;
    /**
     * Both start at -1, which no real hour or minute has, so the first showTime call always writes
     * text.
     */
    private int lastHour = -1;
    private int lastMinute = -1;
    private WeatherLoadListener contentClickListener;
    // 刷新标志位
    private boolean refreshing;
    // 时间格式
    private boolean isAm = true;

    /**
     * These static bridges let other classes read the stored city and call the private display and
     * city-click methods.
     */
    public static City getCity(IntegrateCurrentWeatherView view){
        return view.city;
    }

    public static void applyAirQuality(IntegrateCurrentWeatherView view, WeatherNow airQuality){
        view.showAirQuality(airQuality);
    }

    public static void applyWeather(IntegrateCurrentWeatherView view, WeatherInfo weatherInfo){
        view.showWeather(weatherInfo);
    }

    public static void triggerCityClick(IntegrateCurrentWeatherView view){
        view.onCityClick();
    }

    public IntegrateCurrentWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 视图加载完毕后回调方法
     */
    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the lookups and listener wiring must wait until
        // here.
        super.onFinishInflate();
        initViews();
    }

    /**首次创建视图时初始化视图
     */
    private void initViews() {
        Typeface typeFace;
        typeFace = TypefaceCache.getTypeface(getContext(), getFontPath());
        ampmText = (TextView) findViewById(R.id.clockWeather_ampm);
        ampmText.setText("AM");
        timeText = (TextView) findViewById(R.id.clockWeather_time);
        timeText.setTypeface(typeFace);
        // Shows 00:00 and records 0:00 as the last pair shown. A later 0:00 update in 24-hour mode
        // is therefore skipped, because the text already matches.
        showTime(0, 0);
        // The layer-type change runs only when the device supports text spacing and the platform
        // is Ice Cream Sandwich or later.
        if (DeviceCapabilities.supportsTextSpacing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LayoutUtils.setLayerType(timeText, 1);
        }
        // On either special ROM, the time text is pushed down by a 22 dp top margin.
        if (DeviceCapabilities.isSpecialRomA() || DeviceCapabilities.isSpecialRomB()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            params.topMargin = IconLoader.dpToPx(mContext, 22f);
            timeText.setLayoutParams(params);
        }
        weekText = (TextView) findViewById(R.id.clockWeather_weekText);
        dateText = (TextView) findViewById(R.id.clockWeather_dateText);
        lunarText = (TextView) findViewById(R.id.clockWeather_lunarText);
        weatherIconView = (ImageView) findViewById(R.id.clockWeather_weatherInfo);
        weatherText = (TextView) findViewById(R.id.clockWeather_weatherText);
        temperatureText = (TextView) findViewById(R.id.clockWeather_temperatureInfo);
        airQualityText = (TextView) findViewById(R.id.clockWeather_airQuality);
        cityText = (TextView) findViewById(R.id.clockWeather_city);
        // Binds the refresh button to a callback and a pre-click listener, both of which hold this
        // view.
        initRefreshButton();
        // Each of these children sends taps to onClick, which routes them by view id, and long
        // presses to onLongClick, which passes them to this whole view.
        ampmText.setOnClickListener(this);
        ampmText.setOnLongClickListener(this);
        timeText.setOnClickListener(this);
        timeText.setOnLongClickListener(this);
        weekText.setOnClickListener(this);
        weekText.setOnLongClickListener(this);
        dateText.setOnClickListener(this);
        dateText.setOnLongClickListener(this);
        cityText.setOnClickListener(this);
        cityText.setOnLongClickListener(this);
        lunarText.setOnClickListener(this);
        lunarText.setOnLongClickListener(this);
        weatherIconView.setOnClickListener(this);
        weatherIconView.setOnLongClickListener(this);
        weatherText.setOnClickListener(this);
        weatherText.setOnLongClickListener(this);
        temperatureText.setOnClickListener(this);
        temperatureText.setOnLongClickListener(this);
        airQualityText.setOnClickListener(this);
        airQualityText.setOnLongClickListener(this);
        // Set last, so update calls made before this point are dropped instead of touching unset
        // views.
        initialized = true;
    }

    /**
     * 初始化刷新按钮
     */
    private void initRefreshButton() {
        refreshButton = (IntegrateWeatherRefreshButton) findViewById(R.id.clockWeather_refresh);
        refreshButton.setCallback(new IntegrateWeatherRefreshCallback(this));
        refreshButton.setPreOnClickListener(new IntegrateWeatherClickListener(this));
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on any child runs this view's own long-click handling, as if the whole
        // widget were pressed.
        return performLongClick();
    }

    @Override
    public void onClick(View v) {
        // Any exception from opening the clock, the calendar or the listener is logged here
        // instead of propagating.
        try {
            int id = v.getId();
            if (id == R.id.clockWeather_time
                    || id == R.id.clockWeather_ampm) {//时间事件
                SettingsLauncher.openAlarmClock(getContext());
            } else if (id == R.id.clockWeather_dateText || id == R.id.clockWeather_weekText
                    || id == R.id.clockWeather_lunarText) {//日历（农历-日历）事件
                WeatherDescriptions.openCalendar(getContext().getApplicationContext());
            } else if (id == R.id.clockWeather_city) {//城市事件
                onCityClick();
            } else if (id == R.id.clockWeather_weatherText || id == R.id.clockWeather_temperatureInfo
                    || id == R.id.clockWeather_weatherInfo || id == R.id.clockWeather_airQuality) {//天气信息事件
                // While the button reports a data error, a tap on the weather area acts as a
                // refresh tap. Otherwise the content listener's onFinish runs, if a listener is
                // set.
                if (refreshButton != null && refreshButton.isDataError()) {//数据错误：点击刷新按钮
                    refreshButton.onClick(v);
                } else if (contentClickListener != null) {
                    contentClickListener.onFinish();
                }
            }
        } catch (Exception e) {
            Log.e("WeatherWidget.IntegrateCurrentWeatherView", "process onclick event", e);
        }
    }

    /**
     * 城市点击事件响应
     */
    private void onCityClick() {
        // A city tap calls the listener's onStart; with no listener set, it does nothing.
        if (contentClickListener != null) {
            contentClickListener.onStart();
        }
    }

    @Override
    public void setOnContentClickListener(WeatherLoadListener weatherLoadListener) {
        contentClickListener = weatherLoadListener;
    }

    /**
     * 显示时间
     *
     * @param hour   小时
     * @param minute 分钟
     */
    private void showTime(int hour, int minute) {
        // When hour and minute match the last pair shown, the text is left alone, so repeated
        // calls within one minute change nothing.
        if (lastHour == hour && lastMinute == minute) {
            return;
        }
        lastHour = hour;
        lastMinute = minute;
        String hourText = formatTwoDigits(hour);
        String minuteText = formatTwoDigits(minute);
        Resources resource = getContext().getResources();
        timeText.setText(resource.getString(R.string.clockweather_time_3_0, hourText, minuteText));
    }

    /**
     * 格式化两位数的时间
     * @param value 值
     * @return String
     */
    private String formatTwoDigits(int value) {
        // Pads single digits: 7 gives 07, and 12 stays 12.
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    public void updateTime(Time current) {
        if (!initialized) {
            return;
        }
        int hour = current.hour;
        int min = current.minute;
        // The 24-hour setting is read on every call, so a change to it shows at the next update.
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(getContext());
        hour = convertHour(hour, is24Hour);
        showTime(hour, min);
    }

    /**
     * In 12-hour mode the label is shown and the hour is mapped: 0 becomes 12 AM, 12 stays 12 PM,
     * and 15 becomes 3 PM. In 24-hour mode the label is hidden but keeps its space, and the hour
     * is returned unchanged.
     */
    private int convertHour(int hour, boolean is24Hour) {
        if (!is24Hour) {
            ampmText.setVisibility(View.VISIBLE);
            if (hour < 12) {
                if (!isAm) {
                    ampmText.setText("AM");
                    isAm = true;
                }
            } else {
                if (isAm) {
                    ampmText.setText("PM");
                    isAm = false;
                }
            }
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        } else {
            ampmText.setVisibility(View.INVISIBLE);
        }
        return hour;
    }

    public void updateDate() {
        if (!initialized) {
            return;
        }
        LunarCalendar calendar;
        try {
            // If the calendar cannot be built, a date-out-of-range toast is shown and the old date
            // texts stay.
            calendar = new LunarCalendar(getContext(), true);
        } catch (SwitcherException e) {
            ToastUtils.showToast(getContext(), R.string.clockweather_error_DATE_OUT_OF_RANGE);
            return;
        }

        weekText.setText(calendar.getWeekText());
        dateText.setText(dateFormat.format(calendar.getDate()));
        // Shows the lunar festival first, then the solar festival, and otherwise the plain lunar
        // date.
        lunarText.setText(
                TextUtils.isEmpty(calendar.getLunarFestival()) ? (TextUtils.isEmpty(calendar.getSolarFestival()) ? calendar
                        .getLunarDate() : calendar.getSolarFestival()) : calendar.getLunarFestival());
    }

    @Override
    public void updateWeather(WeatherInfo info) {
        if (!initialized) {
            return;
        }
        // While refreshing, the data is posted to the view's message queue and shown later by a
        // runnable, not at once.
        if (refreshing) {
            post(new IntegrateWeatherUpdateRunnable(this, info));
        } else {
            showWeather(info);
        }
    }

    /**
     * 更新天气
     * @param info WeatherInfo
     */
    private void showWeather(WeatherInfo info) {

        // Clears any tag left on the icon before the new data is applied.
        weatherIconView.setTag(null);
        Date date = new Date();
        // Today's entry and the day-or-night decision both use the same timestamp, so they agree.
        DailyWeather weather = WeatherDescriptions.findTodayWeather(info, date, 0);
        lunarFlag = WeatherDescriptions.isNight(date);
        // If there is no entry for today, or the entry has no date, the view switches to the
        // no-data display and the other fields keep their old values.
        if (weather == null || weather.getDate() == null) {
            setNodataInfo(true);
            return;
        }
        weatherText.setText(WeatherDescriptions.getWeatherDescription(getContext(), weather.getImageId()));
        String temp = WeatherDescriptions.formatTemperature(weather);
        // An empty temperature hides the field; otherwise the unit string is appended to the
        // value.
        if (TextUtils.isEmpty(temp)) {
            temperatureText.setVisibility(View.GONE);
        } else {
            String oC = getContext().getString(R.string.clockweather_oc);
            String temperature = temp + oC;
            temperatureText.setText(temperature);
            temperatureText.setVisibility(View.VISIBLE);
        }
        // lunarFlag, set from isNight above, selects the night or day icon for the same weather
        // id.
        Integer drawid = WeatherDescriptions.getWeatherIcon(getContext(), weather.getImageId(), lunarFlag);
        weatherIconView.setImageResource(drawid);
        // Clears the data-error state because valid weather has just been shown.
        showValidData();
    }

    public void updateAirQuality(WeatherNow airQuality) {
        if (!initialized) {
            return;
        }
        if (refreshing) {
            post(new CurrentWeatherLoader(this, airQuality));
        } else {
            showAirQuality(airQuality);
        }
    }

    private void showAirQuality(WeatherNow airQuality) {
        // Missing or empty quality blanks and hides the text. Otherwise the prefix string is
        // added, unless the value already contains the no-prefix keyword.
        if (airQuality == null || airQuality.getQuality() == null || TextUtils.isEmpty(airQuality.getQuality())) {
            airQualityText.setText("");
            airQualityText.setVisibility(View.INVISIBLE);
        } else {
            airQualityText.setVisibility(View.VISIBLE);
            String airquality = airQuality.getQuality();
            if (!airquality.contains(getResources().getString(R.string.airQuality_noprefix_keyword))) {
                airquality = getResources().getString(R.string.airQuality_append_prefix) + airquality;
            }
            airQualityText.setText(airquality);
        }
    }

    public void updateCity(City city) {
        if (!initialized) {
            return;
        }
        // A null city shows the not-set text and clears both the stored city and the button's
        // city.
        if (city == null) {
            cityText.setText(R.string.clockweather_city_not_set);
            this.city = null;
            if (refreshButton != null) {
                refreshButton.setCity(null);
            }
        } else {
            // Only the province is displayed, while the whole city is stored and passed to the
            // refresh button.
            cityText.setText(city.getProvince());
            this.city = city;
            if (refreshButton != null) {
                refreshButton.setCity(city);
            }
        }
    }

    public void setNodataInfo(boolean loading) {
        if (!initialized) {
            return;
        }
        // Only true has an effect: icon, text, air quality and temperature switch to the no-data
        // look, and the button gets a data error. False leaves everything as it is.
        if (loading) {
            weatherIconView.setImageResource(R.drawable.clockweather_w_nodata_3_0);
            weatherText.setText(R.string.clockweather_error_noWeatherDataShort);
            showAirQuality(null);
            temperatureText.setVisibility(View.GONE);
            if (refreshButton != null) {
                refreshButton.setDataError(true);
            }
        }
    }

    public void setNetworkUnavailable() {
        // The data error and the toast happen only while the button is refreshing; otherwise the
        // call does nothing.
        if (refreshButton != null && refreshButton.isRefreshing()) {
            refreshButton.setDataError(true);
            ToastUtils.showToast(getContext(), R.string.clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE);
        }
    }

    /**
     * 设置日期错误
     */
    public void setDateError() {
        if (refreshButton != null) {
            refreshButton.setDateError();
        }
    }

    /**
     * Stores the city without updating the city text or the refresh button.
     */
    public void setLastCity(City city) {
        this.city = city;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Passes the state to the button only; the refreshing field read by isRefreshing and by
        // the update methods is not changed here.
        if (refreshButton != null) {
            refreshButton.setRefreshing(refreshing);
        }
    }

    @Override
    public long getUpdateTime() {
        return 0;
    }

    /**
     * 获取字体名称
     */
    public String getFontPath() {
        return "fonts/HelveticaNeueLTPro-Lt.ttf";
    }

    /**
     * 取消错误提示，显示天气信息
     */
    private void showValidData() {
        // Clears the data error so that weather taps go to the listener again. The icon is made
        // visible only when a button exists.
        if (refreshButton != null) {
            refreshButton.setDataError(false);
            weatherIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Clamps each dimension into the min–max range taken from resources. For example, with a
        // 200–400 px width range, 500 becomes exactly 400, 150 becomes exactly 200, and 300 keeps
        // its original spec and mode.
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.clockweather_widget_max_width);
        int minWidth = getResources().getDimensionPixelSize(R.dimen.clockweather_widget_min_width);

        int maxWidthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (maxWidthSize > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        } else if (maxWidthSize < minWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY);
        }

        int maxHeight = getResources().getDimensionPixelSize(R.dimen.clockweather_widget_max_height);
        int minHeight = getResources().getDimensionPixelSize(R.dimen.clockweather_widget_min_height);

        int maxHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (maxHeightSize > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        } else if (maxHeightSize < minHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The theme is ignored by this view.
     */
    @Override
    public void setWidgetTheme(WidgetTheme theme) {

    }
}
