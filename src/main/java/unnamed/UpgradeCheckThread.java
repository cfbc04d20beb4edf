/*
 * Fetches upgrade information for a manual check off the main thread and reports to the about
 * screen's handler. It posts what 6 after storing new info, 7 when there is none, and 8 with an
 * error code when the check fails. Results are dropped if the thread was interrupted in the
 * meantime, and a NameNotFoundException ends the thread with no message.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.qihoo360.minilauncher.support.about.AboutActivity;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class UpgradeCheckThread extends Thread {
    final AboutActivity activity;

    public UpgradeCheckThread(AboutActivity act) {
        super();
        activity = act;
    }

    @Override
    public void run() {
        try {
            UpdateInfo upgradeInfo = UpgradeHelper.fetchUpgradeInfo(this.activity, "manual");
            if (!this.isInterrupted()) {
                if (upgradeInfo == null) {
                    activity.handler.sendEmptyMessage(7);
                } else {
                    AboutActivity.setUpdateInfo(this.activity, upgradeInfo);
                    activity.handler.sendEmptyMessage(6);
                }
            }
            return;
        } catch (PackageManager.NameNotFoundException ex2) {
        } catch (ClientProtocolException ex) {
            // ClientProtocolException is a subclass of IOException, so it must be caught first to
            // be reported as code 2 rather than 1.
            this.sendErrorMessage(this.activity.handler, 2);
        } catch (IOException ex) {
            this.sendErrorMessage(this.activity.handler, 1);
        } catch (JSONException e) {
            this.sendErrorMessage(this.activity.handler, 2);
        } catch (Exception ex1) {
            this.sendErrorMessage(this.activity.handler, 3);
        }
    }

    private void sendErrorMessage(Handler handler, int err) {
        Bundle data = new Bundle();
        data.putInt("checkUpgradeError", err);
        handler.sendMessage(MathUtils.obtainMessage(handler, 8, data, null));
    }
}
