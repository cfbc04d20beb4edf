/*
 * Draws results from the controller's tasks on the handler's thread. Message 0 redraws city,
 * clock, time and weather; 1 redraws weather; 2 redraws the city; 3 swaps in a new skin layout and
 * redraws everything. Larger redraws first drop the queued smaller ones they already cover.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;

class WeatherUpdateHandler extends Handler {
    final WeatherController controller;

    WeatherUpdateHandler(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A full redraw covers messages 1 and 2, and further 0s queued before it add
                // nothing.
                removeMessages(2);
                removeMessages(1);
                removeMessages(0);
                // Drawing is skipped once the view is destroyed, since a task can still finish
                // after that.
                if (!IntegrateClockWeatherView.isDestroyed(this.controller.view)) {
                    WeatherController.showCity(this.controller, WeatherController.getCity(this.controller));
                    this.controller.refreshClock();
                    this.controller.updateTime();
                    this.controller.loadWeather(false);
                }
                break;
            case 1:
                removeMessages(1);
                if (!IntegrateClockWeatherView.isDestroyed(this.controller.view)) {
                    this.controller.loadWeather(false);
                }
                break;
            case 2:
                removeMessages(2);
                if (!IntegrateClockWeatherView.isDestroyed(this.controller.view)) {
                    WeatherController.showCity(this.controller, WeatherController.getCity(this.controller));
                }
                break;
            case 3:
                // The skin rebuild also redraws city and weather, so pending 1 and 2 messages are
                // dropped.
                removeMessages(3);
                removeMessages(2);
                removeMessages(1);
                // Rebuilds only when a skin id is known and differs from the id the content view
                // returns from onFinish.
                if (this.controller.skinId != null && !this.controller.skinId.equals(IntegrateClockWeatherView.getContentView(this.controller.view).onFinish())) {
                    // The default skin id is never passed to DateTextUtil.
                    if (!this.controller.skinId.equals("clockweather_skin_id_default")) {
                        DateTextUtil.noOp(this.controller.context, this.controller.skinId);
                    }
                    try {
                        // The skin view is created before the old views are removed, so if
                        // creation throws, the old views are not removed here and the catch shows
                        // the error view.
                        View skinView = IntegrateClockWeatherView.getContentView(this.controller.view).createSkinView(this.controller.skinId, IntegrateClockWeatherView.getSkinContext(this.controller.view));
                        WeatherController.showCity(this.controller, WeatherController.getCity(this.controller));
                        this.controller.refreshClock();
                        this.controller.updateTime();
                        this.controller.loadWeather(false);
                        // Old views are removed and the current-view reference is cleared before
                        // the skin view is added and onViewShown is called.
                        this.controller.view.removeAllViews();
                        IntegrateClockWeatherView.setCurrentView(this.controller.view, null);
                        if (skinView instanceof LinearLayout) {
                            ((LinearLayout) skinView).setGravity(17);
                        }
                        this.controller.view.addView(skinView);
                        IntegrateClockWeatherView.onViewShown(this.controller.view);
                    } catch (Exception e) {
                        try {
                            IntegrateClockWeatherView.showErrorView(this.controller.view);
                        } catch (Exception e2) {
                            Log.e("WeatherWidget.IntegrateClockWeatherView", "error when set error view", e2);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
