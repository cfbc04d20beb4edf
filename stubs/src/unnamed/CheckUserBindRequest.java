/*
 * Stand-in for the outside accounts SDK: checks an existing account (name and password) and binds
 * another site's identity (site, token, user name, email, token secret) to it.
 */
package unnamed;

public class CheckUserBindRequest extends UserRequest {

    public CheckUserBindRequest(String app, String token, String user, String email, String tokenSecret,
            String account, String password, String method) {
        super(method);
    }
}
