/*
 * Holds one cell position and span inside a WorkspaceCellLayout, as public fields set from the
 * constructor arguments.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.WorkspaceCellLayout;

public class CellInfo {
  final WorkspaceCellLayout layout;
  public int cellX;
  public int cellY;
  public int spanX;
  public int spanY;

  public CellInfo(WorkspaceCellLayout layout, int cellX, int cellY, int spanX, int spanY) {
    this.layout = layout;
    this.cellX = cellX;
    this.cellY = cellY;
    this.spanX = spanX;
    this.spanY = spanY;
  }
}
