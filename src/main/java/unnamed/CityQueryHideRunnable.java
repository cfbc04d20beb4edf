/*
 * Wraps hiding the given CityQueryView's query panel as a Runnable, so it can be posted or
 * delayed.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

public class CityQueryHideRunnable implements Runnable {

    final CityQueryView cityQueryView;

    public CityQueryHideRunnable(CityQueryView cityQueryView) {
        this.cityQueryView = cityQueryView;
    }

    @Override
    public void run() {
        CityQueryView.hideCityQuery(cityQueryView);
    }

}
