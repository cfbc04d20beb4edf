package unnamed;

/**
 * Told on the main thread how an HttpClient2 request ended: the body on status 200, else the
 * error, the status (0 when none came) and a short description.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable t, int statusCode, String errordesc);
}
