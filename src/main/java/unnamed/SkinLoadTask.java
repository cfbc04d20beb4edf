/*
 * Worker job that reads the stored skin id, then reloads city, forecast and current weather, and
 * posts message 3 so the handler can rebuild the view with that skin.
 */
package unnamed;

class SkinLoadTask implements Runnable {
    final WeatherController controller;

    SkinLoadTask(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.skinId = this.controller.loadSkinId();
        WeatherController.setCity(this.controller, this.controller.loadCity());
        this.controller.forecast = this.controller.loadForecast();
        this.controller.currentWeather = this.controller.loadNow();
        WeatherController.sendMessage(this.controller, 3);
    }
}
