/*
 * Stand-in for the outside accounts SDK: the parameters of a sign-in with another site's OAuth
 * token (the token and the site's name, e.g. "Sina").
 */
package unnamed;

public class OAuthLoginParams {
    public final String token;
    public final String platform;

    public OAuthLoginParams(String token, String platform) {
        this.token = token;
        this.platform = platform;
    }
}
