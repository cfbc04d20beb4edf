/*
 * Callbacks marking the start and the end of a weather load.
 */
package unnamed;

public interface WeatherLoadListener {

    public void onStart();

    public void onFinish();

}
