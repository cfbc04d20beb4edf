/*
 * Runs FontApplier.applyToFont with the context, font, callback and flag held by its ApplyHandler,
 * on whichever thread runs it.
 */
package unnamed;

class ApplyRunnable implements Runnable {
    final ApplyHandler owner;

    ApplyRunnable(ApplyHandler applyHandler) {
        this.owner = applyHandler;
    }

    @Override
    public void run() {
        FontApplier.applyToFont(this.owner.context, this.owner.font, this.owner.callback, this.owner.applyImmediately);
    }
}
