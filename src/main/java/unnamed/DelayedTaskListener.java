/*
 * Callback type with one method, onResult, that receives a DelayedTask.
 */
package unnamed;

public interface DelayedTaskListener
{
    void onResult(DelayedTask delayedTask);
}
