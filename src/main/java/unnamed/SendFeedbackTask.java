/*
 * Sends the user's feedback to a server in the background while a progress dialog shows, then
 * reports the outcome on the main thread. postFeedback posts form fields taken from the content
 * and contact inputs, app and device details, and a JSON remarks block from buildReport and
 * buildPerformanceInfo. The send counts as a success only when the reply is a JSON object whose
 * success field is true. On success the stored draft is blanked, a thanks toast is shown, the
 * activity is finished and the keyboard is hidden; on failure the activity shows its send-failed
 * notice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {
    final FeedbackActivity activity;
    /**
     * Passed to DialogUtils.dismissDialog with the dialog when the task completes.
     */
    private final Activity hostActivity;

    public SendFeedbackTask(FeedbackActivity activity, Activity host) {
        this.activity = activity;
        this.hostActivity = host;
    }

    @Override
    protected void onPreExecute() {
        FeedbackActivity.showProgressDialog(activity);
    }

    @Override
    protected Boolean doInBackground(Void... values) {
        // Any exception from postFeedback, such as a network, package lookup or JSON parse error,
        // leaves this false.
        boolean success = false;
        try {
            success = postFeedback(FeedbackActivity.getActivityContext(activity), "http://a.feedback.example/feedbacks/send");
        } catch (Exception e) {
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        DialogUtils.dismissDialog(FeedbackActivity.getProgressDialog(activity), this.hostActivity);
        // Clears the activity's dialog reference once the dialog is dismissed.
        FeedbackActivity.setProgressDialog(activity, null);
        if (!result.booleanValue()) {
            FeedbackActivity.triggerShowSendFailed(activity);
            return;
        }
        // Blanks the stored pref_feedback_content value; commit writes it at once on this thread.
        FeedbackActivity.getPrefs(activity).edit().putString("pref_feedback_content", "").commit();
        ToastUtils.showToast(FeedbackActivity.getActivityContext(activity), R.string.feedback_msg_thanks);
        activity.finish();
        FeedbackActivity.getInputMethodManager(activity).toggleSoftInputFromWindow(FeedbackActivity.getContentEdit(activity).getWindowToken(), 0, 2);
        FeedbackActivity.getInputMethodManager(activity).hideSoftInputFromWindow(FeedbackActivity.getContentEdit(activity).getWindowToken(), 1);
    }

    private Boolean postFeedback(Context context, String url) throws Exception {
        JSONObject remarks = buildReport(context);
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // A missing PackageInfo is reported as version 0.
        int code = info != null ? info.versionCode : 0;
        HttpFetcher fetcher = new HttpFetcher(context);
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("userId", UserActivator.getUserId(context)));
        // Content and contact are sent as typed, without trimming.
        pairs.add(new BasicNameValuePair("content", FeedbackActivity.getContentEdit(activity).getText().toString()));
        pairs.add(new BasicNameValuePair("pid", AppInfo.getPid(context)));
        pairs.add(new BasicNameValuePair("channel", AppInfo.getChannel(context)));
        pairs.add(new BasicNameValuePair("verNum", String.valueOf(code)));
        pairs.add(new BasicNameValuePair("title", "feedback"));
        pairs.add(new BasicNameValuePair("contact", FeedbackActivity.getContactEdit(activity).getText().toString()));
        // Manufacturer and model are joined with an underscore, so X and Y give X_Y.
        pairs.add(new BasicNameValuePair("phoneModel", DeviceIdUtils.getManufacturer(context) + "_" + DeviceIdUtils.getModel(context)));
        pairs.add(new BasicNameValuePair("osVersion", DeviceIdUtils.getOsVersion(context)));
        pairs.add(new BasicNameValuePair("remarks", remarks.toString()));
        String feedback = fetcher.post(url, pairs, true, null);
        // An empty or null reply counts as failure; a reply that is not JSON throws JSONException,
        // which doInBackground turns into failure.
        if (!TextUtils.isEmpty(feedback)) {
            boolean success = new JSONObject(feedback).optBoolean("success", false);
            return Boolean.valueOf(success);
        } else {
            return false;
        }
    }

    private JSONObject buildReport(Context context) {
        // The application context is used for the device and package lookups.
        context = context.getApplicationContext();
        JSONObject map = new JSONObject();
        try {
            JSONObject device = new JSONObject();
            putValue(device, "deviceId", DeviceIdUtils.getDeviceId(context));
            putValue(device, "androidVersion", DeviceIdUtils.getOsVersion(context));
            putValue(device, "model", DeviceIdUtils.getModel(context));
            putValue(device, "manufacturer", DeviceIdUtils.getManufacturer(context));
            putValue(device, "resolution", DeviceIdUtils.getResolution(context));
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text null, so the key is still
            // written.
            putValue(map, "appVersionName", info != null ? String.valueOf(info.versionName) : null);
            putValue(map, "androidVersionCode", String.valueOf(ApiLevelCompat.sdkVersion));
            putValue(map, "device", device);
            // subModel goes out as a one-element array and is left out when empty.
            if (!TextUtils.isEmpty(FeedbackActivity.getSubModel(activity))) {
                JSONArray array = new JSONArray();
                array.put(FeedbackActivity.getSubModel(activity));
                putValue(map, "subModel", array);
            }
            putValue(map, "performance", buildPerformanceInfo());
        } catch (Exception e) {
            MathUtils.logError(e);
        }
        return map;
    }

    private JSONObject buildPerformanceInfo() {
        MemoryInfo minfo = new MemoryInfo();
        long devMemTotal = minfo.getTotalMemory();
        // devTotal is stored as returned, while the other three figures are divided by 1024.
        long devMemFree = minfo.getNativeFreeMemory() / 1024;
        long appMemTotal = minfo.getMaxMemory() / 1024;
        long appMemFree = minfo.getAvailableMemory() / 1024;
        App app = (App) activity.getApplicationContext();
        LauncherModel model = app.getLauncherModel();
        // With no model, or one whose isDeferred is false, appCount is sent as -1.
        int appCount = (model == null || !model.isDeferred) ? -1 : app.getLauncherModel().getItemCount();
        JSONObject info = new JSONObject();
        try {
            putValue(info, "devTotal", Long.valueOf(devMemTotal));
            putValue(info, "devFree", Long.valueOf(devMemFree));
            putValue(info, "prTotal", Long.valueOf(appMemTotal));
            putValue(info, "prFree", Long.valueOf(appMemFree));
            putValue(info, "appCount", Integer.valueOf(appCount));
        } catch (Exception e) {
            MathUtils.logError(e);
        }
        return info;
    }

    /**
     * Null values are skipped rather than written as JSON null, so missing data has no key at all.
     */
    private void putValue(JSONObject json, String key, Object value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }
}
