/*
 * Callbacks a CityQueryView user receives for back presses and city selections.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public interface CityQueryListener {

    public void onBackBtnClick();

    public void onCityChanged(City city);

}
