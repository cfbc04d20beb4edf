/*
 * Stand-in for the outside Weibo OAuth SDK: an access token and its secret, passed between pages
 * in an intent. The stand-in never grants one.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuthToken implements Parcelable {
    private final String token;
    private final String tokenSecret;

    public OAuthToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(tokenSecret);
    }

    public static final Parcelable.Creator<OAuthToken> CREATOR = new Parcelable.Creator<OAuthToken>() {
        @Override
        public OAuthToken createFromParcel(Parcel source) {
            return new OAuthToken(source.readString(), source.readString());
        }

        @Override
        public OAuthToken[] newArray(int size) {
            return new OAuthToken[size];
        }
    };
}
