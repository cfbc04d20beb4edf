/*
 * Runnable that hands a WeatherInfo to IntegrateThemeView.applyWeather for the given theme view,
 * so the call can be posted and run later.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateThemeView;

public class ThemeDataLoader implements Runnable {
    public ThemeDataLoader(IntegrateThemeView themeView, WeatherInfo themeData) {
        this.themeView = themeView;
        this.themeData = themeData;
    }
    public void run() {
        IntegrateThemeView.applyWeather(themeView, themeData);
    }
    final IntegrateThemeView themeView;
    final WeatherInfo themeData;
}
