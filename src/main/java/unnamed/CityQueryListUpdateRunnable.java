/*
 * Holds a list of cities and, when run, hands it to the CityQueryView's setCities. The list is
 * kept by reference, so changes made before run are seen.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

import java.util.List;

public class CityQueryListUpdateRunnable implements Runnable {

    final CityQueryView cityQueryView;
    final List cities;

    public CityQueryListUpdateRunnable(CityQueryView cityQueryView, List cities) {
        this.cityQueryView = cityQueryView;
        this.cities = cities;
    }

    @Override
    public void run() {
        CityQueryView.setCities(cityQueryView, cities);
    }

}
