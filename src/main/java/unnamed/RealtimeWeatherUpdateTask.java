/*
 * Fetches realtime weather for one city over HTTP on a background thread and reports it to a
 * WeatherUpdateListener. onPreExecute calls onStart, doInBackground performs the request and the
 * parse, and onPostExecute hands the result to deliverResult. Failures inside the request are
 * thrown as a WeatherException carrying a numeric code. loadWeather catches them, stores the code,
 * sets hasError and returns null, and deliverResult later maps the code to a string resource id. A
 * successful parse is merged into the city's cached realtime data, saved back and stamped with the
 * current time.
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
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;

public class RealtimeWeatherUpdateTask extends AsyncTask<String, Integer, RealtimeWeather> {
    public RealtimeWeatherUpdateTask(Context context, City city, boolean forceRefresh, WeatherUpdateListener listener) {
        this.context = context;
        this.city = city;
        this.forceRefresh = forceRefresh;
        this.listener = listener;
    }
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart(forceRefresh);
        }
    }
    protected RealtimeWeather doInBackground(String... params) {
        return loadWeather(params);
    }
    /**
     * A null city returns null with hasError still false, so the listener receives code 0. A
     * WeatherException keeps its own code, and any other exception records -1. Both of these set
     * hasError.
     */
    protected RealtimeWeather loadWeather(String... params) {
        try {
            if (city == null) return null;
            return requestWeather(context, city);
        } catch (WeatherException e) {
            errorCode = e.getErrorCode();
            if (e.getMessage() != null) Log.e(TAG_TASK, e.getMessage());
        } catch (Exception e) {
            errorCode = -1;
            Log.e(TAG_TASK, "update weather exception", e);
        }
        hasError = true;
        return null;
    }

    /**
     * Turns the raw code into a string resource id passed as the listener's errorCode. Codes 1 to
     * 8 each have their own message, and anything else, including -1, gets the generic
     * update-failed text. Example: WeatherException(3) from a non-200 status becomes the
     * status-code-error string.
     */
    protected void deliverResult(RealtimeWeather data) {
        // This local shadows the field; this.errorCode below is the raw code. It stays 0 on
        // success or for a null city.
        int errorCode = 0;
        if (data == null && hasError) {
            errorCode = R.string.clockweather_error_updateFailed;
            switch (this.errorCode) {
            case 1:
                errorCode = R.string.clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE;
                break;
            case 2:
                errorCode = R.string.clockweather_error_UPDATE_RESPONSE_RETURN_IO_ERROR;
                break;
            case 3:
                errorCode = R.string.clockweather_error_UPDATE_RESPONSE_STATUS_CODE_ERROR;
                break;
            case 4:
                errorCode = R.string.clockweather_error_UPDATE_PARSER_BUILDER_ERROR;
                break;
            case 5:
                errorCode = R.string.clockweather_error_UPDATE_PARSE_RETURN_STREAM_NULL_ERROR;
                break;
            case 6:
                errorCode = R.string.clockweather_error_UPDATE_PARSE_DATA_FORMAT_ERROR;
                break;
            case 7:
                errorCode = R.string.clockweather_error_UPDATE_PARSE_DATA_DATE_ERROR;
                break;
            case 8:
                errorCode = R.string.clockweather_error_UPDATE_PARSE_DATA_IO_ERROR;
            }
        }



        if (listener != null) {
            listener.onWeatherUpdated(data, hasError, errorCode, forceRefresh);
        }
    }
    
    /**
     * Throws code 1 when no network is connecting or connected. It then formats the URL, performs
     * a GET, requires status 200 and parses the decoded body. Transport failures become code 2, a
     * non-200 or missing status becomes 3, and IllegalStateException, IOException and
     * JSONException during parsing become 5, 8 and 7.
     */
    public RealtimeWeather requestWeather(Context context, City city) throws WeatherException {
        if (city == null) {
            return null;
        }
        if (!NetworkUtils.isAnyNetworkConnectingOrConnected(context)) {
            throw new WeatherException(1);
        }
        String code = city.getCityCode();
        String url = URL_REALTIME;
        // For a code "a b" the encoded value "a+b" fills {0} and "realtime" fills {1}. Java
        // requires UTF-8 support, so the catch keeping the raw template is not reached in
        // practice.
        try {
            url = MessageFormat.format(URL_REALTIME, URLEncoder.encode(code, "utf-8"), URLEncoder.encode("realtime", "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        HttpClient httpClient = NetworkUtils.createHttpClient();
        HttpGet httpGet = (HttpGet) NetworkUtils.createRequest(context, url, true, true);
        HttpResponse response = null;
        
        try {
            // Any Throwable from execute, not only exceptions, is reported as code 2.
            response = httpClient.execute(httpGet);
        } catch (ClientProtocolException cpe) {
            Log.e(TAG_TASK, "clientProtocalError");
            throw new WeatherException(2);
        } catch (Throwable t) {
            throw new WeatherException(2);
        }
        
        //返回结果状态码错误
        if(response.getStatusLine() == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            // A missing status line is reported as "status code:null".
            throw new WeatherException(3, "status code:" + (response.getStatusLine() == null ? "null" : response.getStatusLine().getStatusCode()));
        }
        
        try {
            // Parsing also saves the result and the update time, so a successful request changes
            // stored data before the listener hears of it.
            return parseWeather(NetworkUtils.getDecodedStream(response), city);
        } catch (IllegalStateException e) {
            throw new WeatherException(5);
        } catch (IOException e) {
            throw new WeatherException(8);
        } catch (JSONException e) {
            throw new WeatherException(7);
        }
    }
    
    /**
     * Reads the whole body line by line and joins the lines without separators. The full char
     * array, from 0 to its length, then goes to DateTextUtil.decodeEscapes before parsing.
     */
    private RealtimeWeather parseWeather(InputStream in, City city) throws IOException, WeatherException, JSONException {
        BufferedReader bufferReader = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so no byte is lost or merged before
            // decoding.
            bufferReader = new BufferedReader(new InputStreamReader(in, "iso8859-1"));
            StringBuilder responseText = new StringBuilder();
            String s;
            while ((s = bufferReader.readLine()) != null) {
                responseText.append(s);
            }
            //解码
            RealtimeWeather weatherData = RealtimeWeather.parseRealtime(DateTextUtil.decodeEscapes(responseText.toString().toCharArray(), 0, responseText.length(), new char[0]));
            // The merged object, not the freshly parsed one, is what gets saved and returned.
            weatherData = mergeCached(weatherData);
            WeatherDataLoader.saveRealtimeWeather(context, city, weatherData.toJson().toString());
            WeatherDataLoader.setRealtimeLastUpdateTime(context, System.currentTimeMillis());
            
            return weatherData;
        } finally {
            // Closing the reader also closes the response stream beneath it.
            if (bufferReader != null) {
                bufferReader.close();
            }
        }
    }
    
    /**
     * Loads the stored realtime data and, if it parses, updates it in place with the fresh values
     * and returns it. If nothing is stored or parsing fails, the fresh object is returned
     * unchanged. The lookup uses fresh.city, the city from the response, while parseWeather saves
     * under the task's city.
     */
    private RealtimeWeather mergeCached(RealtimeWeather fresh) {
        RealtimeWeather cached = null;
        try {
            String body = WeatherDataLoader.loadRealtimeWeather(context, fresh.city);
            cached = RealtimeWeather.parseRealtime(body);
        } catch (Exception e) {
        }
        if (cached != null) {
            cached.update(fresh);
        } else {
            cached = fresh;
        }
        return cached;
    }

    /**
     * {0} takes the encoded city code and {1} the encoded request type.
     */
    private static final String URL_REALTIME = "http://weather-api.example/sed_api_weather_info.php?app=phone&code={0}&fmt=json&param={1}";
    
    /**
     * Runs on the main thread, so the listener callbacks made by deliverResult run there too.
     */
    protected void onPostExecute(RealtimeWeather data) {
        deliverResult(data);
    }
    private City city;
    private boolean forceRefresh;
    private WeatherUpdateListener listener;
    /**
     * Set by loadWeather on the background thread and read by deliverResult after the task
     * finishes.
     */
    private boolean hasError = false;
    /**
     * Raw failure code: the WeatherException code, or -1 for other exceptions. It stays 0 until a
     * failure occurs.
     */
    private int errorCode;
    private final Context context;
    
    private static final String TAG_TASK = "WeatherWidget.RealtimeWeatherUpdateTask";
}
