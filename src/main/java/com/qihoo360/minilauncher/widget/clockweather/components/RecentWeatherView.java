/*
 * Shows up to six days of forecast as a row of date labels, a row of weather icons and a LineChart
 * of high and low temperatures. When the layout inflates, initViews looks up the child views and
 * sets entrance animations on both rows. setWeather rebuilds both rows and the chart data from a
 * WeatherInfo, then calls startEnterAnimation. That method hides the rows, the chart and the
 * background, fades the container in and posts a reveal task. The static getters let code outside
 * the class reach the private child views.
 */
package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.util.LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DailyWeather;
import unnamed.DateTextUtil;
import unnamed.DividerDrawable;
import unnamed.IconLoader;
import unnamed.LabeledSize;
import unnamed.RecentWeatherFadeAnimation;
import unnamed.RecentWeatherRevealTask;
import unnamed.WeatherDescriptions;
import unnamed.WeatherInfo;

public class RecentWeatherView extends RelativeLayout {

    private LineChart chart;

    private DividerDrawable chartBackground;

    private View chartContainer;

    private LinearLayout datesLayout;

    private LinearLayout iconsLayout;

    /**
     * calendar is reused by formatDate. todayOfYear and isNight are set when the view is created
     * and refreshed each time setWeather receives forecast data.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Patterns used by formatDate for yesterday, today and tomorrow; any other day uses the
     * month/day and weekday pattern.
     */
    private String yesterdayFormat;

    private String todayFormat;

    private String tomorrowFormat;

    /**
     * Field initializers run in order, so calendar already holds the creation time when these two
     * are computed.
     */
    private int todayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

    private boolean isNight = DateTextUtil.isNightHour(calendar.get(Calendar.HOUR_OF_DAY));

    /**
     * Static getters that give code outside the class access to the private child views and the
     * background.
     */
    public static DividerDrawable getChartBackground(RecentWeatherView view) {
        return view.chartBackground;
    }

    public static View getChartContainer(RecentWeatherView view) {
        return view.chartContainer;
    }

    public static LinearLayout getDatesLayout(RecentWeatherView view) {
        return view.datesLayout;
    }

    public static LinearLayout getIconsLayout(RecentWeatherView view) {
        return view.iconsLayout;
    }

    public static LineChart getChart(RecentWeatherView view) {
        return view.chart;
    }

    public RecentWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yesterdayFormat = context.getString(R.string.date_format_yesterday);
        todayFormat = context.getString(R.string.date_format_today);
        tomorrowFormat = context.getString(R.string.date_format_tomorrow);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        chart = (LineChart) findViewById(R.id.chart);

        // Six columns are preset before any data arrives; setWeather later resets this to the
        // number of days actually shown.
        chart.setGraduations(6); // 6 days
        chartContainer = findViewById(R.id.chart_container);
        datesLayout = (LinearLayout) findViewById(R.id.chart_dates);
        iconsLayout = (LinearLayout) findViewById(R.id.chart_weather_icons);
        // With a delay of 0.25, each child starts a quarter of the animation length after the one
        // before it. The icon row uses a 27 ms start offset, so it trails the date row.
        datesLayout.setLayoutAnimation(new LayoutAnimationController(createEnterAnimation(0), 0.25f));
        iconsLayout.setLayoutAnimation(new LayoutAnimationController(createEnterAnimation(27), 0.25f));

        // The container's background is a 1 dp divider drawable split into six columns, matching
        // the chart's preset column count.
        chartBackground = new DividerDrawable(0x19FFFFFF, IconLoader.dpToPx(mContext, 1f));
        chartBackground.setColumns(6);

        chartContainer.setBackgroundDrawable(chartBackground);
    }

    /**
     * Each child slides down from a quarter of its own height above its place while it fades in.
     * Both parts last 222 ms and start after the same delay; the set shares one interpolator.
     */
    private Animation createEnterAnimation(int delay) {
        AnimationSet animProvider = new AnimationSet(true);

        Animation translateDownAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.25f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateDownAnim.setDuration(222);
        translateDownAnim.setStartOffset(delay);
        animProvider.addAnimation(translateDownAnim);

        Animation fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeInAnim.setDuration(222);
        fadeInAnim.setStartOffset(delay);
        animProvider.addAnimation(fadeInAnim);

        return animProvider;
    }

    /**
     * Hides everything that will be revealed, fades the container from 236 ms for 361 ms, and
     * posts RecentWeatherRevealTask to run after 416 ms.
     */
    private void startEnterAnimation() {
        Animation fade = new RecentWeatherFadeAnimation(this);
        fade.setDuration(361);
        fade.setStartOffset(236);
        fade.setInterpolator(new LinearInterpolator());

        datesLayout.setVisibility(View.INVISIBLE);
        iconsLayout.setVisibility(View.INVISIBLE);

        chart.setVisibility(View.INVISIBLE);
        chartBackground.setAlpha(0);

        chartContainer.startAnimation(fade);
        chartContainer.postDelayed(new RecentWeatherRevealTask(this), 416);
    }

    public void setCity(String cityName) {
    }

    /**
     * A null weather object or a null daily list leaves the rows and the chart as they were, and
     * no animation runs.
     */
    public void setWeather(WeatherInfo weather) {
        if (weather != null) {
            List<DailyWeather> daylyData = WeatherDescriptions.getDailyWeathers(weather, weather.getForecastData());
            if (daylyData != null) {
                // Today's day of year and the night flag are refreshed first, so the date labels
                // and icons match the current time rather than creation time.
                calendar.setTimeInMillis(System.currentTimeMillis());
                todayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                isNight = DateTextUtil.isNightHour(calendar.get(Calendar.HOUR_OF_DAY));
                int days = Math.min(6, daylyData.size());
                List<LabeledSize> sizeList = new ArrayList<LabeledSize>(days);
                // Both rows are rebuilt from scratch; the children added below line up with
                // sizeList by index.
                datesLayout.removeAllViews();
                iconsLayout.removeAllViews();
                for (int i = 0; i < days; i++) {
                    DailyWeather daily = daylyData.get(i);
                    try {
                        String highTemperature = daily.getHighTemperature();
                        String lowTemperature = daily.getLowTemperature();
                        // A day with neither temperature is skipped. When only one is present it
                        // fills both, so a low of 18 with an empty high becomes 18 and 18.
                        if (TextUtils.isEmpty(highTemperature) && TextUtils.isEmpty(lowTemperature)) {
                            continue;
                        }

                        if (TextUtils.isEmpty(highTemperature)) {
                            highTemperature = lowTemperature;
                        } else if (TextUtils.isEmpty(lowTemperature)) {
                            lowTemperature = highTemperature;
                        }
                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // number. The catch below then drops the whole day before anything is
                        // added, so sizes, dates and icons stay aligned.
                        LabeledSize size = new LabeledSize(Integer.valueOf(highTemperature), Integer.valueOf(lowTemperature), daily.getWeatherDesc(mContext),
                            daily.getNightWeatherDesc(mContext));
                        TextView date = new TextView(mContext);
                        date.setTextColor(Color.WHITE);
                        date.setTextSize(13);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                        date.setLayoutParams(params);
                        date.setGravity(Gravity.CENTER);
                        date.setLineSpacing(0, 1.2f);
                        date.setText(formatDate(daily, i));

                        ImageView icon = new ImageView(mContext);
                        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        params = new LinearLayout.LayoutParams(0, IconLoader.dpToPx(mContext, 24), 1f);
                        icon.setLayoutParams(params);
                        // The same night flag applies to every day's icon, not just today's.
                        icon.setImageResource(WeatherDescriptions.getWeatherIcon(mContext, daily.getImageId(), isNight));

                        sizeList.add(size);

                        datesLayout.addView(date);
                        iconsLayout.addView(icon);
                    } catch (Exception e) {
                        continue;
                    }
                }
                int count = sizeList.size();
                // Normally all three counts are equal; the largest is used for the chart columns
                // and the divider columns.
                count = Math.max(Math.max(count, datesLayout.getChildCount()), iconsLayout.getChildCount());
                if (count > 0) {
                    chart.setGraduations(count);
                    chartBackground.setColumns(count);
                    // The range runs from the smallest height to the largest width among the days
                    // shown. With a single day where both are 20, min equals max, setRanges
                    // ignores it, and the previous range stays in place.
                    float min = Integer.MAX_VALUE;
                    float max = Integer.MIN_VALUE;
                    for (LabeledSize size : sizeList) {
                        if (size.height < min) {
                            min = size.height;
                        }
                        if (size.width > max) {
                            max = size.width;
                        }
                    }
                    chart.setRanges(min, max);
                }
                // An empty list clears the chart's points, so it draws nothing.
                chart.setData(sizeList);
                startEnterAnimation();
            }
        }
    }

    /**
     * The offset is a plain difference of day-of-year values. With today at day 100, a date on day
     * 101 gives 1 and the tomorrow pattern. Dates in another calendar year give large offsets and
     * fall through to the M/d pattern.
     */
    private CharSequence formatDate(DailyWeather weather, int position) {
        calendar.setTime(weather.getDate());
        int offset = calendar.get(Calendar.DAY_OF_YEAR) - todayOfYear;
        if (offset == -1) {
            return DateFormat.format(yesterdayFormat, calendar);
        } else if (offset == 0) {
            return DateFormat.format(todayFormat, calendar);
        } else if (offset == 1) {
            return DateFormat.format(tomorrowFormat, calendar);
        }
        return DateFormat.format("M/d\nEEE", calendar);
    }

    /**
     * Only true has an effect: it hides the date row and puts the no-data image on up to six
     * icons. getChildAt returns null past the last child, which the null check skips.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            for (int i = 0; i < 6; i++) {
                datesLayout.setVisibility(View.INVISIBLE);
                ImageView image = (ImageView) iconsLayout.getChildAt(i);
                if (image != null) {
                    image.setImageResource(R.drawable.clockweather_w_nodata_3_0);
                }
            }
        }
    }

}
