/*
 * Stand-in for the outside Weibo SDK's user API (the signed-in Weibo user's profile as JSON). There
 * is no Weibo service in this build: the call fails.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class WeiboUserApi {

    public static String fetchUserInfo(Context context, String accessToken) throws IOException {
        throw new IOException(AccountsServiceStandIn.errorMessage(context));
    }
}
