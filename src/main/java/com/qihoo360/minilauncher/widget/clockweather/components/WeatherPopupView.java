/*
 * Shows a full-screen weather popup as its own window, added straight to the WindowManager, with
 * today's forecast, temperature, air quality and city on top and a swappable panel below. Callers
 * fill it through updateWeather and setCity, and install panels through setBottomView. onClick
 * switches panels, either by reinstating the previously replaced one or by asking the host view to
 * supply one. show and dismiss add and remove the window, guarded by the showing flag, and tell
 * the launcher's drag layer when the context is a Launcher.
 */
package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;

import java.util.Date;

import unnamed.WeatherNow;
import unnamed.AnimatedWeatherView;
import unnamed.DailyWeather;
import unnamed.DeviceCapabilities;
import unnamed.LayoutUtils;
import unnamed.WeatherDescriptions;
import unnamed.WeatherInfo;

public class WeatherPopupView extends RelativeLayout implements View.OnClickListener {

    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView weatherText2;
    private TextView temperatureText;
    private TextView airQualityText;
    private TextView cityText;
    private Launcher launcher;

    private View topView;
    private View bottomView;
    /**
     * Holds the panel replaced by the latest setBottomView call, so onClick can bring it back
     * without asking the host; clearBottomView leaves it untouched.
     */
    private View previousView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set only after addView succeeds and cleared only after removeView succeeds, so the window is
     * added and removed at most once per cycle.
     */
    private boolean showing = false;
    /**
     * Set when a panel swap starts and cleared through setAnimating or clearBottomView; while
     * true, onClick ignores panel-switch taps.
     */
    private boolean animating = false;

    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Must be set before a panel-switch tap that has no reusable previous panel, since onClick
     * calls it directly.
     */
    private IntegrateClockWeatherView hostView;

    // Lets the bottom view animation listener update the animating flag.
    public static boolean setAnimating(WeatherPopupView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    public WeatherPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        // Only a Launcher context yields the drag-layer callbacks; any other context gets a
        // half-transparent black backdrop instead.
        if (!(context instanceof Launcher)) {
            setBackgroundColor(0x80000000);
        } else {
            launcher = (Launcher)context;
        }
        if(DeviceCapabilities.isLargeScreen()) {
            // On large screens the top padding grows by 20%: 50 px becomes 60 px, and the int cast
            // truncates fractions.
            setPadding(getPaddingLeft(), (int)(getPaddingTop() * 1.2f), getPaddingRight(), getPaddingBottom());
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Created once and reused by every show call, so the window always fills the screen and is
        // translucent.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                1000,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        LayoutUtils.applyLayoutParams(layoutParams);
    }

    public WeatherPopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        // The child lookups below need the inflated layout, and every update method uses these
        // fields, so updates must come after inflation.
        super.onFinishInflate();
        topView = findViewById(R.id.top_view);
        weatherIcon = (ImageView) findViewById(R.id.clockWeather_weatherInfo);
        weatherText = (TextView) findViewById(R.id.clockWeather_weatherText);
        weatherText2 = (TextView) findViewById(R.id.clockWeather_weatherText2);
        temperatureText = (TextView) findViewById(R.id.clockWeather_temperatureInfo);
        airQualityText = (TextView) findViewById(R.id.clockWeather_airQuality);
        cityText = (TextView) findViewById(R.id.city_name);

        // These two areas route their taps to onClick; taps elsewhere on this view also reach
        // onClick and dismiss the popup.
        findViewById(R.id.weather_info_area).setOnClickListener(this);
        findViewById(R.id.clockWeather_weatherForcastInfo).setOnClickListener(this);
    }

    public void setHostView(IntegrateClockWeatherView currentHostView) {
        this.hostView = currentHostView;
    }

    public void setCity(String city) {
        // A null or empty city hides the label instead of leaving a blank line.
        if(TextUtils.isEmpty(city)) {
            cityText.setVisibility(GONE);
        } else {
            cityText.setVisibility(VISIBLE);
            cityText.setText(city);
        }
    }

    public void updateWeather(WeatherInfo weatherInfo, WeatherNow airQuality) {
        if(weatherInfo == null) {
            showNoData(true);
        } else {
            Date today = new Date();
            // Uses the forecast for the current date; a null WeatherInfo or no entry for today
            // both fall through to the no-data state.
            DailyWeather forcast = weatherInfo.getDailyWeather(today);
            if(forcast == null) {
                showNoData(true);
            } else {
                // The current time decides whether the night variant of the icon is used.
                boolean night = WeatherDescriptions.isNightTime(today);
                weatherText.setText(forcast.getDisplayWeatherDesc());
                String temperature = WeatherDescriptions.formatTemperature(forcast);
                // An empty formatted temperature hides the field rather than showing the degree
                // suffix alone.
                if(!TextUtils.isEmpty(temperature)) {
                    temperature += getContext().getString(R.string.clockweather_oc);
                    temperatureText.setText(temperature);
                    temperatureText.setVisibility(VISIBLE);
                } else {
                    temperatureText.setVisibility(GONE);
                }
                weatherIcon.setImageResource(WeatherDescriptions.getWeatherIconRes(mContext, forcast.getDisplayImageId(), night));
                // Runs after weatherText is set, because with no air quality it copies that text
                // into weatherText2.
                updateAirQuality(airQuality);
            }
        }
    }

    /**
     * Does nothing when updating is false; with true it shows the no-data icon and text, and
     * updateAirQuality(null) then copies the no-data text into weatherText2.
     */
    private void showNoData(boolean updating) {
        if(updating) {
            weatherIcon.setImageResource(R.drawable.clockweather_w_nodata_3_0);
            weatherText.setText(R.string.clockweather_error_noWeatherDataShort);
            updateAirQuality(null);
            temperatureText.setVisibility(GONE);
        }
    }
    /**
     * Switches between two layouts: with no air quality, weatherText is hidden and its text shown
     * in weatherText2; with air quality, weatherText shows beside a badge and weatherText2 is
     * hidden.
     */
    private void updateAirQuality(WeatherNow airQuality) {
        if(airQuality == null) {
            airQualityText.setText("");
            airQualityText.setVisibility(GONE);
            weatherText.setVisibility(GONE);
            weatherText2.setVisibility(VISIBLE);
            weatherText2.setText(weatherText.getText());
        } else {
            airQualityText.setVisibility(VISIBLE);
            String quality = airQuality.getQuality();
            // The prefix is added only when the quality text does not already contain the keyword
            // string.
            if(!quality.contains(getResources().getString(R.string.airQuality_noprefix_keyword))){
                quality = getResources().getString(R.string.airQuality_append_prefix) + quality;
            }
            airQualityText.setText(quality);
            weatherText.setVisibility(VISIBLE);
            weatherText2.setVisibility(GONE);
            // The default dark text colour is reset on every update so a previous tint does not
            // linger.
            airQualityText.setTextColor(0xff333333);
            // Tinting happens only when the label has a background drawable.
            if(airQualityText.getBackground() != null) {
                int color = 0;
                if(!TextUtils.isEmpty(airQuality.getColor())) {
                    try {
                        // Integer.decode accepts forms like "#00E400" or "0x00E400", giving
                        // 0x00E400; OR-ing with 0xff000000 makes it opaque 0xFF00E400 for the
                        // SRC_IN tint. Parse failures leave color at 0.
                        color = Integer.decode(airQuality.getColor());
                    } catch(Exception e){}
                }
                // A zero color (empty, unparsable or pure black) clears the tint and keeps the
                // default text colour.
                if(color != 0) {
                    airQualityText.setTextColor(airQuality.getTextColor());
                    airQualityText.getBackground().setColorFilter(0xff000000 | color, PorterDuff.Mode.SRC_IN);
                } else {
                    airQualityText.getBackground().setColorFilter(null);
                }
                airQualityText.invalidate();
            }
        }
    }

    public void setBottomView(View view) {
		// The new panel sits below the top view and is added before the old one is removed, so
		// both exist during the swap animation.
		LayoutParams params = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, R.id.top_view);
        params.addRule(CENTER_HORIZONTAL);
        params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.clockweather_popup_element_margin);

		if(DeviceCapabilities.isLargeScreen()) {
			// The compound assignment truncates back to int: 15 becomes 21, and 11 becomes 15.
			params.topMargin *= 1.4f;
		}

        addView(view, params);

        if(topView != null) {
            topView.setVisibility(VISIBLE);
        }
        View oldView = bottomView;
        bottomView = view;
        previousView = oldView;
        // The first panel appears without animation; only a swap animates.
        if(oldView != null) {
            AnimationSet oldAnim = new AnimationSet(true);
            // The old panel slides right by its own width while fading out over 300 ms; this popup
            // and the old panel are handed to the translate listener.
            Animation translate = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, 
                    Animation.RELATIVE_TO_SELF, 0.0f);
            translate.setDuration(300);
            translate.setAnimationListener(new AnimatedWeatherView(this, oldView));
            oldAnim.addAnimation(translate);

            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(300);
            oldAnim.addAnimation(alpha);
            // Setting the animation before removeView lets the ViewGroup keep drawing the old
            // panel as a disappearing child until its animation ends.
            oldView.setAnimation(oldAnim);
            removeView(oldView);

            AnimationSet anim = new AnimationSet(true);
            // The new panel scales up from its centre and fades in over 300 ms after a 150 ms
            // delay, so the swap finishes 450 ms after it starts.
            Animation scale = new ScaleAnimation(0.0f, 1.0f, 
                                                 0.0f, 1.0f, 
                                                 Animation.RELATIVE_TO_SELF, 0.5f, 
                                                 Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(300);
            scale.setStartOffset(150);
            anim.addAnimation(scale);

            Animation alpha1 = new AlphaAnimation(0.0f, 1.0f);
            alpha1.setDuration(300);
            alpha1.setStartOffset(150);
            anim.addAnimation(alpha1);
            bottomView.setAnimation(anim);
            animating = true;
        }
    }

    public void clearBottomView() {
        if(bottomView != null) {
            removeView(bottomView);
            // A removed view plays no animation, so the next view comes in without one.
            bottomView = null;
            animating = false;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.weather_info_area) {
            // Reusing previousView makes the current panel the new previousView inside
            // setBottomView, so toggling between two panels keeps reusing both instead of asking
            // the host again.
            if(!animating && !(bottomView instanceof RecentWeatherView)) {
                if(previousView instanceof RecentWeatherView) {
                    setBottomView(previousView);
                } else {
                    hostView.turnRecentWeatherView();
                }
            }
        } else if(v.getId() == R.id.clockWeather_weatherForcastInfo) {
            if(!animating && !(bottomView instanceof CityQueryView)) {
                if(previousView instanceof CityQueryView) {
                    setBottomView(previousView);
                } else {
                    hostView.turnHotCityView();
                }
            }
        } else {
            // Any other click, including on the popup's own backdrop, dismisses it.
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled like a dialog: the first down event starts tracking and is consumed, and
        // only a tracked, uncancelled up dismisses, so a stray up or a cancelled press does not.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
            // With no dispatcher state, no tracking is possible, so default handling applies.
            if (getKeyDispatcherState() == null) {
                return super.dispatchKeyEvent(event);
            }
            if (isDown && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null && state.isTracking(event) && !event.isCanceled()) {
                    dismiss();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void show() {
        if(!showing) {
            try {
                // On failure the exception is swallowed and showing stays false, so a later show
                // call retries.
                windowManager.addView(this, layoutParams);
                showing = true;
                if(launcher != null) {
                    launcher.getDragLayer().onPopupShown(true, true);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if(showing) {
            try {
                // If removal throws, showing stays true and neither the listener nor the drag
                // layer is notified.
                windowManager.removeView(this);
                showing = false;
                // Removes the bottom view but keeps the previousView reference.
                clearBottomView();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                if (launcher != null) {
                    launcher.getDragLayer().onPopupDismissed(true);
                }

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only onDismiss is ever called, after the window has been removed and the bottom panel
     * cleared.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
