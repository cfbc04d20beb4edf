package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.minilauncher.App;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtains a server-issued user id and later confirms it. State lives in statics and is mirrored in
 * preferences: pref_ui holds the id, pref_uc the activation code, and pref_ut the last upload
 * time.
 */
public class UserActivator {
    static String userId = null;
    static Long uploadTime = null;
    static boolean uploading = false;

    /**
     * Lookup order is memory, then preferences, then a network request. An empty result is not
     * cached, so the next call asks the server again.
     */
    public static String getUserId(Context context) {
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        String cachedUserId = PrefsHelper.getString(context, "pref_ui", null);
        if (!TextUtils.isEmpty(cachedUserId)) {
            userId = cachedUserId;
            return userId;
        }
        Map<String, String> response = new HashMap<String, String>();
        String activatedUserId = requestUserId(context, response);
        if (!TextUtils.isEmpty(activatedUserId)) {
            userId = activatedUserId;
            PrefsHelper.putString(context, "pref_ui", activatedUserId);
            String codeString = response.get("code");
            // The code and time are saved only when the response carried a code. Without them,
            // confirmUser never sends anything.
            if (!TextUtils.isEmpty(codeString)) {
                uploadTime = System.currentTimeMillis();
                PrefsHelper.putString(context, "pref_uc", response.get("code"));
                PrefsHelper.putLong(context, "pref_ut", uploadTime);
            }
        }
        return activatedUserId;
    }

    private static String requestUserId(Context context, Map<String, String> response) {
        // No network, an empty response or bad JSON all give an empty string, never null.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return "";
        }
        HttpFetcher fetcher = new HttpFetcher(context);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId", UserActivator.buildDeviceId(context)));
        params.add(new BasicNameValuePair("pid", AppInfo.getPid(context)));
        params.add(new BasicNameValuePair("m0", UserActivator.buildSimInfo(context)));
        params.add(new BasicNameValuePair("m1", UserActivator.buildDeviceToken(context)));
        params.add(new BasicNameValuePair("m2", UserActivator.buildDeviceKey(context)));
        params.add(new BasicNameValuePair("pinfo", UserActivator.buildPinfo(context)));

        String url = "https://api.launcher.example/users/activate";
        String respString = fetcher.request(url, params, true, null, response);

        if (respString == null || TextUtils.isEmpty(respString)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(respString);
            return json.optString("userId", "");
        } catch (JSONException e) {
        }
        return "";
    }

    public static void confirmUser(Context context) {
        // Returns early when there is no id or a confirm is already running.
        if (TextUtils.isEmpty(userId) || uploading) {
            return;
        }
        if (uploadTime == null) {
            uploadTime = PrefsHelper.getLong(context, "pref_ut", -1L);
        }
        if (!NetworkUtils.isNetworkAvailable(context) || (uploadTime == -1L)) {
            return;
        }

        // confirm at most once a day
        long currentTime = System.currentTimeMillis();
        // Nothing is sent within 24 hours (86,400,000 ms) of the last upload. A stored time later
        // than now does not block.
        if ((uploadTime <= currentTime) && (currentTime - uploadTime <= 86400000L)) {
            return;
        }

        String activateCode = PrefsHelper.getString(context, "pref_uc", null);
        // A missing or non-numeric code clears both code and time, which stops all later confirms.
        if (TextUtils.isEmpty(activateCode) || !TextUtils.isDigitsOnly(activateCode)) {
            UserActivator.reset(context);
            return;
        }
        // This is set before the thread starts so that a second call cannot start another one.
        uploading = true;

        new ActivateConfirmThread(context, activateCode).start();
    }

    // Takes the user id characters at the set bits of the code, counted from its first set bit.
    static String computeKey(Context context, String user, String activateCode) {
        BigInteger activeCode = new BigInteger(activateCode, 10);
        char[] activeBin = activeCode.toString(2).toCharArray();
        char[] userChars = user.toCharArray();
        String selected = "";
        int first = -1;
        int index;
        // A positive code's binary form starts with 1, so first is 0, and the user id needs at
        // least one character per binary digit. For example, code 6 is 110, which selects user
        // characters 0 and 1.
        for (index = 0; index < activeBin.length; ++index) {
            // 49 is the character '1'.
            int flag = (activeBin[index] == 49) ? 1 : 0;
            if ((flag != 0) && (first == -1)) {
                first = index;
            }

            if ((first >= 0) && (flag != 0)) {
                selected = selected + userChars[index - first];
            }
        }
        return HexDigest.hashHex(Base64Utils2.encode(selected.getBytes())).toUpperCase();
    }

    static void reset(Context context) {
        PrefsHelper.remove(context, "pref_uc");
        PrefsHelper.remove(context, "pref_ut");
        // A time of -1 makes confirmUser return before any request.
        uploadTime = -1L;
        uploading = false;
    }

    private static String buildPinfo(Context context) {
        String pid = AppInfo.getPid(App.getInstance());
        String ver = AppInfo.getVersion(context);
        String chan = "^^^^" + AppInfo.getChannel(context);
        // The format is "2", pid, "XX", version, "^^^^", channel, ",00".
        return new StringBuilder().append(2).append(pid).append("XX").append(ver).append(chan).append(",00").toString();
    }

    private static String buildDeviceId(Context context) {
        String imei1 = DeviceIdUtils.getImei1(context);
        if (imei1 == null) {
            imei1 = "";
        }
        String imei2 = DeviceIdUtils.getImei2(context);
        if (imei2 == null) {
            imei2 = "";
        }
        // Equal IMEIs are sent only once. The client id is added only when one of the IMEI parts
        // is empty.
        if (imei2.equals(imei1)) {
            imei2 = "";
        }

        String result = null;
        if ((TextUtils.isEmpty(imei1)) || (TextUtils.isEmpty(imei2))) {
            result = DeviceIdUtils.getClientId(context);
        }
        if (result == null) {
            result = "";
        }
        return imei1 + "_" + imei2 + "_" + result;
    }

    private static String buildSimInfo(Context context) {
        String sim = "";
        try {
            TelephonyManager maybe = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simSerialNumber = maybe.getSimSerialNumber();
            if (simSerialNumber == null) {
                simSerialNumber = "";
            }
            String subId = maybe.getSubscriberId();
            if (subId == null) {
                subId = "";
            }
            sim = simSerialNumber + "_" + subId;
            // The value is capped at 61 characters. If reading the SIM throws, for example without
            // the phone permission, an empty string is sent.
            if (sim.length() > 61) {
                sim = sim.substring(0, 61);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sim;
    }

    public static String buildDeviceToken(Context context) {
        String imei2 = DeviceIdUtils.getImei2(context);
        String androidId = DeviceIdUtils.getAndroidId(context);
        String result = "";
        // Hashes the second IMEI, or else the client id, together with the Android id. The result
        // is empty when neither exists.
        if (TextUtils.isEmpty(imei2)) {
            String clientId = DeviceIdUtils.getClientId(context);
            if (TextUtils.isEmpty(clientId)) {
                result = "";
            } else {
                result = HexDigest.hashToString(clientId + "_" + androidId);
            }
        } else {
            result = HexDigest.hashToString(imei2 + "_" + androidId);
        }
        return result;
    }

    public static String buildDeviceKey(Context context) {
        String imei2 = DeviceIdUtils.getImei2(context);
        String imei1 = DeviceIdUtils.getImei1(context);
        String androidId = DeviceIdUtils.getAndroidId(context);
        return HexDigest.hashHex(imei2 + imei1 + androidId);
    }
}
