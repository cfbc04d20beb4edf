/*
 * Builds the looping nudge shown on a view that a reorder displaces. The view leans up to 12% of
 * an icon size away from the direction it would move between two cell spans, shrinks slightly, and
 * plays back and forth. startShift replaces any shift already registered for the same view in the
 * layout's shift map. cancelShift and resetAnimation stop it and clear the view's animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;
import com.qihoo360.minilauncher.screens.WorkspaceCellLayout;

// 单元格偏移动画
public class CellShiftAnimation {
  final WorkspaceCellLayout layout;
  float toScale;
  AnimationSet animationSet;
  float fromX;
  float targetX;
  float fromScale;
  float fromY;
  View view;
  float targetY;
  private float maxShift;

  public static void cancelShift(CellShiftAnimation shift) {
    shift.resetAnimation();
  }

  public CellShiftAnimation(WorkspaceCellLayout layout, View view, 
      int fromColumn, int fromRow, int toColumn, int toRow,
      int spanX, int spanY) {
    this.layout = layout;
    // For example, a 50 px icon gives a 6 px lean.
    maxShift = 0.12f * IconUtils.getIconSize(layout.getContext());
    
    // 计算源位置中心点
    layout.cellSpanToCenterPoint(fromColumn, fromRow, spanX, spanY, 
        WorkspaceCellLayout.getSourceCenterBuffer(layout));
    int fromCenterX = WorkspaceCellLayout.getSourceCenterXBuffer(layout)[0];
    int fromCenterY = WorkspaceCellLayout.getSourceCenterYBuffer(layout)[1];
    
    // 计算目标位置中心点
    layout.cellSpanToCenterPoint(toColumn, toRow, spanX, spanY,
        WorkspaceCellLayout.getTargetCenterBuffer(layout));
    int toCenterX = WorkspaceCellLayout.getTargetCenterXBuffer(layout)[0];
    int toCenterY = WorkspaceCellLayout.getTargetCenterYBuffer(layout)[1];
    
    // 计算位移差值
    int deltaX = toCenterX - fromCenterX;
    int deltaY = toCenterY - fromCenterY;
    
    targetX = 0;
    targetY = 0;
    
    // True unless both deltas are zero; then both targets stay 0 and startShift starts nothing.
    if (deltaX != deltaY || deltaX != 0) {
      if (deltaY == 0) {
        // A purely horizontal move leans the opposite way: deltaX = 80 gives targetX = -maxShift.
        targetX = -Math.signum(deltaX) * maxShift;
      } else if (deltaX == 0) {
        targetY = -Math.signum(deltaY) * maxShift;
      } else {
        // 使用斜边方向而不是长宽分别偏移
        double angle = Math.atan((float) deltaY / deltaX);
        targetX = (int) (-Math.signum(deltaX) * Math.abs(Math.cos(angle) * maxShift));
        targetY = (int) (-Math.signum(deltaY) * Math.abs(Math.sin(angle) * maxShift));
      }
    }
    
    fromX = 0.0f;
    fromY = 0.0f;
    // Shrinks the view by 4 px across its width: a width of 100 gives 0.96.
    toScale = 1 - 4.0f / view.getWidth();
    fromScale = 1.0f;
    this.view = view;
  }

  public void startShift() {
    // 清除可能存在的旧动画
    if (WorkspaceCellLayout.getShiftAnimations(layout).containsKey(view)) {
      CellShiftAnimation oldAnimation = 
          (CellShiftAnimation) WorkspaceCellLayout.getShiftAnimations(layout).get(view);
      oldAnimation.stopRepeat();
      WorkspaceCellLayout.getShiftAnimations(layout).remove(view);
      
      if (targetX == 0 && targetY == 0) {
        resetAnimation();
        return;
      }
    }

    // 启动新动画
    if ((targetX != 0 || targetY != 0) && 
        (!(view instanceof UserFolderIcon) || 
        !((UserFolderIcon) view).isFrozen())) {
      
      AnimationSet set = new AnimationSet(false);
      
      // 创建缩放动画
      Animation scaleAnimation = new ScaleAnimation(
          fromScale, toScale,
          fromScale, toScale,
          Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f);
      scaleAnimation.setRepeatCount(-1);
      set.addAnimation(scaleAnimation);
      
      // 创建位移动画
      Animation translateAnimation = new TranslateAnimation(
          Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, targetX,
          Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, targetY);
      translateAnimation.setRepeatCount(-1);
      set.addAnimation(translateAnimation);
      
      // 设置动画属性
      set.setDuration(300);
      set.setRepeatMode(Animation.REVERSE);
      animationSet = set;
      
      view.startAnimation(animationSet);
      // Registered so the next startShift for this view can find and stop it.
      WorkspaceCellLayout.getShiftAnimations(layout).put(view, this);
    }
  }

  // 停止重复动画
  private void stopRepeat() {
    // Zeroing the repeat counts lets the current leg run out instead of clearing the view.
    if (animationSet != null) {
      AppUtils.stopAnimation(animationSet);
      for (Animation anim : animationSet.getAnimations()) {
        anim.setRepeatCount(0);
      }
    }
  }

  // 重置动画
  private void resetAnimation() {
    if (animationSet != null) {
      AppUtils.stopAnimation(animationSet);
      for (Animation anim : animationSet.getAnimations()) {
        anim.setRepeatCount(0);
      }
    }
    // Unlike stopRepeat, this also removes the animation from the view at once.
    view.clearAnimation();
  }
}
