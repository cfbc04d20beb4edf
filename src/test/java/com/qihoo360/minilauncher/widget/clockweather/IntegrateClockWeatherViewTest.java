package com.qihoo360.minilauncher.widget.clockweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.LauncherHost;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.WidgetView;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.WeatherController;
import unnamed.WeatherDataLoader;
import unnamed.WidgetItem;
import unnamed.WidgetType;

/** The clock-weather widget, made the way the desktop makes it: by its type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class IntegrateClockWeatherViewTest {

    @Test
    public void addedWidgetShowsTheDefaultSkinAndTakesACitySwitch() {
        Launcher launcher = LauncherHost.start().get();
        assertTrue(WidgetType.isClockWeatherAvailable());
        int type = launcher.getResources().getInteger(R.integer.widget_view_type_clockweather);
        WidgetView view = WidgetType.findWidgetType(launcher, type).createView(launcher);
        assertTrue(view instanceof IntegrateClockWeatherView);
        IntegrateClockWeatherView weather = (IntegrateClockWeatherView) view;
        weather.init(new WidgetItem(type, null));
        weather.onAdded(true);
        LauncherHost.settle();

        assertTrue(weather.getChildAt(0) instanceof IntegrateDefaultContentView);
        assertEquals("clockweather_skin_id_default", IntegrateClockWeatherView.getContentView(weather).onFinish());
        TextView city = (TextView) weather.findViewById(R.id.clockWeather_city);
        assertNotNull(city);

        City beijing = new City("Beijing", "Beijing", "101010100");
        Intent intent = new Intent("com.qihoo360.minilauncher.SWITCH_WIDGET_CITY");
        intent.putExtra("extra_date_choose_city", beijing.toString());
        launcher.sendBroadcast(intent);
        LauncherHost.settle();
        assertEquals(beijing, WeatherController.getCity(IntegrateClockWeatherView.getController(weather)));
        assertEquals(beijing, WeatherDataLoader.getWidgetCity(launcher));

        // A tap on the weather opens the coming days, a tap on the city the chooser, in one popup.
        weather.turnRecentWeatherView();
        LauncherHost.settle();
        weather.turnHotCityView();
        LauncherHost.settle();
        assertTrue(IntegrateClockWeatherView.dismissPopup(weather));
        assertFalse(IntegrateClockWeatherView.dismissPopup(weather));

        weather.onDestroy();
        assertTrue(IntegrateClockWeatherView.isDestroyed(weather));
        assertFalse(IntegrateClockWeatherView.isErrorVisible(weather));
    }
}
