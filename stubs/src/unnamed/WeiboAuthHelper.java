/*
 * Stand-in for the outside Weibo OAuth SDK: authorizes the user with Weibo and tells the listener.
 * There is no Weibo service in this build: an authorization ends at once as cancelled, grants no
 * token, and the session holds none.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class WeiboAuthHelper {
    private final Activity activity;
    private final OAuthListener listener;
    private final Session session = new Session();
    private int requestCode;

    public WeiboAuthHelper(Activity activity, OAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The request code under which the authorization page would answer the activity. */
    public void init(Activity activity, int requestCode) {
        this.requestCode = requestCode;
    }

    public void authorize() {
        listener.onOAuthCancel();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            listener.onOAuthCancel();
        }
    }

    public Session getSession() {
        return session;
    }

    /** The Weibo session: no access token in this build. */
    public static class Session {
        public String getAccessToken() {
            return null;
        }
    }
}
