package unnamed;

/**
 * Marker for objects that follow the launcher's activity lifecycle through ItemData. The
 * sub-interfaces say which events a listener takes.
 */
public interface LifecycleListener {
}
