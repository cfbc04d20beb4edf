/*
 * Tick listener that slides a child by writing interpolated pixel positions into its LayoutParams.
 * When it finishes, it turns normal layout back on for the child and drops itself from the
 * layout's move-animator map, which is keyed by those params.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.CellLayout.LayoutParams;
import com.qihoo360.minilauncher.screens.WorkspaceCellLayout;

// 单元格移动动画
public class CellMoveAnimator implements TickListener {
  final WorkspaceCellLayout layout;
  final LayoutParams layoutParams;
  final int fromX;
  final int toX;
  final int fromY;
  final int toY;
  final View view;
  boolean cancelled;
  boolean useLayer;

  public CellMoveAnimator(WorkspaceCellLayout layout, LayoutParams layoutParams,
      int fromX, int toX, int fromY, int toY, View view) {
    this.layout = layout;
    this.layoutParams = layoutParams;
    this.fromX = fromX;
    this.toX = toX;
    this.fromY = fromY;
    this.toY = toY;
    this.view = view;
    cancelled = false;
    // Decided once here, so each frame invalidates the layout only if this held at construction.
    useLayer = LayoutUtils.needsParentInvalidate(layout);
  }

  @Override
  public void onProgress(float progress, float factor) {
    // 线性插值计算新位置
    layoutParams.pixelX = (int) ((1 - progress) * fromX + toX * progress);
    layoutParams.pixelY = (int) ((1 - progress) * fromY + toY * progress);
    
    view.requestLayout();
    if (useLayer) {
      layout.invalidate();
    }
  }

  @Override
  public void onStart() {
    // 动画开始回调
  }

  @Override
  public void onStop() {
    cancelled = true;
  }

  @Override
  public void onFinish() {
    // A stopped animation leaves layoutEnabled as it was but is still removed from the map below.
    if (!cancelled) {
      layoutParams.layoutEnabled = true;
      view.requestLayout();
      
      if (useLayer) {
        layout.invalidate();
      }
    }
    
    // 从动画映射中移除
    if (WorkspaceCellLayout.getMoveAnimators(layout).containsKey(layoutParams)) {
      WorkspaceCellLayout.getMoveAnimators(layout).remove(layoutParams);
    }
  }
}
