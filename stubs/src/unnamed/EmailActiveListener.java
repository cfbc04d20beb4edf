/*
 * Stand-in for the outside accounts SDK: hears the end of an activation mail request.
 */
package unnamed;

public interface EmailActiveListener {
    void onSuccess();

    void onError(int type, int status, String errorMsg);
}
