/*
 * Starts the owner's slide-out animation on its tip view when run, and does nothing while tipView
 * is null.
 */
package unnamed;

class StartAnimationTask implements Runnable {
    final AutoPackageTipController owner;

    StartAnimationTask(AutoPackageTipController autoPackageTipController) {
        owner = autoPackageTipController;
    }

    @Override
    public void run() {
        if (owner.tipView != null) {
            owner.tipView.startAnimation(owner.slideOutAnimation);
        }
    }
}
