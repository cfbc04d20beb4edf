/*
 * Runnable that passes a WeatherNow snapshot to IntegrateThemeView.applyAirQuality for the given
 * theme view, so the call can be deferred.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateThemeView;

public class ThemeSnapshotLoader implements Runnable {
    public ThemeSnapshotLoader(IntegrateThemeView themeView, WeatherNow snapshot) {
        this.themeView = themeView;
        this.snapshot = snapshot;
    }
    public void run() {
        IntegrateThemeView.applyAirQuality(themeView, snapshot);
    }
    final IntegrateThemeView themeView;
    final WeatherNow snapshot;
}
