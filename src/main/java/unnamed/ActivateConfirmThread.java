/*
 * Sends one confirmation request, off the main thread, for the activation code that
 * UserActivator.confirmUser found stored, using the in-memory user id. A success reply clears the
 * stored code and time, so later confirmUser calls return early. Any other reply records the
 * current time, which makes the next try wait a day, and clears the uploading flag that blocks
 * parallel runs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ActivateConfirmThread extends Thread {
    final Context context;
    final String uid;

    ActivateConfirmThread(Context context, String uid) {
        super();
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void run() {
        String respString;
        try {
            // The key comes from the user id and the activation code; computeKey picks user id
            // characters by the code's bits.
            String key = UserActivator.computeKey(context, UserActivator.userId, uid);
            HttpFetcher fetcher = new HttpFetcher(context);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("uid", UserActivator.userId));
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("pid", AppInfo.getPid(context)));
            String url = "https://api.launcher.example/users/confirm";
            respString = fetcher.request(url, params, true, null, null);
            if (respString != null && !TextUtils.isEmpty(respString)) {
                try {
                    JSONObject json = new JSONObject(respString);
                    boolean success = json.optBoolean("success");
                    int statusCode = json.optInt("statusCode");
                    // Only a reply with success true and status 200 counts; a body that is not
                    // JSON falls through to the retry bookkeeping below.
                    if (success && (statusCode == 200)) {
                        UserActivator.reset(context);
                        return;
                    }
                } catch (JSONException ignored) {
                }
                UserActivator.uploadTime = System.currentTimeMillis();
                PrefsHelper.putLong(context, "pref_ut", UserActivator.uploadTime);
                UserActivator.uploading = false;
            } else {
                UserActivator.uploadTime = System.currentTimeMillis();
                PrefsHelper.putLong(context, "pref_ut", UserActivator.uploadTime);
                UserActivator.uploading = false;
            }
            return;

        } catch (Throwable e) {
            // Any throwable from building the key, the request or the preference writes ends here
            // and is only logged.
            Log.e("Launcher.ActivateManager", "confirm user error", e);
        }
    }
}
