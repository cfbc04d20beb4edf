/*
 * Reports a tap as a double tap when it lands within 1 px of the previous tap and at most 300 ms
 * after it. The marker constructor argument is ignored.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.Workspace;

public class DoubleTapDetector {
  final Workspace workspace;
  private long lastTapTime;
  private int tapX;
  private int tapY;

  private DoubleTapDetector(Workspace workspace) {
    this.workspace = workspace;
    tapX = -1;
    tapY = -1;
  }

  public DoubleTapDetector(Workspace workspace, Object marker) {
    this(workspace);
  }

  public boolean isDoubleTap(int x, int y, long time) {
    long tapInterval = time - lastTapTime;
    boolean samePosition = tapX >= 0 && tapY >= 0 &&
        Math.abs(tapX - x) <= 1 && Math.abs(tapY - y) <= 1;
    
    // For example, taps at (10,10) at time 1000 and (11,10) at time 1200 match. A tap that does
    // not match records a new first tap only if 300 ms have passed; otherwise it is ignored.
    if (samePosition && tapInterval >= 0 && tapInterval <= 300) {
      // Second tap detected
      tapX = -1;
      tapY = -1;
      lastTapTime = time;
      return true;
    } else if (tapInterval >= 300) {
      // First tap
      tapX = x;
      tapY = y;
      lastTapTime = time;
    }
    
    return false;
  }
}
