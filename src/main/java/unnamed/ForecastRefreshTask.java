/*
 * Worker job that fetches the forecast and current weather, loading and showing the city first
 * when none is cached. It then posts message 1 so the handler draws the cached data.
 */
package unnamed;

class ForecastRefreshTask implements Runnable {
    final WeatherController controller;

    ForecastRefreshTask(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // loadForecast and loadNow both read the controller's city, so it must be set before they
        // run.
        if (WeatherController.getCity(this.controller) == null) {
            WeatherController.setCity(this.controller, this.controller.loadCity());
            WeatherController.showCity(this.controller, WeatherController.getCity(this.controller));
        }
        this.controller.forecast = this.controller.loadForecast();
        this.controller.currentWeather = this.controller.loadNow();
        WeatherController.sendMessage(this.controller, 1);
    }
}
