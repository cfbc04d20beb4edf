/*
 * Forwards a back press to the CityQueryView's listener, but only when no selection is in progress
 * and a listener is registered; otherwise it does nothing.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

public class CityQueryBackRunnable implements Runnable {

    final CityQueryView cityQueryView;

    public CityQueryBackRunnable(CityQueryView cityQueryView) {
        this.cityQueryView = cityQueryView;
    }

    @Override
    public void run() {
        if (!CityQueryView.isSelecting(cityQueryView) && CityQueryView.getListener(cityQueryView) != null) {
            CityQueryView.getListener(cityQueryView).onBackBtnClick();
        }
    }

}
