/*
 * Refreshes the widget's city and ends a pending refresh. Outside local mode it first rebinds the
 * view through applyCity, which also queues a skin reload. It then pushes the view controller's
 * city to the remote service, clears the pending flag and notifies the view that the refresh
 * finished.
 */
package unnamed;

import android.os.RemoteException;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;

class CityRefreshTask implements Runnable {
    final WeatherController controller;

    CityRefreshTask(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!IntegrateClockWeatherView.isLocalModeEnabled()) {
            this.controller.applyCity();
        }
        // A failed remote call is ignored, so the refresh still finishes below.
        try {
            IntegrateClockWeatherView.getRemoteService(this.controller.view).setCurrentCity(WeatherController.getCity(IntegrateClockWeatherView.getController(this.controller.view)));
        } catch (RemoteException e) {
        }
        if (IntegrateClockWeatherView.isPendingRefresh(this.controller.view)) {
            IntegrateClockWeatherView.setPendingRefresh(this.controller.view, false);
        }
        IntegrateClockWeatherView.notifyRefreshFinished(this.controller.view);
    }
}
