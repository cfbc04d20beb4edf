/*
 * Stand-in for the outside accounts SDK: the account a finished registration gives back; it is
 * handed on as the signed-in account. The stand-in never makes one.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AccountInfo extends UserAccount implements Parcelable {

    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            AccountInfo info = new AccountInfo();
            info.account = in.readString();
            info.qid = in.readString();
            info.q = in.readString();
            info.t = in.readString();
            info.username = in.readString();
            info.nickname = in.readString();
            return info;
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeString(qid);
        out.writeString(q);
        out.writeString(t);
        out.writeString(username);
        out.writeString(nickname);
    }

    /** Signed in when the account carries both sign-in cookies. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(q) && !TextUtils.isEmpty(t);
    }

    /** The Q sign-in cookie's value. */
    public String getQ() {
        return q;
    }

    /** The T sign-in cookie's value. */
    public String getT() {
        return t;
    }

    public String getQCookie() {
        return getQ();
    }

    public String getTCookie() {
        return getT();
    }
}
