/*
 * Click listener that ignores the item passed in and runs its owner's behaviors with the view and
 * handler fixed at construction.
 */
package unnamed;

import android.os.Handler;

class BehaviorTrigger implements LayoutItemClickListener {

    final Behavior owner;
    final LayoutItem view;
    final Handler handler;

    BehaviorTrigger(Behavior owner, LayoutItem view, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void invoke(LayoutItem v) {
        owner.runBehaviors(view, handler);
    }

}
