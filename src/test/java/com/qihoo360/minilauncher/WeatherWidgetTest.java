package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;
import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.util.LineChart;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The clock and weather widget with the weather stand-in (stubs/StubServer.java), used by finger taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class WeatherWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Process server;
    private int port;
    private Launcher launcher;
    private IntegrateClockWeatherView widget;

    @Before
    public void startWithTheWidget() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        System.setProperty("launcher.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        LauncherHost.installApps(app);
        // The system binds the widget's weather service when the widget asks for it.
        IntegrateWeatherService service = Robolectric.setupService(IntegrateWeatherService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IntegrateWeatherService.class),
                service.onBind(new Intent(app, IntegrateWeatherService.class)));
        WidgetsTest.storeWidget(app, R.integer.widget_view_type_clockweather, 4, 2);
        launcher = LauncherHost.start().get();
        widget = WidgetsTest.find(launcher, IntegrateClockWeatherView.class);
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.destroy();
    }

    @Test
    public void aCityChosenByItsPinyinShowsItsWeatherAtTheWidgetsSizeAndItsComingDays() throws InterruptedException {
        View content = widget.findViewById(R.id.current_weather_view);
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(320 * density, content.getWidth(), 1);
        assertEquals(192 * density, content.getHeight(), 1);
        assertTrue(widget.findViewById(R.id.clockWeather_refresh).getWidth() > 0);
        assertTrue(text(R.id.clockWeather_time).matches("\\d\\d:\\d\\d"));
        assertEquals("Choose a city", text(R.id.clockWeather_city));

        chooseCity("bj", "北京");
        assertEquals("北京", text(R.id.clockWeather_city));
        assertTrue(text(R.id.clockWeather_temperatureInfo).matches("-?\\d+°C"));
        assertTrue(text(R.id.clockWeather_airQuality).matches("Air quality: \\w+|\\w+ polluted"));

        // A tap on the weather opens the coming days: six dated columns, each drawn on the chart.
        WidgetsTest.tap(launcher.getWindow().getDecorView(), widget.findViewById(R.id.clockWeather_weatherText));
        View popup = popup();
        WidgetsTest.layOut(popup);
        List<String> dates = LauncherHost.labels((ViewGroup) popup.findViewById(R.id.chart_dates));
        assertEquals(6, dates.size());
        long now = System.currentTimeMillis(); // the forecast's days are the real calendar's
        assertEquals("Today\n" + DateFormat.format("M/d", now), dates.get(0));
        assertEquals("Tomorrow\n" + DateFormat.format("M/d", now + TimeUnit.DAYS.toMillis(1)), dates.get(1));
        assertEquals(DateFormat.format("M/d\nEEE", now + TimeUnit.DAYS.toMillis(2)), dates.get(2));
        LineChart chart = popup.findViewById(R.id.chart);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        shadowOf(canvas).resetCanvasHistory();
        chart.draw(canvas);
        assertEquals(12, shadowOf(canvas).getCirclePaintHistoryCount()); // a high and a low a day
    }

    @Test
    public void withTheServerUnreachableTheCityShowsNoDataUntilARefreshOnceItIsBack() throws Exception {
        server.destroy();
        server.waitFor();
        chooseCityWithoutWaiting("haerbin", "哈尔滨");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            LauncherHost.settle();
        }
        assertEquals("哈尔滨", text(R.id.clockWeather_city));
        assertEquals("No data", text(R.id.clockWeather_weatherText));

        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        WidgetsTest.tap(launcher.getWindow().getDecorView(), widget.findViewById(R.id.clockWeather_refresh));
        assertEquals("Updating the weather…", ShadowToast.getTextOfLatestToast());
        StoreTest.settleUntil(() -> !text(R.id.clockWeather_weatherText).equals("No data"));
        assertTrue(text(R.id.clockWeather_temperatureInfo).endsWith("°C"));
    }

    /** Taps the city, types part of a city's pinyin, picks the name it finds and then the city, and waits for its weather. */
    private void chooseCity(String pinyin, String name) throws InterruptedException {
        chooseCityWithoutWaiting(pinyin, name);
        StoreTest.settleUntil(() -> !text(R.id.clockWeather_weatherText).equals("No data"));
    }

    private void chooseCityWithoutWaiting(String pinyin, String name) {
        WidgetsTest.tap(launcher.getWindow().getDecorView(), widget.findViewById(R.id.clockWeather_city));
        View chooser = popup();
        ((EditText) chooser.findViewById(R.id.city_query_input)).setText(pinyin);
        LauncherHost.settle();
        WidgetsTest.layOut(chooser);
        AdapterView<?> names = chooser.findViewById(R.id.city_query_list);
        assertEquals(1, names.getAdapter().getCount());
        WidgetsTest.tap(chooser, names.getChildAt(0));
        assertEquals(name, ((EditText) chooser.findViewById(R.id.city_query_input)).getText().toString());
        WidgetsTest.layOut(chooser);
        AdapterView<?> grid = chooser.findViewById(R.id.city_query_grid);
        assertEquals(List.of(name), LauncherHost.labels(grid));
        WidgetsTest.tap(chooser, grid.getChildAt(0));
    }

    private String text(int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The weather popup's window: the last one the window manager holds. */
    private static View popup() {
        List<View> views = new ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews());
        return views.get(views.size() - 1);
    }
}
