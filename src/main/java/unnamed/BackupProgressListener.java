/*
 * Callback that receives backup or restore progress as a step out of maxSteps.
 */
package unnamed;

public interface BackupProgressListener {

    void onProgress(int step, int maxSteps);
}
