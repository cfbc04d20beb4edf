/*
 * Caches the three text views of one city row for reuse by CityListAdapter.
 */
package unnamed;

import android.widget.TextView;

public class CityItemViewHolder {

    TextView nameView;
    TextView infoView;
    TextView extraView;

    CityItemViewHolder() {}

}
