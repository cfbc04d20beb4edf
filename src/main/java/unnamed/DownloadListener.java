/*
 * Callback contract through which download lifecycle and progress events are reported, each tagged
 * with the resource item and its string key.
 */
package unnamed;

public interface DownloadListener {
    void onStart(ResourceType item, String key);

    void onError(ResourceType item, String key, int errorCode);

    void onSuccess(ResourceType item, String key);

    void onProgress(ResourceType item, String key, int percent);

    void onPostProcess(ResourceType item, String key);

    void onCancel(ResourceType item, String key);

    void onWaiting(ResourceType item, String key);
}
