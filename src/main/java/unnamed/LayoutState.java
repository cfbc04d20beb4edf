/*
 * Holds a snapshot of a candidate arrangement in one layout: each child's CellInfo, a cell and
 * span, and a change flag. getArea gives the span area, so 2 by 3 is 6.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.WorkspaceCellLayout;

import java.util.HashMap;

// 布局状态
public class LayoutState {
  final WorkspaceCellLayout layout;
  public HashMap<View, CellInfo> childInfos;
  public boolean hasChanged;
  public int cellX;
  public int cellY;
  public int spanX;
  public int spanY;

  private LayoutState(WorkspaceCellLayout layout) {
    this.layout = layout;
    childInfos = new HashMap<View, CellInfo>();
    hasChanged = false;
  }

  public LayoutState(WorkspaceCellLayout layout, CellMoveAnimator animator) {
    this(layout);
  }

  public int getArea() {
    return spanX * spanY;
  }
}
