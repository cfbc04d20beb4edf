/*
 * Callbacks for one update run: one when it starts, one with its outcome.
 */
package unnamed;

public interface ForecastUpdateListener {
    public abstract void onUpdateStarted(boolean force);

    public abstract void onWeatherUpdated(WeatherCondition data, boolean failed, int promptMsgId, boolean force);
}
