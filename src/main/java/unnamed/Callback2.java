package unnamed;

/**
 * BehaviorTrigger implements this and is set on a LayoutItem through setListener.
 */
public interface Callback2 {
    public void invoke(LayoutItem v);
}
