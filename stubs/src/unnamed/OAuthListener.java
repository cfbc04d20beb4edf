/*
 * Stand-in for the outside Weibo OAuth SDK: hears the end of an authorization.
 */
package unnamed;

public interface OAuthListener {
    void onOAuthComplete(OAuthToken token);

    void onOAuthCancel();
}
