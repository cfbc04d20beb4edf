package unnamed;

/**
 * Follows an animation: progress runs from 0 to 1, then onEnd is called once.
 */
public interface ProgressListener {

    void onProgress(float progress);

    void onEnd();
}
