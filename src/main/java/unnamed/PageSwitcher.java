/*
 * Reorders pages while one page is dragged. The dragged page's original index is activeIndex and
 * the slot it hovers over is currentIndex; pages between the two are drawn one slot over by
 * fill-after TranslateAnimations rather than moved in the model. selectTarget schedules a delayed
 * switch through PageSwitchHandler, which shifts pages and updates currentIndex. endDrag commits
 * the move through onPageMoved and animates the dropped page into place. setCurrentIndex should
 * run before dragging; if it has not, endDrag derives the active index from the dragged view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;

public abstract class PageSwitcher {
	/**
	 * Slot the dragged page is over; shared with PageSwitchHandler.
	 */
	int currentIndex;
	/**
	 * Original index of the dragged page, or -1 when no drag is active.
	 */
	private int activeIndex = -1;
	/**
	 * Target of the switch waiting in the handler, or null; it prevents scheduling the same target
	 * again.
	 */
	Integer pendingIndex;

	private long switchDelay = 200; // work pending for 200ms;
	private long animDuration = 200; // default animation duration
	private Handler handler = new PageSwitchHandler(this);
	/**
	 * Latest scheduled destination. The handler ignores a message whose target differs from it,
	 * and -1 lets any message through.
	 */
	int targetIndex;

	public abstract int getPageCount();

	public abstract View getPageView(int id);

	public abstract int[] getPageOffset(int id);

	public abstract int[] getTargetOffset(int id);

	public abstract void onPageMoved(int src, int dst);

	public abstract int indexOfView(View view);

	/**
	 * May return null, in which case resolveTarget keeps currentIndex.
	 */
	public abstract Integer findIndexAt(int screenX, int screenY);

	public abstract boolean isValidIndex(int index);

	public abstract void updateLayout();

	/**
	 * shift every page between <start> and <end> by one position
	 * 
	 * @param start
	 * @param end
	 */
	protected void shiftPages(int start, int end) {
		// Moves each page in the range one slot toward start: for start=1, end=3, pages 2 and 3
		// each move left one slot.
		if (start < end) {
			for (int n = start; n < end; n++) {
				shiftPage(n + 1, n);
			}
		} else if (start > end) {
			// For start > end, each page also moves one slot toward start: start=3, end=1 moves
			// page 2 to slot 3 and page 1 to slot 2. Equal values do nothing.
			for (int n = start; n > end; n--) {
				shiftPage(n - 1, n);
			}
		}
	}

	protected void shiftPage(int view_index, int target_index) {
		int[] offset = new int[2];
		int[] final_offset = new int[2];
		int index;

		// A slot between currentIndex and activeIndex already shows a neighbour shifted by one, so
		// the view drawn there is picked; e.g. with activeIndex 1 and currentIndex 3, slot 2 shows
		// page 3.
		if (view_index >= Math.min(currentIndex, activeIndex)
				&& view_index <= Math.max(currentIndex, activeIndex)) {
			if (currentIndex > activeIndex) {
				index = view_index + 1;
			} else if (currentIndex < activeIndex) {
				index = view_index - 1;
			} else {
				index = view_index;
			}
		} else {
			index = view_index;
		}
		// Offsets are relative to the chosen view's own layout position, so the animation starts
		// where the view is drawn (slot view_index) and ends at slot target_index. A target equal
		// to index ends at 0, its home slot.
		int[] originOffset = getPageOffset(index);
		int[] view_offset = getPageOffset(view_index);
		int[] target_offset = getPageOffset(target_index);
		offset[0] = view_offset[0] - originOffset[0];
		offset[1] = view_offset[1] - originOffset[1];

		final_offset[0] = target_offset[0] - originOffset[0];
		final_offset[1] = target_offset[1] - originOffset[1];

		View view = getPageView(index);
		animateTranslation(view, offset, final_offset, false);
	}

	public void animateViewTo(int x, int y, int width, int height,
			int index, int target_index, boolean notify_parent) {
		// Made visible because updateViewPosition hides the active page with GONE.
		View view = getPageView(index);
		view.setVisibility(View.VISIBLE);
		int[] originOffset = getPageOffset(index);
		int[] targetOffset = getPageOffset(target_index);

		// Starts at the given point less width and height, relative to the page's layout origin,
		// and ends at the slot of target_index.
		int[] offset = { x - originOffset[0] - width,
				y - originOffset[1] - height };
		int[] target = { targetOffset[0] - originOffset[0],
				targetOffset[1] - originOffset[1] };

		animateTranslation(view, offset, target, true);
	}

	protected void animateTranslation(View view, int[] offset, int[] target,
			boolean notifyParent) {
		if (view != null) {
			view.requestLayout();
			TranslateAnimation ta = new TranslateAnimation(offset[0],
					target[0], offset[1], target[1]);
            // Fill-after keeps the view at its translated end position once the animation
            // finishes.
            ta.setFillAfter(true);
            // PageAnimationListener receives this switcher and the notify flag.
            ta.setAnimationListener(new PageAnimationListener(this, notifyParent));
            ta.setDuration(animDuration);
            view.startAnimation(ta);
            if (notifyParent) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    ((View) parent).invalidate();
                }
            }
        }
    }

	protected void scheduleSwitch(int destIndex) {
		// Only one switch waits at a time, so a newer target replaces the older message.
		handler.removeMessages(1);
		Bundle data = new Bundle();
		data.putInt("target_location", destIndex);
		// Set before sending so the handler accepts this message.
		targetIndex = destIndex;
		Message message = MathUtils.obtainMessage(handler, 1, data,
				null);
		// The switch fires after switchDelay (default 200 ms) unless it is cancelled or replaced.
		handler.sendMessageDelayed(message, switchDelay);
	}

	public boolean isActiveIndexValid() {
        // Accepts 0 through pageCount + 1; the upper value is the slot moveToNext sets.
        return activeIndex <= getPageCount() + 1 && activeIndex >= 0;
    }

    public void updateViewPosition(View view, int index) {
        // The dragged page itself is hidden.
        if (index == activeIndex) {
            view.setVisibility(View.GONE);
        } else if (isActiveIndexValid()) {
            view.requestLayout();
            view.clearAnimation();
            int targetIndex;
            // An index above activeIndex and at most currentIndex is drawn one slot earlier, and
            // an index from currentIndex up to below activeIndex one slot later; e.g. with active
            // 1 and current 3, index 2 goes to slot 1. Other views return with their animation
            // cleared.
            if (currentIndex >= index && activeIndex < index) {
                targetIndex = index - 1;
            } else if (currentIndex <= index && activeIndex > index) {
                targetIndex = index + 1;
            } else {
                return;
            }

            int fromOffset[] = getPageOffset(index);
            int toOffset[] = getPageOffset(targetIndex);

            // A zero-duration, fill-after move places the view at its shifted slot at once.
            TranslateAnimation ta = new TranslateAnimation(0, toOffset[0]
                    - fromOffset[0], 0, toOffset[1] - fromOffset[1]);
            ta.setFillAfter(true);
            ta.setDuration(0);
            view.startAnimation(ta);
        }
    }

    public void moveToNext() {
        // Places the active slot one past the page count, the value isAtEnd tests for.
        setCurrentIndex(getPageCount() + 1, false);
    }

    public void setCurrentIndex(int activeIndex, boolean loopWhenInvalid) {
        // With loopWhenInvalid, indices outside 0..pageCount become 0; otherwise they are stored
        // as given.
        if (loopWhenInvalid && (activeIndex > getPageCount() || activeIndex < 0)) {
            activeIndex = 0;
        }
        this.activeIndex = activeIndex;
        // All three indices match afterwards, so no pages are shifted and the handler accepts the
        // next switch.
        currentIndex = this.activeIndex;
        targetIndex = this.activeIndex;
    }

    public void selectTarget(int screenX, int screenY) {
        applyTarget(resolveTarget(screenX, screenY));
    }

    private void applyTarget(Integer target) {
        if (target != null) {
            // Skips null targets, the target already pending, and the slot already current, so
            // hovering within one slot schedules nothing new.
            if (pendingIndex == null || !pendingIndex.equals(target)) {
                if (!target.equals(currentIndex)) {
                    pendingIndex = target;
                    scheduleSwitch(target);
                }
            }
        }
    }

    public void switchToActive() {
        scheduleSwitch(activeIndex);
    }

    public boolean endDrag(int screenX, int screenY, int offsetX, int offsetY, View viewDragging) {
        // Without a prior setCurrentIndex, the active index comes from the dragged view.
        if (activeIndex < 0) {
            int index = indexOfView(viewDragging);
            setCurrentIndex(index, true);
        }
        Integer at = resolveTarget(screenX, screenY);
        // The int and the Integer are compared numerically after unboxing.
        boolean isShifting = activeIndex != at;
        // These lookups happen before onPageMoved, so they use the arrangement at drop time.
        View view = getPageView(activeIndex);
        int[] old_position = getTargetOffset(activeIndex);
        int[] dst = getTargetOffset(at);
        shiftToIndex(at);
        // A switch still waiting in the handler is applied now, so all pages end in place.
        if (currentIndex != at) {
            shiftPages(currentIndex, at);
        }
        // The dragged page animates from the drop point, less the touch offset, to the target
        // slot, both relative to its old slot.
        int[] offset = { screenX - old_position[0] - offsetX,
                screenY - old_position[1] - offsetY };
        int[] target = { dst[0] - old_position[0], dst[1] - old_position[1] };
        animateTranslation(view, offset, target, true);
        // Clears any queued switch and ends the drag state.
        handler.removeMessages(1);
        activeIndex = -1;
        targetIndex = -1;
        return isShifting;
	}

	private void shiftToIndex(int index) {
		onPageMoved(activeIndex, index);
	}

	/**
	 * cancel any pending switch and reset the active index
	 */
	public void cancel() {
		handler.removeMessages(1);
		// currentIndex and pendingIndex are left unchanged.
		this.activeIndex = -1;
		this.targetIndex = -1;
	}

    /**
     * Unlike cancel, keeps activeIndex and targetIndex.
     */
    public void cancelScheduled() {
        handler.removeMessages(1);
    }

    public Integer resolveTarget(int screenX, int screenY) {
        Integer at = this.findIndexAt(screenX, screenY);
        // Outside any page, the target stays at the current slot.
        if (at == null) {
            at = this.currentIndex;
        }
        // An invalid index becomes pageCount + 1 when the active slot is already there, otherwise
        // pageCount; e.g. with 5 pages it becomes 5 unless activeIndex is 6.
        if (!this.isValidIndex(at)) {
            if (this.isAtEnd()) {
                at = this.getPageCount() + 1;
            } else {
                at = this.getPageCount();
            }
        }
        return at;
    }

    private boolean isAtEnd() {
        return activeIndex == getPageCount() + 1;
    }

    public void setSwitchDelay(long delay) {
        this.switchDelay = delay;
    }

    public void setAnimDuration(long duration) {
        this.animDuration = duration;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
