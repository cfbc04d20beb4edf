/*
 * Worker job that persists the controller's current skin id, reloads city, forecast and current
 * weather, then posts message 3 so the handler rebuilds the skinned view.
 */
package unnamed;

class SkinSaveTask implements Runnable {
    final WeatherController controller;

    SkinSaveTask(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        WeatherController.saveSkinId(this.controller, this.controller.skinId);
        WeatherController.setCity(this.controller, this.controller.loadCity());
        this.controller.forecast = this.controller.loadForecast();
        this.controller.currentWeather = this.controller.loadNow();
        WeatherController.sendMessage(this.controller, 3);
    }
}
