/*
 * Worker job that reloads city, forecast and current weather in that order, since both weather
 * loads read the city, and then posts message 0 for a full redraw.
 */
package unnamed;

class ReloadTask implements Runnable {
    final WeatherController controller;

    ReloadTask(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        WeatherController.setCity(this.controller, this.controller.loadCity());
        this.controller.forecast = this.controller.loadForecast();
        this.controller.currentWeather = this.controller.loadNow();
        WeatherController.sendMessage(this.controller, 0);
    }
}
