/*
 * Lists City objects in rows inflated from a caller-given layout, reusing rows through a
 * CityItemViewHolder stored in each row's tag. setCities replaces the whole contents, and each row
 * shows the province and district with a fixed dash in the third field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;
import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

import java.util.ArrayList;
import java.util.Collection;

public class CityListAdapter extends ArrayAdapter<City> {

    final CityQueryView cityQueryView;
    private final int itemLayoutRes;
    private final LayoutInflater inflater;

    public CityListAdapter(CityQueryView cityQueryView, Context context, int itemLayoutResId) {
        super(context, itemLayoutResId, new ArrayList<City>());
        this.cityQueryView = cityQueryView;
        this.itemLayoutRes = itemLayoutResId;
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears first, so a null collection leaves the list empty rather than unchanged.
     */
    public void setCities(Collection<City> cities) {
        clear();
        if (cities != null) {
            for (City city : cities) {
                add(city);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CityItemViewHolder viewHolder;
        // A recycled row must come from this adapter, because its tag is assumed to be a
        // CityItemViewHolder; the holder saves three findViewById calls per bind.
        if (convertView == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);
            viewHolder = new CityItemViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(com.qihoo360.minilauncher.R.id.radioText1);
            viewHolder.infoView = (TextView) view.findViewById(com.qihoo360.minilauncher.R.id.radioText3);
            viewHolder.extraView = (TextView) view.findViewById(com.qihoo360.minilauncher.R.id.radioText2);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CityItemViewHolder) view.getTag();
        }
        City city = getItem(position);
        viewHolder.nameView.setText(city.getProvince());
        // The City is tagged on the name view, not on the row itself.
        viewHolder.nameView.setTag(city);
        viewHolder.infoView.setText(city.getDistrict());
        viewHolder.extraView.setText("-");
        return view;
    }

}
