/*
 * Worker job that reloads the controller's city and then posts message 2, whose handler shows that
 * city.
 */
package unnamed;

class CityLoadTask implements Runnable {
    final WeatherController controller;

    CityLoadTask(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        WeatherController.setCity(this.controller, this.controller.loadCity());
        WeatherController.sendMessage(this.controller, 2);
    }
}
