/*
 * Callback told, with the request, whether its bitmap loaded or failed.
 */
package unnamed;

public interface BitmapRequestListener {
    /**
     * 请求的bitmap加载成功
     */
    public void onLoadSucceeded(BitmapRequest bitmap);

    /**
     * 请求的bitmap加载失败
     */
    public void onLoadFailed(BitmapRequest bitmap);
}
