/*
 * Runs one weather refresh for a city as an AsyncTask and reports the outcome to a
 * ForecastUpdateListener. onPreExecute signals the start. doInBackground calls fetchWeather, which
 * checks the network, downloads and parses the forecast, then tries the air-quality reading,
 * merges the result with the stored copy, saves it and overlays the stored realtime reading.
 * Failures never leave the background step: they set the failed and errorCode fields, and
 * notifyResult reads those after onPostExecute to pick a string resource for the listener. Codes:
 * 1 no network, 2 request failure, 3 non-200 status, 5, 7 and 8 body errors, -1 anything else.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUpdateTask extends AsyncTask {
    /**
     * Passed to both listener callbacks as their force argument.
     */
    private final boolean showProgress;
    private final Context context;
    private City city;
    private ForecastUpdateListener listener;
    /**
     * failed and errorCode are written on the background thread by fetchWeather and read
     * afterwards by notifyResult; errorCode matters only while failed is true.
     */
    private boolean failed = false;
    private int errorCode;

    public WeatherUpdateTask(Context context, City city, boolean showProgress, ForecastUpdateListener listener) {
        this.context = context;
        this.city = city;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onUpdateStarted(showProgress);
        }
    }

    /**
     * A null city returns null with failed left false, so the listener gets no error prompt. Data
     * is saved under the city taken from the downloaded result, not under this.city.
     */
    protected WeatherCondition fetchWeather(String... paras) {
        WeatherCondition weather = null;
        try {
            if (city == null) {
                return null;
            }
            weather = loadWeatherData(context, city);
            if (weather != null) {
                // mergeAndSaveWeather loads the stored copy, folds it into the new data through
                // mergeFrom and saves the result before returning it.
                weather = WeatherDataLoader.mergeAndSaveWeather(context, weather.getCity(), weather);
            }
            // Runs after saving, so the realtime overlay reaches the returned object. With a
            // non-null city, loadWeatherData either throws or returns a non-null weather, so
            // weather is set here.
            WeatherDataLoader.applyRealtimeWeather(context, weather);
            return weather;
        } catch (WeatherException e) {
            errorCode = e.getErrorCode();
            // Only the two-argument constructor sets a message, as code 3 does, so most codes log
            // nothing here.
            if(e.getMessage()!=null){
                Log.e("WeatherWidget.WeatherUpdateTask", e.getMessage());
            }
            failed = true;
        } catch (Exception e) {
            errorCode = -1;
            Log.e("WeatherWidget.WeatherUpdateTask", "update weather exception", e);
            failed = true;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchWeather((String[]) objects);
    }

    protected void notifyResult(WeatherCondition data) {
        int promptStringId = R.string.clockweather_error_updateFailed;
        // Any data, or no recorded failure, means no prompt (0); only a failed run with null data
        // chooses a message. For example, a 404 reply sets code 3 and gives the status-code error
        // string, while -1 falls through to the generic failure string.
        if (data != null || !failed) {
            promptStringId = 0;
        } else {
            switch (errorCode) {
                case 1:
                    promptStringId = R.string.clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE;
                    break;
                case 2:
                    promptStringId = R.string.clockweather_error_UPDATE_RESPONSE_RETURN_IO_ERROR;
                    break;
                case 3:
                    promptStringId = R.string.clockweather_error_UPDATE_RESPONSE_STATUS_CODE_ERROR;
                    break;
                case 5:
                    promptStringId = R.string.clockweather_error_UPDATE_PARSE_RETURN_STREAM_NULL_ERROR;
                    break;
                case 6:
                    promptStringId = R.string.clockweather_error_UPDATE_PARSE_DATA_FORMAT_ERROR;
                    break;
                case 7:
                    promptStringId = R.string.clockweather_error_UPDATE_PARSE_DATA_DATE_ERROR;
                    break;
                case 8:
                    promptStringId = R.string.clockweather_error_UPDATE_PARSE_DATA_IO_ERROR;
                    break;
                case 4:
                    promptStringId = R.string.clockweather_error_UPDATE_PARSER_BUILDER_ERROR;
                    break;
                default:
                    promptStringId = R.string.clockweather_error_updateFailed;
            }
        }
        if (listener != null) {
            listener.onWeatherUpdated(data, failed, promptStringId, showProgress);
        }
    }

    protected void onPostExecute(Object result) {
        // result is null whenever fetchWeather failed or had no city.
        WeatherCondition weather = (WeatherCondition) result;
        notifyResult(weather);
    }

    /**
     * Throws code 1 before any request when no network is connecting or connected. An empty
     * WeatherCondition stands in when the forecast comes back null.
     */
    private WeatherCondition loadWeatherData(Context context, City city)
            throws WeatherException {
        if (city == null) {
            return null;
        }
        if (!NetworkUtils.isAnyNetworkConnectingOrConnected(context)) {
            throw new WeatherException(1);
        }
        WeatherCondition weather = fetchForecast(context, city);
        if (weather == null) {
            weather = new WeatherCondition();
        }
        // Air quality is optional: any exception from its fetch is swallowed, so a parsed forecast
        // is still returned. Forecast errors, by contrast, propagate before this point, so air
        // quality is requested only after the forecast succeeds.
        try {
            WeatherNow airQuality = fetchAirQuality(context, city);
            if (airQuality != null) {
                weather.addAirQuality(airQuality);
            }
        } catch (Exception e) {
        }
        return weather;
    }

    private WeatherCondition fetchForecast(Context context, City city) throws WeatherException {
        String uriString = "http://forecast.example/sed_api_weather_info.php?app=phone&code={0}&fmt=json";
        String cityCode = city.getCityCode();
        try {
            // The city code is URL-encoded as UTF-8, which Java always supports, so in practice
            // the catch leaves nothing behind.
            uriString = MessageFormat.format("http://forecast.example/sed_api_weather_info.php?app=phone&code={0}&fmt=json", new Object[]{URLEncoder.encode(cityCode, "utf-8")});
        } catch (UnsupportedEncodingException e) {
        }
        HttpResponse response = null;
        try {
            // Protocol errors and I/O errors both become code 2.
            response = executeGet(context, uriString);
        } catch (ClientProtocolException e) {
            Log.e("WeatherWidget.WeatherUpdateTask", "clientProtocalError");
            throw new WeatherException(2);
        } catch (IOException e) {
            throw new WeatherException(2);
        }
        // Only status 200 is parsed. Any other status, or a missing status line, ends in code 3
        // with the status in the message; for example, a 500 reply gives status code:500.
        if ((response.getStatusLine() != null) && (response.getStatusLine().getStatusCode() == 200)) {
            try {
                // Body failures are split by type: IllegalStateException becomes 5, IOException
                // becomes 8 and JSONException becomes 7.
                InputStream stream = NetworkUtils.getDecodedStream(response);
                WeatherCondition weather = parseWeather(stream, city);
                return weather;
            } catch (IllegalStateException e) {
                throw new WeatherException(5);
            } catch (IOException e) {
                throw new WeatherException(8);
            } catch (JSONException e) {
                throw new WeatherException(7);
            }
        }
        throw new WeatherException(3, "status code:" + (response.getStatusLine() == null ? "null" : Integer.valueOf(response.getStatusLine().getStatusCode())));
    }

    private WeatherNow fetchAirQuality(Context context, City city) throws WeatherException {
        String uriString = "http://airquality.example/aqi/pm25/{0}?cityName={1}&province={2}&pkg={3}";
        try {
            // Only province and district are URL-encoded, and a null one becomes an empty string.
            // The city code goes in unencoded, and the package name fills the last slot.
            uriString = MessageFormat.format("http://airquality.example/aqi/pm25/{0}?cityName={1}&province={2}&pkg={3}", new Object[]{city.getCityCode(), city.getProvince() != null ? URLEncoder.encode(city.getProvince(), "utf-8") : "", city.getDistrict() != null ? URLEncoder.encode(city.getDistrict(), "utf-8") : "", context.getPackageName()});
        } catch (UnsupportedEncodingException e) {
        }
        HttpResponse response = null;
        try {
            response = executeGet(context, uriString);
        } catch (ClientProtocolException e) {
            Log.e("WeatherWidget.WeatherUpdateTask", "clientProtocalError");
            throw new WeatherException(2);
        } catch (IOException e) {
            throw new WeatherException(2);
        }
        // Uses the same status check and error-code mapping as fetchForecast.
        if ((response.getStatusLine() != null) && (response.getStatusLine().getStatusCode() == 200)) {
            try {
                InputStream stream = NetworkUtils.getDecodedStream(response);
                WeatherNow airQuality = parseAirQuality(stream, this.city);
                return airQuality;
            } catch (IllegalStateException e) {
                throw new WeatherException(5);
            } catch (IOException e) {
                throw new WeatherException(8);
            } catch (JSONException e) {
                throw new WeatherException(7);
            }
        }
        throw new WeatherException(3, "status code:" + (response.getStatusLine() == null ? "null" : Integer.valueOf(response.getStatusLine().getStatusCode())));
    }

    private HttpResponse executeGet(Context context, String uriString) throws IOException {
        // Builds a new client and request on each call. The request must be an HttpGet; if it is
        // not, the ClassCastException escapes both I/O catches, ends in code -1 for the forecast
        // and is swallowed for air quality.
        return NetworkUtils.createHttpClient().execute((HttpGet) NetworkUtils.createRequest(context, uriString, true, true));
    }

    /**
     * ISO-8859-1 maps each byte to one char. readLine drops line breaks, so the lines are joined
     * without them before DateTextUtil.decodeEscapes runs.
     */
    private WeatherCondition parseWeather(InputStream inputStream, City city)
            throws IOException, JSONException, WeatherException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "iso8859-1"));

            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            char[] charArray = jsonBuilder.toString().toCharArray();
            char[] escaperBuffer = new char[0];
            String jsonString = DateTextUtil.decodeEscapes(charArray, 0, charArray.length, escaperBuffer);
            JSONObject inJsonObject = new JSONObject(jsonString);
            WeatherCondition newWeather = WeatherCondition.fromJson(inJsonObject);
            return newWeather;
        } finally {
            // Closing in finally releases the stream even when decoding or parsing throws.
            if (reader != null)
                reader.close();
        }
    }

    private WeatherNow parseAirQuality(InputStream inputStream, City city)
            throws IOException, JSONException {
        BufferedReader reader = null;
        try {
            // Unlike parseWeather, this body is read as UTF-8, followed by the same line joining
            // and escape decoding.
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            char[] charArray = jsonBuilder.toString().toCharArray();
            char[] escaperBuffer = new char[0];
            String jsonString = DateTextUtil.decodeEscapes(charArray, 0, charArray.length, escaperBuffer);
            JSONObject inJsonObject = new JSONObject(jsonString);
            // An empty JSON object gives null, which loadWeatherData treats as no air quality.
            WeatherNow airQuality = WeatherNow.fromJson(inJsonObject);
            return airQuality;
        } finally {
            if (reader != null)
                reader.close();
        }
    }
}
