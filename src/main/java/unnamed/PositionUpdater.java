/*
 * Debounces position updates: each new coordinate pair replaces any pending post and is delivered
 * to the owner's target 70 ms later.
 */
package unnamed;

class PositionUpdater implements Runnable {
   final PositionHost owner;
   int lastX;
   int lastY;
   private boolean positioned;

   PositionUpdater(final PositionHost owner) {
     this.owner = owner;
   }

   public void setPosition(final int x, final int y) {
     // A repeat of the last requested pair is dropped without rescheduling, so the pending run
     // keeps its original timing.
     if (this.positioned && this.lastX == x && this.lastY == y) {
       return;
     }

     this.lastX = x;
     this.lastY = y;
     this.positioned = true;
     // Delay 70ms
     owner.target.removeCallbacks(this);
     owner.target.postDelayed(this, 70L);
   }

   @Override
   public void run() {
     if (owner.target != null) {
       owner.target.updatePosition(lastX, lastY, null);
     }
   }
 }
