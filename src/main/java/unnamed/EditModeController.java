/*
 * Runs the workspace's screen edit mode. Entering loads the preview and delete drawables and, if
 * the screen limit allows, adds an AddScreen page at each end. Leaving removes those pages and
 * keeps the current and default indices on the same pages. drawTransition animates a 300 ms zoom
 * to Workspace.editScale and sets the scale and alpha used by the per-child draw steps.
 * dispatchTouch maps touches back through the zoom, and handleDeleteTap removes an empty screen
 * whose delete icon was tapped.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.screenedit.AddScreen;

public class EditModeController {
  /**
   * Rewritten by drawDeleteIcon for each child it draws, and hit-tested by handleDeleteTap and
   * updatePressedState. Its x range is measured back from the child's width.
   */
  private final Rect deleteRect = new Rect();
  private final Workspace workspace;
  private Drawable previewDrawable;
  private Drawable previewAddDrawable;
  private Drawable deleteDrawable;
  // 是否处于触摸状态
  private boolean touchHeld;
  /**
   * Flags 3 are Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, set while the zoomed screens are
   * drawn.
   */
  private final PaintFlagsDrawFilter drawFilter;
  // 当前视图的位移
  private Integer childOffset = null;
  /**
   * A value of -1 means the next drawTransition frame becomes the start of the zoom in or zoom
   * out.
   */
  private long editStartTime;
  private long normalStartTime;
  /**
   * Start of the 300 ms phase after the zoom in finishes, which drives the wallpaper.
   * resetDragState sets it back to -1.
   */
  private long confirmStartTime;
  private float transitionProgress;
  // 预览的约束位置
  private final int previewInset;
  private float lastConfirmProgress;
  private float scale;
  // 预览透明度
  private int previewAlpha;
  private DrawFilter savedDrawFilter;
  private AddScreen leadingAddScreen;
  private AddScreen trailingAddScreen;
  /**
   * When set, dispatchTouch returns false until the current gesture ends.
   */
  private boolean dragSuppressed;
  /**
   * On sticky transitions drawChildPreview draws only on every second call, and drawDeleteIcon
   * skips while this is set.
   */
  private boolean skipNextDraw;

  public EditModeController(Workspace workspace) {
    this.workspace = workspace;
    drawFilter = new PaintFlagsDrawFilter(0, 3);
    previewInset = 0;
  }

  public void onEditModeChanged(int editMode) {
    WorkspaceRenderer.drawWallpaper(workspace, false, null, 0.0F);
    // A mode change that arrives mid-gesture cuts off the rest of that gesture.
    if (touchHeld)
      // 停止拖动
      dragSuppressed = true;
    // Mode 1 enters edit mode. Drawables are loaded only when absent and stay loaded until
    // beginChildDraw drops them after the zoom out ends.
    if (editMode == 1) {
      workspace.editModeActive = true;
      editStartTime = -1L;
      if (previewDrawable == null)
        previewDrawable = workspace.getResources().getDrawable(R.drawable.screen_preview);
      if (previewAddDrawable == null)
        previewAddDrawable = workspace.getResources().getDrawable(R.drawable.screen_preview);
      if (deleteDrawable == null)
        deleteDrawable = workspace.getResources().getDrawable(R.drawable.screen_edit_delete_screen_icon);
      insertAddScreens(true);
    } else {
      normalStartTime = -1L;
      removeAddScreens(true);
      workspace.editModeActive = false;
    }
    workspace.refreshScreens(-1 + workspace.getCurrentScreen(),
        1 + workspace.getCurrentScreen(), false);
    workspace.updateEditState();
    workspace.invalidate();
  }

  void insertAddScreens(boolean motionRequested) {
    // 当前显示的索引
    int field = workspace.getCurrentScreen();
    // 默认的 cell 布局的索引
    int defaultScreen = workspace.getDefaultScreen();
    int insertedShift = 0;

    // Add screens go in only when the task manager preference is on or there are fewer than 9
    // children.
    if (LauncherPrefs.isTaskManagerEnabled(workspace.getContext())
        || workspace.getChildCount() < 9) {
      // 最左边的 add screen 的逻辑
      leadingAddScreen = (AddScreen) LayoutInflater
          .from(workspace.getContext()).inflate(R.layout.workspace_add_screen, null);
      leadingAddScreen.findViewById(R.id.add_screen_btn).setOnClickListener(
          new LeadingAddScreenClickListener(this));
      workspace.getLauncher().getScreenIndicator().addScreen(0, 0);
      leadingAddScreen.setOnClickListener(workspace.screenClickListener);
      // Inserting at index 0 pushes every page right, so the current and default indices are
      // raised by one to stay on the same pages.
      workspace.addView(leadingAddScreen, 0);

      field++;
      defaultScreen++;
      workspace.leadingAddScreenCount++;

      // 最右边的 add screen 的逻辑
      trailingAddScreen = (AddScreen) LayoutInflater.from(workspace.getContext())
          .inflate(R.layout.workspace_add_screen, null);
      trailingAddScreen.findViewById(R.id.add_screen_btn).setOnClickListener(
          new TrailingAddScreenClickListener(this));
      workspace.getLauncher().getScreenIndicator().onScreenAdded(0);
      trailingAddScreen.setOnClickListener(workspace.screenClickListener);
      workspace.addView(trailingAddScreen);

      insertedShift = 1;
      workspace.trailingAddScreenCount++;
    }
    
    if (insertedShift != 0) {
      int fieldTemp = workspace.getChildCount();
      // Shifts the real screens between the two add screens. With 5 real screens there are 7
      // children, so indices 1 to 5 shift by 1.
      workspace.shiftScreens(1, fieldTemp - 2, insertedShift);
    }
    
    if (defaultScreen != workspace.getDefaultScreen()) {
      workspace.setDefaultScreen(defaultScreen);
    }
    if (field != workspace.getCurrentScreen()) {
      workspace.setCurrentScreen(field);
    }
  }

  public boolean addScreen(boolean atStart) {
    boolean temp = true;
    
    if (leadingAddScreen == null) {
      temp = false;
      return temp;
    }
    
    // Index 1 is just after the leading AddScreen. childCount - 1 is the trailing AddScreen's
    // slot, so the new screen lands just before it.
    int i = atStart ? 1 : -1 + workspace.getChildCount();
    workspace.insertScreen(i);
    workspace.setCurrentScreen(i);
    workspace.notifyScreenInserted(workspace.getCurrentScreen(), i);
    workspace.saveScreens();
    
    // Two of the children are add screens. For example, 8 real screens give 10 children; one
    // insert makes 11, and 11 - 2 = 9 removes the add screens unless the task manager preference
    // is on.
    if (-2 + workspace.getChildCount() >= 9 &&
        !LauncherPrefs.isTaskManagerEnabled(workspace.getContext())) {
      removeAddScreens(false);
    }
    
    return temp;
  }

  void removeAddScreens(boolean motionRequested) {
    int i = workspace.getCurrentScreen();
    int j = workspace.getDefaultScreen();
    // 0 或 -1
    int temp = 0;

    // Remove leading
    if (leadingAddScreen != null) {
      int index = workspace.indexOfChild(leadingAddScreen);
      if (index >= 0) {
        workspace.getLauncher().getScreenIndicator().onScreenRemoved(index);
        workspace.removeViewAt(index);
        // A removed page at or before an index pulls that index back by one, never below 0. With
        // [add, A, B, C, add] and current 2 (B), current becomes 1, which is still B.
        if (index <= i && i > 0) {
          i--;
        }
        if (index <= j && j > 0) {
          j--;
        }
        workspace.leadingAddScreenCount--;
        temp = -1;
      }
      leadingAddScreen = null;
    }

    // Remove trailing
    if (trailingAddScreen != null) {
      int index = workspace.indexOfChild(trailingAddScreen);
      if (index >= 0) {
        workspace.getLauncher().getScreenIndicator().onScreenRemoved(index);
        workspace.removeViewAt(index);
        if (index <= i && i > 0) {
          i--;
        }
        if (index <= j && j > 0) {
          j--;
        }
        workspace.trailingAddScreenCount--;
      }
      trailingAddScreen = null;
    }
    if (temp != 0) {
      int fieldTemp = workspace.getChildCount();
      workspace.shiftScreens(0, fieldTemp - 1, temp);
    }
    if (j != workspace.getDefaultScreen()) {
      workspace.setDefaultScreen(j);
    }
    if (i != workspace.getCurrentScreen()) {
      workspace.setCurrentScreen(i);
    }
  }

  void trimAddScreens() {
    // Removes the current screen. If the add screens are absent and 8 children remain, they are
    // added again, since the count is now under 9.
    workspace.removeScreen(workspace.getCurrentScreen());
    if (leadingAddScreen == null && workspace.getChildCount() == 8) {
      insertAddScreens(false);
    }
    // Keeps the current screen off the leading AddScreen at index 0 by moving it, and a default of
    // 0, to index 1.
    if (leadingAddScreen != null && workspace.getCurrentScreen() == 0) {
      if (workspace.getDefaultScreen() == 0) {
        workspace.setDefaultScreen(1);
      }
      workspace.setCurrentScreen(1);
    }
  }

  public boolean hasLeadingAddScreen() {
    if (leadingAddScreen != null)
      return true;
    return false;
  }

  public boolean handleDeleteTap(MotionEvent motionEvent) {
    boolean isDeleted = true;
    boolean isScaled = false;
    int pointerCount = motionEvent.getPointerCount();
    if (pointerCount == 2) {
      isScaled = isDeleted;
    } else if (workspace.isInEditMode()
        && (255 & motionEvent.getAction()) == 1
        && !(workspace.getChildAt(workspace.getCurrentScreen()) instanceof AddScreen)
        && workspace.getChildCount() > 3) {
      // Reached only for ACTION_UP (masked value 1) in edit mode, on a current page that is not an
      // AddScreen, with more than three children.
      float x = motionEvent.getX();
      float y = motionEvent.getY();
      if (this.deleteRect.contains((int) x, (int) y)) {
        ViewGroup base = (ViewGroup) workspace
            .getChildAt(workspace.getCurrentScreen());
        // A screen that still holds items is not deleted, and the tap is not consumed.
        if (base != null && base.getChildCount() > 0) {
          return false;
        }
        if (workspace.needsDeleteConfirm(workspace.getCurrentScreen())) {
          new DialogBuilder(workspace.getContext())
              .setTitle(R.string.screen_del_confirm_title)
              .setMessage(R.string.screen_del_confirm_message)
              .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
              .setNegativeButton(R.string.cancel, null).show();
        } else {
          resetDragState();
          trimAddScreens();
        }
        return true;
      }
    }
    return isScaled;
  }

  void resetDragState() {
    this.confirmStartTime = -1L;
    WorkspaceRenderer.drawWallpaper(workspace, false, null, 0.0F);
  }

  public boolean dispatchTouch(MotionEvent motionEvent) {
    // True when exactly one of edit mode and dragSuppressed holds. A gesture that began before a
    // mode change keeps the mapping it started with: coordinates stay unscaled after entering edit
    // mode mid-gesture and stay unscaled-from-zoom after leaving it.
    if (((workspace.isInEditMode()) && (!this.dragSuppressed))
        || ((!this.workspace.isInEditMode()) && (this.dragSuppressed))) {
      int screenCenterX = this.workspace.getWidth() / 2;
      int pivotY = AppConfig.screenTopPadding + AppConfig.screenTopOffset
          + DeviceUtils.getVerticalOffset(this.workspace.getContext());

      // Reverses the canvas zoom in drawTransition. The x pivot has no scrollX because event
      // coordinates are relative to the view.
      motionEvent.setLocation(
          MathUtils.unscaleAround(motionEvent.getX(), screenCenterX, Workspace.editScale),
          MathUtils.unscaleAround(motionEvent.getY(), pivotY, Workspace.editScale));
    }

    updatePressedState(motionEvent);

    // Any action other than ACTION_MOVE (2) ends the gesture and lifts suppression; ACTION_DOWN
    // (0) marks a finger as held.
    int actionMasked = 0xFF & motionEvent.getAction();
    if (actionMasked != 2) {
      dragSuppressed = false;
      touchHeld = false;
    }
    if (actionMasked == 0) {
      touchHeld = true;
    }

    return !dragSuppressed;
  }

  // 判断是否需要 invalidate, 这个方法完全是为了当 touch 到 delete 的时候,delete icon 需要有被 touch
  // 时才能出现的效果.
  private void updatePressedState(MotionEvent event) {
    if (!(workspace.isInEditMode()))
      return;
    
    float x = event.getX();
    float y = event.getY();
    
    // The icon shows pressed while the touch is inside the delete rect and the action is not
    // ACTION_UP.
    if (deleteDrawable.isStateful()) {
      int state;
      if (deleteRect.contains((int) x, (int) y) && (255 & event.getAction()) != 1) {
        state = android.R.attr.state_pressed;
      } else {
        state = android.R.attr.state_empty;
      }
      
      boolean foundState = false;
      int[] currentState = deleteDrawable.getState();
      for (int i = 0; i < currentState.length; i++) {
        if (currentState[i] == state) {
          foundState = true;
          break;
        }
      }
      
      // The state is set and the workspace redrawn only when the wanted state is missing, so moves
      // within the same area cause no extra redraws.
      if (!foundState) {
        deleteDrawable.setState(new int[] { state });
        workspace.invalidate();
      }
    }
  }

  // Returns true once the edit transition has finished outside edit mode
  // (the preview drawables are released then). Otherwise saves the canvas and
  // applies a horizontal offset, which endChildDraw() restores.
  public boolean beginChildDraw(Canvas canvas, View view, long drawingTime) {
    if (!workspace.isInEditMode() && transitionProgress >= 1.0F) {
      this.previewDrawable = null;
      this.previewAddDrawable = null;
      this.deleteDrawable = null;
      return true;
    }
    canvas.save();
    // Pushes each page out by 5% of its distance from the scroll position: a child at left 720
    // with scrollX 0 moves 36 px right.
    canvas.translate(0.05F * (view.getLeft() - workspace.getScrollX()), 0.0F);
    return false;
  }

  public void drawChildPreview(Canvas canvas, View view, long drawingTime, ViewTransition transition) {
    if (!(workspace.isInEditMode() || transitionProgress < 1.0F)) {
      return;
    }

    boolean shouldSkip = transition == null ? false : transition.isSticky();
    // A sticky transition undoes the 5% spread from beginChildDraw.
    if (shouldSkip) {
      canvas.translate((-0.05F) * (view.getLeft() - this.workspace.getScrollX()), 0.0F);
    }

    // On sticky transitions the first call only sets skipNextDraw and returns; the next call
    // clears it and draws.
    if (shouldSkip) {
      if (!skipNextDraw) {
        skipNextDraw = true;
        return;
      } else {
        skipNextDraw = false;
      }
    } else {
      skipNextDraw = false;
    }

    // Real screens, and any page during a sticky transition, get the preview frame; AddScreen
    // pages otherwise get previewAddDrawable. Both branches cast the child to CellLayout to read
    // its paddings.
    if (!(view instanceof AddScreen) || shouldSkip) {
      if (this.previewDrawable != null) {
        if (childOffset == null)
          childOffset = workspace.getChildOffset(view);
        // The bounds span the child's measured width from its left plus the child offset, starting
        // below the top padding and offset. previewInset is 0, so it adds nothing.
        previewDrawable.setBounds(
            view.getLeft() + childOffset.intValue() - previewInset,
            AppConfig.screenTopPadding + AppConfig.screenTopOffset + view.getTop() - previewInset,
            previewInset + (view.getMeasuredWidth() + (view.getLeft() + childOffset.intValue())),
            previewInset
                + (view.getBottom() - ((CellLayout) view).getBottomPadding()
                    + ((CellLayout) view).getTopPadding() - AppConfig.screenTopPadding
                    - AppConfig.screenTopOffset));
        this.previewDrawable.setAlpha(this.previewAlpha);
        this.previewDrawable.draw(canvas);
      }
    } else if (this.previewAddDrawable != null) {
      if (childOffset == null)
        childOffset = workspace.getChildOffset(view);
      Drawable addDrawable = this.previewAddDrawable;
      addDrawable.setBounds(
          view.getLeft() + childOffset.intValue(),
          AppConfig.screenTopPadding + AppConfig.screenTopOffset + view.getTop(),
          view.getLeft() + childOffset.intValue()
              + view.getMeasuredWidth(),
          view.getBottom() - ((CellLayout) view).getBottomPadding()
              + ((CellLayout) view).getTopPadding() - AppConfig.screenTopPadding
              - AppConfig.screenTopOffset);
      previewAddDrawable.setAlpha(previewAlpha);
      previewAddDrawable.draw(canvas);
    }
  }

  public void endChildDraw(Canvas canvas, View view, long drawingTime) {
    canvas.restore();
  }

  // 在每个 cell 上面绘制 delete icon
  public void drawDeleteIcon(Canvas canvas, View view, long drawingTime, ViewTransition transition) {
    boolean notSticky = transition == null ? true : !transition.isSticky();
    if (!notSticky && skipNextDraw) {
      return;
    }
    
    // The icon appears only on an empty real screen, and only when more than three children exist.
    if (deleteDrawable != null && !(view instanceof AddScreen)
        && workspace.getChildCount() > 3
        && ((ViewGroup) view).getChildCount() == 0) {
      if (childOffset == null) {
        childOffset = workspace.getChildOffset(view);
      }
      
      Drawable deleteDrawableTemp = deleteDrawable;
      if (deleteDrawable.isStateful()
          && (deleteDrawable instanceof StateListDrawable)) {
        StateListDrawable stateListDrawable = (StateListDrawable) deleteDrawable;
        // Only the current page shows the live pressed state. Other pages use the state_empty
        // drawable, so a touch cannot light their icons.
        if (workspace.getChildAt(workspace.getCurrentScreen()) != view) {
          // 如果不是前台则显示空的状态的图标
          int emptyState = stateListDrawable
              .findStateDrawableIndex(new int[] { android.R.attr.state_empty });
          StateListDrawable emptyStateListDrawableTemp = stateListDrawable;
          deleteDrawableTemp = emptyStateListDrawableTemp
              .getStateDrawable(emptyState);
        } else {
          deleteDrawableTemp = stateListDrawable.getCurrent();
        }
      }
      
      // The icon is right-aligned at the child's width, with its top below the screen padding and
      // offset. Adding the child's left and offset below turns this rect into canvas coordinates.
      deleteRect.set(
          view.getMeasuredWidth()
              - deleteDrawableTemp.getIntrinsicWidth(),
          AppConfig.screenTopPadding + AppConfig.screenTopOffset + view.getTop(),
          view.getMeasuredWidth(),
          AppConfig.screenTopPadding + AppConfig.screenTopOffset + view.getTop()
              + deleteDrawableTemp.getIntrinsicHeight());
      deleteDrawableTemp.setBounds(
          view.getLeft() + childOffset.intValue() + deleteRect.left,
          deleteRect.top,
          view.getLeft() + childOffset.intValue() + deleteRect.right,
          deleteRect.bottom);
      deleteDrawableTemp.setAlpha(previewAlpha);
      deleteDrawableTemp.draw(canvas);
    }
    childOffset = null;
  }

  // Apply an animated transition effect. Returns true if we drew
  // anything.
  public boolean drawTransition(Canvas canvas) {
    // 是否需要 invalidate 整个 workspace
    boolean shouldInvalidate = false;
    boolean needTransition = true;
    long drawingTime = workspace.getDrawingTime();
    if (workspace.isInEditMode()) {
      if (editStartTime == -1L) {
        editStartTime = drawingTime;
      }
      // Progress is the elapsed time over 300 ms, so 150 ms gives 0.5.
      transitionProgress = 1.0f * (drawingTime - editStartTime) / 300;
    } else {
      if (normalStartTime == -1L) {
        normalStartTime = drawingTime;
      }
      transitionProgress = 1.0f * (drawingTime - normalStartTime) / 300;
    }

    // Any value outside [0, 1] counts as finished, including a negative value from a start time
    // later than drawingTime.
    if (!(transitionProgress >= 0.0F && transitionProgress <= 1.0F))
      transitionProgress = 1.0F;

    float currentProgress = transitionProgress;
    // After the zoom in completes, a second 300 ms progress from confirmStartTime drives the
    // wallpaper; otherwise the wallpaper follows the zoom.
    if (workspace.isInEditMode() && transitionProgress == 1.0F) {
      if (confirmStartTime == -1)
        confirmStartTime = drawingTime;
      currentProgress = 1.0F * (drawingTime - confirmStartTime) / 300.0F;
      if (!(currentProgress >= 0.0F && currentProgress <= 1.0F))
        currentProgress = 1.0F;
      lastConfirmProgress = currentProgress;
    }
    // 根据 Progress 重绘 wallpaper
    WorkspaceRenderer.drawWallpaper(workspace, true, canvas, currentProgress);
    if (workspace.isInEditMode() || transitionProgress < 1.0F) {
      needTransition = true;
    } else if (workspace.isInEditMode() && transitionProgress == 1.0F
        && lastConfirmProgress < 1.0F) {
      needTransition = true;
    } else {
      needTransition = false;
    }

    if (needTransition) {
      // The zoom in runs from 1 to editScale and the zoom out from editScale back to 1; at
      // progress 0.5 either one is halfway.
      scale = workspace.isInEditMode() ? 1.0F + transitionProgress * (Workspace.editScale - 1.0F) : Workspace.editScale + transitionProgress * (1.0F - Workspace.editScale);

      // Alpha fades in while entering and out while leaving: progress 0.5 gives (int) 127.5, which
      // is 127.
      previewAlpha = (int) ((workspace.isInEditMode() ? transitionProgress : 1.0F
          - transitionProgress) * 255.0F);
      savedDrawFilter = canvas.getDrawFilter();
      canvas.save();
      canvas.setDrawFilter(drawFilter);

      // 设置 zoom pivot 是逻辑屏幕的中心
      int paddingTop = AppConfig.screenTopPadding + AppConfig.screenTopOffset
          + DeviceUtils.getVerticalOffset(workspace.getContext());
      // The x pivot includes scrollX because the canvas is in scrolled coordinates here, so the
      // zoom stays centred on the visible screen.
      int pivotX = workspace.getScrollX() + workspace.getWidth() / 2;
      int pivotY = paddingTop;
      canvas.scale(scale, scale, pivotX, pivotY);
      // i is the page at the left edge of the view and j is the next one: width 720 with scrollX
      // 1000 gives i = 1 and j = 2.
      int i = (int) FloatMath.floor(1.0F * workspace.getScrollX()/ workspace.getWidth());
      int j = i + 1;

      workspace.drawScreen(canvas, i, drawingTime);
      // The page before i is drawn too once its right edge, scaled about the view centre, passes
      // the left edge of the view; the page after j is treated the same way on the right.
      if (i >= 1 && i <= workspace.getChildCount()) {
        int screenRight = workspace.getScrollX() + workspace.getWidth()/ 2;
        int visible = workspace.getChildAt(i - 1).getRight();
        // 左侧相邻屏幕缩放后的右边缘是否已进入可见区域
        if (MathUtils.scaleAround(visible, screenRight, Workspace.editScale) > workspace.getScrollX()) {
          workspace.drawScreen(canvas, i - 1, drawingTime);
        }
      }
      workspace.drawScreen(canvas, j, drawingTime);
      
      if (j >= -1 && j <= -2 + workspace.getChildCount()) {
        int screenCenter = workspace.getScrollX() + workspace.getWidth()/ 2;
        int visible = workspace.getChildAt(j + 1).getLeft();
        if (MathUtils.scaleAround(visible, screenCenter, Workspace.editScale) < workspace.getScrollX()
            + workspace.getWidth()) {
          workspace.drawScreen(canvas, j + 1, drawingTime);
        }
      }
      canvas.restore();
      canvas.setDrawFilter(savedDrawFilter);
      // Invalidating while the zoom runs keeps new frames coming until progress reaches 1.
      if (transitionProgress < 1.0F) {
        shouldInvalidate = true;
      } else if (workspace.isInEditMode() && transitionProgress == 1.0F
          && lastConfirmProgress < 1.0F) {
        workspace.invalidate();
        shouldInvalidate = true;
      }
      if (shouldInvalidate) {
        workspace.invalidate();
      }
      return true;
    }
    return false;
  }

  public boolean isTransitioning() {
    if (transitionProgress < 1.0F)
      return true;
    return false;
  }
}
