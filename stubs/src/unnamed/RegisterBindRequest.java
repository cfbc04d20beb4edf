/*
 * Stand-in for the outside accounts SDK: registers a new account and binds another site's identity
 * (site, token, user name, email, token secret) to it.
 */
package unnamed;

public class RegisterBindRequest extends UserRequest {

    public RegisterBindRequest(String app, String token, String user, String email, String tokenSecret,
            String method) {
        super(method);
    }
}
