/*
 * Handler for the clock-weather view. On message 1, while the error view is shown, it sets the
 * error text to the widget error string and skips the base handler; every other message goes to
 * Handler.handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;

public class WeatherMessageHandler extends Handler {
    final IntegrateClockWeatherView view;

    public WeatherMessageHandler(IntegrateClockWeatherView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (IntegrateClockWeatherView.isErrorVisible(view) && IntegrateClockWeatherView.getErrorView(view) != null) {
                    ((TextView) IntegrateClockWeatherView.getErrorView(view).findViewById(R.id.appwidget_error_text)).setText(R.string.widget_error_text);
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
