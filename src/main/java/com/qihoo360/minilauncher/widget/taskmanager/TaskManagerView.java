/*
 * A one-by-one-cell widget that shows memory use through a TaskManagerContentHolder and a
 * MemoryMonitor. On each content build, the holder gets the percentage of memory in use and this
 * view as its click listener. The paused flag gates the monitor: resumeUpdates registers it and
 * refreshes free memory, pauseUpdates unregisters it and cancels refreshes, and each runs only on
 * a real change of state. onAdded and onResume resume, and onPause pauses; onRemoved and onDestroy
 * unregister directly. A click reports a counter and calls the monitor's sendFlash, and touch
 * dispatch drives a press animation.
 */
package com.qihoo360.minilauncher.widget.taskmanager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.IconView;
import com.qihoo360.minilauncher.widget.WidgetView;

import unnamed.AnimationFactory;
import unnamed.ContentViewCallback;
import unnamed.MemoryMonitor;
import unnamed.StatReporter;
import unnamed.TaskManagerContentHolder;
import unnamed.TaskManagerPanel;
import unnamed.WidgetItem;
import unnamed.WidgetTheme;
import unnamed.ItemInfo;

public class TaskManagerView
  extends WidgetView
  implements TaskManagerPanel, View.OnClickListener, View.OnLongClickListener
{
  private boolean longPressed = false;
  private MemoryMonitor monitor;
  /**
   * Starts true so the first onAdded or onResume actually registers the monitor.
   */
  boolean paused = true;
  private TaskManagerContentHolder controller;
  private boolean touchActive = false;
  
  public TaskManagerView(Activity paramActivity)
  {
    super(paramActivity);
    this.controller = new TaskManagerContentHolder(paramActivity);
    this.monitor = new MemoryMonitor(paramActivity, this, this);
  }
  
  @Override
  public void init(WidgetItem paramWidgetItem)
  {
    super.init(paramWidgetItem);
    refreshContent();
  }
  
  @Override
  public void refreshContent()
  {
    // A new content view is built on every call and replaces all current children.
    View localView = this.controller.createView();
    removeAllViews();
    addView(localView);
    bindController(this.controller);
  }
  
  private void bindController(TaskManagerContentHolder paramTaskManagerContentHolder)
  {
    // The multiply makes the division floating-point; for example, 333 free of 1000 total gives
    // 100 - 33.3 = 66.7, which truncates to 66.
    this.controller.setPosition((int)(100.0D - 100.0D * this.monitor.getFreeMem() / this.monitor.getTotalMem()));
    this.controller.setClickListener(this);
  }
  
  public void setContentFastMode(boolean paramBoolean)
  {
    this.controller.setVisible(paramBoolean);
  }
  
  @Override
  public String getLabel()
  {
    return getContext().getString(R.string.taskmanager_name);
  }
  
  @Override
  public int getSpanX()
  {
    return 1;
  }
  
  @Override
  public int getSpanY()
  {
    return 1;
  }
  
  @Override
  public void onPause()
  {
    pauseUpdates();
  }
  
  @Override
  public void onResume()
  {
    resumeUpdates();
  }
  
  @Override
  public void onAdded(boolean paramBoolean)
  {
    setOnClickListener(this);
    resumeUpdates();
  }
  
  @Override
  public void onRemoved(boolean paramBoolean)
  {
    this.monitor.unregister();
    this.monitor.cancelRefresh();
    // Marks the view paused without stopping the controller, so a later onAdded or onResume
    // registers the monitor again.
    this.paused = true;
  }
  
  @Override
  protected boolean onActivated()
  {
    this.monitor.scheduleRefresh();
    return super.onActivated();
  }
  
  @Override
  protected boolean onDeactivated()
  {
    this.monitor.cancelRefresh();
    return super.onDeactivated();
  }
  
  @Override
  public void onDestroy()
  {
    this.monitor.unregister();
    this.monitor.cancelRefresh();
    // After this, applyTheme and pauseUpdates skip the controller because they check for null.
    this.controller = null;
  }
  
  @Override
  public void onClick(View paramView)
  {
    StatReporter.reportCounter("H0");
    this.monitor.sendFlash();
  }
  
  @Override
  public boolean onLongClick(View paramView)
  {
    // Routes through performLongClick so that longPressed is set and the release animation is
    // skipped.
    return performLongClick();
  }
  
  @Override
  public void onScreenOn() {}
  
  @Override
  public void onScreenOff() {}
  
  @Override
  public void onCloseSystemDialogs() {}
  
  private void pauseUpdates()
  {
    if (!this.paused)
    {
      this.paused = true;
      if (this.controller != null) {
        // The controller's start is called only when the view actually moves from running to
        // paused.
        this.controller.start();
      }
      this.monitor.unregister();
      this.monitor.cancelRefresh();
    }
  }
  
  private void resumeUpdates()
  {
    if (this.paused)
    {
      this.paused = false;
      this.monitor.register();
      this.monitor.refreshFreeMem();
    }
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // The parent's result is always returned unchanged; the switch only adds side effects.
    boolean bool = super.dispatchTouchEvent(paramMotionEvent);
    // The low byte is the action: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
    switch (paramMotionEvent.getAction() & 0xFF)
    {
    case 0: 
      if (IconView.pressAnimationEnabled) {
        animatePress(true);
      }
      return bool;
    case 1: 
      cancelLongPress();
      if (IconView.pressAnimationEnabled) {
        animatePress(false);
      }
      return bool;
    case 3: 
      cancelLongPress();
      // A cancel drops the long-press mark and any running animation without playing the release
      // animation; touchActive is left as it was.
      this.longPressed = false;
      clearAnimation();
      return bool;
    default: 
      return bool;
    }
  }
  
  private void animatePress(boolean paramBoolean)
  {
    if (paramBoolean) {
      // Marks that a press animation started, so the matching release animates back.
      this.touchActive = true;
    } else {
      // No release animation after a long press or without a press
      if ((!this.touchActive) || (this.longPressed))
      {
        this.longPressed = false;
        return;
      }
      this.touchActive = false;
    }
    clearAnimation();
    startAnimation(AnimationFactory.createPressAnimation(paramBoolean));
  }
  
  @Override
  public boolean performLongClick()
  {
    this.longPressed = true;
    // Stops the press animation before the long click is handled.
    clearAnimation();
    return super.performLongClick();
  }
  
  @Override
  public boolean isFlagSet(int paramInt)
  {
    ItemInfo localWorkspaceItem = (ItemInfo)getTag();
    // This returns false only when the tag's screen equals the argument; with screen 2,
    // isFlagSet(2) is false and isFlagSet(3) is true.
    return (paramInt == -1) || (localWorkspaceItem == null) || (paramInt != localWorkspaceItem.screen);
  }
  
  @Override
  public int getProgress()
  {
    // Requires the tag to be a non-null ItemInfo.
    return ((ItemInfo)getTag()).screen;
  }
  
  @Override
  public ContentViewCallback getContentView()
  {
    return this.controller;
  }
  
  @Override
  public Drawable getIconDrawable()
  {
    DefaultContentView localDefaultContentView = this.controller.getContentView();
    // Null when the holder has no content view yet.
    return localDefaultContentView == null ? null : localDefaultContentView.getIcon();
  }
  
  @Override
  public void update(long paramLong1, long paramLong2) {}
  
  @Override
  public void refresh()
  {
    // Free memory is read again first; then the cached bitmap is dropped so the redraw does not
    // reuse it.
    this.monitor.refreshFreeMem();
    destroyDrawingCache();
    invalidate();
  }
  
  @Override
  public boolean isPaused()
  {
    return this.paused;
  }
  
  @Override
  public String getWidgetViewType()
  {
    return "taskmanager";
  }

  @Override
  public void applyTheme(WidgetTheme theme) {
	  // A theme reaches the holder only while it exists, that is, before onDestroy.
	  if(controller != null){
		  controller.setDataProvider(theme);
	  }
  }
}
