/*
 * Callback that receives either a status code with its parsed result, or a failure.
 */
package unnamed;

public interface HttpFetchCallback<T> {
    void onResponse(int code, T result);
    void onError(Throwable e);
}
