/*
 * Delayed-task callback that tries a reorder once a drag has paused. It saves the last target cell
 * on the workspace and asks the layout for a reorder cell near the drag point. If a cell is found
 * it sets drag mode 2 and applies the reorder; otherwise it resets the layout's reorder.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.WorkspaceCellLayout;

// 拖放重排任务回调
public class DropReorderTask implements DelayedTaskListener {
  final Workspace workspace;
  private final WorkspaceCellLayout layout;
  private int[] targetCell;
  private final float[] dragPosition;
  private final int spanX;
  private final int spanY;
  private final int hSpan;
  private final int vSpan;
  private final View dragView;

  public DropReorderTask(Workspace workspace, WorkspaceCellLayout layout, 
      int[] targetCell, float[] dragPosition, int spanX, int spanY, 
      int hSpan, int vSpan, View dragView) {
    this.workspace = workspace;
    this.layout = layout;
    this.targetCell = targetCell;
    this.dragPosition = dragPosition;
    this.spanX = spanX;
    this.spanY = spanY;
    this.hSpan = hSpan;
    this.vSpan = vSpan;
    this.dragView = dragView;
  }

  @Override
  public void onResult(DelayedTask result) {
    // 更新拖拽位置
    Workspace.setLastTargetCellX(workspace, targetCell[0]);
    Workspace.setLastTargetCellY(workspace, targetCell[1]);
    
    // 验证拖拽位置是否有效
    targetCell = layout.findReorderCell(
        (int) dragPosition[0], 
        (int) dragPosition[1], 
        spanX, 
        spanY, 
        hSpan, 
        vSpan,
        dragView, 
        targetCell, 
        null, 
        0);
    
    // A negative coordinate means findReorderCell found no cell for the span.
    if (targetCell[0] >= 0 && targetCell[1] >= 0) {
      // 位置有效，设置拖放目标
      Workspace.setDragMode(workspace, 2);
      Workspace.applyReorderTarget(workspace, layout, targetCell, hSpan, vSpan);
    } else {
      layout.resetReorder();
    }
  }
}
