/*
 * Stand-in for the outside accounts SDK: a user-interface call (its method name and parameters),
 * sent by a RequestTask. There is no service in this build, so nothing reads them.
 */
package unnamed;

public abstract class UserRequest {

    protected UserRequest(String method) {
    }
}
