/*
 * Two callbacks, start and stop, for objects that must be started and stopped.
 */
package unnamed;

public interface Lifecycle {
    void start();

    void stop();
}
