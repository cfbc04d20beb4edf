/*
 * Stand-in for the outside accounts SDK: the client's name and keys that it signs and encrypts its
 * requests with. The stand-in holds no key: both keys are null.
 */
package unnamed;

import android.content.Intent;

public class ClientAuthKeys {
    public final String from;
    public final String signKey;
    public final String cryptKey;

    public ClientAuthKeys(String from, String signKey, String cryptKey) {
        this.from = from;
        this.signKey = signKey;
        this.cryptKey = cryptKey;
    }

    /** The keys a sign-in page was started with (the client_auth_* extras). */
    public static ClientAuthKeys fromIntent(Intent intent) {
        return new ClientAuthKeys(intent.getStringExtra("client_auth_from"),
                intent.getStringExtra("client_auth_sign_key"),
                intent.getStringExtra("client_auth_crypt_key"));
    }

    /** No key in this build. */
    public static String getSignKey() {
        return null;
    }

    /** No key in this build. */
    public static String getCryptKey() {
        return null;
    }
}
