/*
 * Handles a tap in the name list: resets the filter list, marks the view as selecting, stores the
 * tapped City, shows its province in the search box with all text selected, then dismisses the
 * list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

public class CityQueryNameClickListener implements AdapterView.OnItemClickListener {

    final CityQueryView cityQueryView;

    public CityQueryNameClickListener(CityQueryView cityQueryView) {
        this.cityQueryView = cityQueryView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        CityQueryView.getFilterAdapter(cityQueryView).clearFilter();
        CityQueryView.setSelecting(cityQueryView, true);
        CityQueryView.setCity(cityQueryView, CityQueryView.getCityAt(cityQueryView, view, pos));
        // The watcher is detached around setText because setText notifies text watchers; without
        // this the programmatic text would reach the watcher like typed input.
        CityQueryView.getSearchInput(cityQueryView).removeTextChangedListener(CityQueryView.getTextWatcher(cityQueryView));
        CityQueryView.getSearchInput(cityQueryView).setText(CityQueryView.getCity(cityQueryView).getProvince());
        CityQueryView.getSearchInput(cityQueryView).selectAll();
        CityQueryView.getSearchInput(cityQueryView).addTextChangedListener(CityQueryView.getTextWatcher(cityQueryView));
        CityQueryView.dismissList(cityQueryView);
    }

}
