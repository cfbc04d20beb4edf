/*
 * Supplies the city suggestion list of a CityQueryView, drawing cities from a CityDatabase shared
 * through that view. Filtering with empty input lists hot cities, other input searches by name in
 * the view's language, and both cases put the recently used cities from WeatherDataLoader first.
 * The last filter text is remembered so clearFilter can tell whether the unfiltered list has to be
 * rebuilt.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;
import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

import java.util.ArrayList;
import java.util.List;

public class CityQueryFilterAdapter extends ArrayAdapter<City> {

    final CityQueryView cityQueryView;
    private final int itemLayoutRes;
    private final LayoutInflater inflater;
    /**
     * Null means the list was last built unfiltered or never filtered; "" counts as filtered.
     */
    private String filterText = null;

    public CityQueryFilterAdapter(CityQueryView cityQueryView, Context context, int itemLayoutResId) {
        super(context, itemLayoutResId, new ArrayList<City>());
        this.cityQueryView = cityQueryView;
        this.itemLayoutRes = itemLayoutResId;
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The backing list is new and empty here, so this branch always runs: it creates the
        // shared database if the view has none, then loads the unfiltered list.
        if (isEmpty()) {
            if (CityQueryView.getCityDatabase(cityQueryView) == null) {
                CityQueryView.setCityDatabase(cityQueryView,
                        new CityDatabase(context, context.getPackageName()));
            }
            filter((String) null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        City city = getItem(position);
        if (convertView == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);
        } else {
            view = convertView;
        }
        // The row layout must have a TextView at its root; the City is tagged on it so click
        // handlers can read it back.
        TextView tv = (TextView) view;
        tv.setText(city.getProvince());
        tv.setTag(city);
        return view;
    }

    public void filter(String input) {
        filterText = input;
        clear();
        List<City> candidates;
        if (TextUtils.isEmpty(input)) {
            candidates = CityQueryView.getCityDatabase(cityQueryView).getHotCities();
        } else {
            candidates = CityQueryView.getCityDatabase(cityQueryView).searchCities(input, CityQueryView.getLanguageCode(cityQueryView));
        }
        List<City> recentCities = WeatherDataLoader.getCities(getContext());
        mergeCities(candidates, recentCities);
    }

    /**
     * Recent cities go first in reverse order, then candidates not already among them by equals.
     * Example: recent [A, B] and candidates [B, C] give B, A, C. Recent cities are listed whatever
     * the input.
     */
    private void mergeCities(List<City> candidates, List<City> recentCities) {
        for (int i = recentCities.size() - 1; i >= 0; i--) {
            add(recentCities.get(i));
        }
        for (City city : candidates) {
            if (!recentCities.contains(city)) {
                add(city);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only when it rebuilt the list; since filter(null) resets filterText, a second
     * call in a row returns false.
     */
    public boolean clearFilter() {
        if (filterText != null) {
            filter((String) null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Leaves filterText as it was.
     */
    public void setCities(List<City> recentCities) {
        clear();
        List<City> hotCities = CityQueryView.getCityDatabase(cityQueryView).getHotCities();
        mergeCities(hotCities, recentCities);
    }

}
