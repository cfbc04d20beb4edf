/*
 * Handles a tap on a city row: it resets the search list to its unfiltered state, marks the view
 * as selecting, stores the tapped City and then notifies of the change.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;
import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

public class CityQueryCityClickListener implements AdapterView.OnItemClickListener {

    final CityQueryView cityQueryView;

    public CityQueryCityClickListener(CityQueryView cityQueryView) {
        this.cityQueryView = cityQueryView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        CityQueryView.getSearchAdapter(cityQueryView).clearFilter();
        CityQueryView.setSelecting(cityQueryView, true);
        // The City is read from the tag of the tapped row view itself, as
        // CityQueryFilterAdapter.getView sets it.
        City city = (City) view.getTag();
        CityQueryView.setCity(cityQueryView, city);
        CityQueryView.notifyCityChanged(cityQueryView);
    }

}
