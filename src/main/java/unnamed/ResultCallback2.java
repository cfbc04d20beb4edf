package unnamed;

/**
 * Single-method callback that hands a DelayedTask to the listener.
 */
public interface ResultCallback2
{
    void onResult(DelayedTask delayedTask);
}
