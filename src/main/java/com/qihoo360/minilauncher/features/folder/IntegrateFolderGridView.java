/*
 * A vertically scrolling grid that lays out one list of top views in three columns, then a
 * divider, then bottom views in two columns, then a footer text. onMeasure sizes the cells and
 * works out bottomTop and totalHeight, and layoutGrid places children from those values. Touch
 * handling turns a vertical drag into overScrollBy calls and a release into a fling or spring back
 * on the shared OverScroller. Every scrollTo recomputes pullState from how far past the maximum
 * scroll the view sits, which drives the footer text and startRefresh. Static accessors expose
 * private state to code holding a view reference.
 */
package com.qihoo360.minilauncher.features.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.OverScroller;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.workspace.FolderAppIcon;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.AsyncWorkTask;
import unnamed.FolderGridCallback;
import unnamed.GridFinishRunnable;
import unnamed.GridNotifyRunnable;

public class IntegrateFolderGridView extends ViewGroup {
	/**
	 * Drives flings, spring backs and smooth scrolls; computeScroll reads its position back each
	 * frame.
	 */
	private OverScroller scroller;

	private int touchDownY;
	private int touchDownX;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private int cellSize;
	/**
	 * Half a cell, used as the upward over-scroll limit on short drags and when pull refresh is
	 * off.
	 */
	private int halfCell;
	/**
	 * Extra distance a fling may run past either scroll bound.
	 */
	private int flingOverScrollY;
	/**
	 * Over-scroll limit for drags: twice the footer height when pull refresh is on, otherwise
	 * halfCell.
	 */
	private int maxOverScroll;

	private ArrayList<View> topViews = new ArrayList<View>();
	private ArrayList<View> bottomViews = new ArrayList<View>();

	private int topColumns = 3;
	private int bottomColumns = 2;
	private int pageWidth;
	private int bottomCellWidth;
	private int dividerPaddingLeft;
	private VelocityTracker velocityTracker;
	private View divider;
	private TextView footerText;

	private int topContentHeight;// The height of the top content
	private int totalHeight;// The height of the all content
	/**
	 * Y where the divider is laid out; bottom views start right below the divider.
	 */
	private int bottomTop;

	private int scrollState = IDLE_STATE;// turn to dragging state if it's just
											// a vertical drag
	private boolean horizontalMoved = false;
	private long lastScrollTime;

	private static final int IDLE_STATE = 0;
	private static final int DRAGGING_STATE = 1;

	/**
	 * Holds one of the three constants below and is recomputed in every scrollTo.
	 */
	private int pullState = -1;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int UP_TO_DOWN = 0;
	private static final int PULL_TO_REFRESH = -1;

	private int footerHeight;
	private View refreshView;
	private boolean pullRefreshEnabled = true;
	private boolean loading;

	private boolean refreshPending = false;
	private Runnable refreshRunnable;

	private FolderGridCallback footerListener;
	private boolean dividerShown;

	public static FolderGridCallback getFooterListener(IntegrateFolderGridView view) {
		return view.footerListener;
	}

	/**
	 * Returns the value just assigned, as do the other static setters.
	 */
	public static boolean setLoading(IntegrateFolderGridView view, boolean loading) {
		return view.loading = loading;
	}

	public static boolean isLoading(IntegrateFolderGridView view) {
		return view.loading;
	}

	public static boolean setRefreshPending(IntegrateFolderGridView view, boolean pending) {
		return view.refreshPending = pending;
	}

	public static View getRefreshView(IntegrateFolderGridView view) {
		return view.refreshView;
	}

	public static boolean isRefreshPending(IntegrateFolderGridView view) {
		return view.refreshPending;
	}

	public static int getScrollState(IntegrateFolderGridView view) {
		return view.scrollState;
	}

	public static int getMaxScroll(IntegrateFolderGridView view) {
		return view.computeMaxScroll();
	}

	public static OverScroller getScroller(IntegrateFolderGridView view) {
		return view.scroller;
	}

	public static TextView getFooterText(IntegrateFolderGridView view) {
		return view.footerText;
	}

	public IntegrateFolderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		cellSize = FolderAppIcon.getFolderHeight(context);
		halfCell = cellSize / 2;
		flingOverScrollY = cellSize / 2;

		setOverScrollMode(OVER_SCROLL_ALWAYS);
		topColumns = 3;
		bottomColumns = 2;
	}

	/**
	 * Aborting the scroller first stops computeScroll from moving the view away from 0 again.
	 */
	public void reset() {
		removeTopViews();
		removeBottomViews();

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scrollTo(0, 0);

		loading = false;
		refreshPending = false;
	}

	private void removeTopViews() {
		final int size = topViews.size();
		for (int i = 0; i < size; ++i) {
			removeView(topViews.get(i));
		}
		topViews.clear();
	}

	private void removeBottomViews() {
		final int size = bottomViews.size();
		for (int i = 0; i < size; ++i) {
			removeView(bottomViews.get(i));
		}

		bottomViews.clear();
	}

	/**
	 * Top views take child indexes 0 to size-1, ahead of every other child.
	 */
	public void setTopViews(Collection<View> views) {
		removeTopViews();

		topViews.addAll(views);
		final int size = topViews.size();
		for (int i = 0; i < size; ++i) {
			addView(topViews.get(i), i);
		}
	}

	public ArrayList<View> getTopViews() {
		return topViews;
	}

	/**
	 * Indexes start at topViews.size() + 1, leaving one child slot between the top and bottom
	 * views.
	 */
	public void setBottomViews(Collection<View> views) {
		removeBottomViews();

		bottomViews.addAll(views);
		final int size = bottomViews.size();
		final int start = topViews.size();
		for (int i = 0; i < size; ++i) {
			addView(bottomViews.get(i), start + 1 + i);
		}
	}

	/**
	 * Inserted after all top and bottom views plus the one slot between them, so it becomes the
	 * last bottom child.
	 */
	public void addBottomView(View child) {
		addView(child, topViews.size() + bottomViews.size() + 1);
		bottomViews.add(child);
	}

	public ArrayList<View> getBottomViews() {
		return bottomViews;
	}

	public int getTopColumns() {
		return topColumns;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public int getCellSize() {
		return cellSize;
	}

	public int getBottomTop() {
		return bottomTop;
	}

	public int getDividerPaddingLeft() {
		return dividerPaddingLeft;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		divider = findViewById(R.id.folder_page_grid_divider);
		refreshView = findViewById(R.id.folder_prompt_refresh);
		footerText = (TextView) findViewById(R.id.folder_page_grid_footer);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a 720 px wide view gives 240 px top cells and 360 px bottom cells.
		pageWidth = (int) (1f * selfWidth / topColumns);
		bottomCellWidth = (int) (1f * selfWidth / bottomColumns);

		dividerPaddingLeft = divider.getPaddingLeft();

		final int topSize = topViews.size();
		final int bottomSize = bottomViews.size();
		// With both lists empty the default measure is used, and only divider, footer and the
		// over-scroll values are refreshed.
		if (topSize == 0 && bottomSize == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			measureChild(divider, widthMeasureSpec, heightMeasureSpec);
			measureChild(footerText, widthMeasureSpec, heightMeasureSpec);
			bottomTop = getMeasuredHeight() - divider.getHeight();
			if (pullRefreshEnabled) {
				footerHeight = footerText.getMeasuredHeight();
				maxOverScroll = footerHeight * 2;
			} else {
				footerHeight = 0;
				maxOverScroll = halfCell;
			}
			return;
		}

		final int pageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
		final int bottomCellWidthMeasureSpec = MeasureSpec.makeMeasureSpec(bottomCellWidth, MeasureSpec.EXACTLY);
		final int itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < topSize; ++i) {
			topViews.get(i).measure(pageWidthMeasureSpec, itemHeightMeasureSpec);
		}

		for (int i = 0; i < bottomSize; ++i) {
			bottomViews.get(i).measure(bottomCellWidthMeasureSpec, itemHeightMeasureSpec);
		}

		measureChild(divider, widthMeasureSpec, heightMeasureSpec);
		measureChild(footerText, widthMeasureSpec, heightMeasureSpec);

		// Now, we need to got the RealHeight.
		final int topRow = (topSize - 1) / topColumns + 1;
		topContentHeight = topRow * cellSize;

		// Leaves half a cell of space below the top rows before the divider.
		int height = topContentHeight + cellSize / 2;
		int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

		int tmpOffset = bottomViews.size() > 0 ? cellSize : 0;
		// Pushes the divider down so that the divider plus one bottom row end at the view's
		// bottom. Example: cellSize 100, top content 300, divider 20, view 800, bottom views
		// present gives 350 + 20 + 100 = 470 < 800, so bottomTop = 800 - 100 - 20 = 680.
		if (height + divider.getMeasuredHeight() + tmpOffset < selfHeight) {
			height = selfHeight - tmpOffset - divider.getMeasuredHeight();
		} else if (height + divider.getMeasuredHeight() < selfHeight) {
			height = selfHeight - divider.getMeasuredHeight();
		} else if (height < selfHeight) {
			height = selfHeight;
		}

		bottomTop = height;
		int bottomRow = bottomSize > 0 ? (bottomSize - 1) / bottomColumns + 1 : 0;
		int bottomHeight = bottomRow * cellSize;
		totalHeight = bottomTop + divider.getMeasuredHeight() + bottomHeight;
		// The view keeps the height it was given; totalHeight is the scrollable content height
		// used by computeVerticalScrollRange.
		setMeasuredDimension(selfWidth, selfHeight);

		if (pullRefreshEnabled) {
			footerHeight = footerText.getMeasuredHeight();
			maxOverScroll = footerHeight * 2;
		} else {
			footerHeight = 0;
			maxOverScroll = halfCell;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Clamping happens only while idle, so layout during a drag does not snap the position
		// back.
		layoutGrid();

		updateFooterState(getScrollY());

		if (scrollState == IDLE_STATE) {
			// Keeps the scroll within content that may have shrunk since the last layout.
			int newY = clampScroll(getScrollY(), getHeight() - mPaddingBottom - mPaddingTop, totalHeight);
			scrollTo(0, newY);
		}
	}

	public void layoutGrid() {
		final int topSize = topViews.size();
		final int bottomSize = bottomViews.size();
		int x = 0;
		int y = 0;
		for (int i = 0; i < topSize; ++i) {
			View child = topViews.get(i);
			child.layout(x, y, x + pageWidth, y + cellSize);
			x += pageWidth;
			// Every topColumns items the row advances and x returns to the left edge.
			if ((i + 1) % topColumns == 0) {
				y += cellSize;
				x = 0;
			}
		}

		int top = bottomTop;
		int right = divider.getMeasuredWidth();
		int bottom = top + divider.getMeasuredHeight();
		divider.layout(0, top, right, bottom);

		y = divider.getBottom();
		x = 0;
		for (int i = 0; i < bottomSize; ++i) {
			View child = bottomViews.get(i);
			child.layout(x, y, x + bottomCellWidth, y + cellSize);
			x += bottomCellWidth;
			if ((i + 1) % bottomColumns == 0) {
				y += cellSize;
				x = 0;
			}
		}

		// A partly filled last row has not advanced y yet: 3 items in 2 columns advance y once in
		// the loop and once here, so the footer sits below both rows.
		if (bottomSize > 0 && bottomSize % bottomColumns > 0) {
			y += cellSize;
		}

		int left = 0;
		top = y;
		right = footerText.getMeasuredWidth();
		bottom = y + footerText.getMeasuredHeight();
		footerText.layout(left, top, right, bottom);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;

		// After a horizontal move, non-down events are left to the parent until the next down.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && horizontalMoved) {
			return false;
		}

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (isLoading(this)) {
				setRefreshPending(this, false);
			}
			touchDownY = (int) ev.getY();
			touchDownX = (int) ev.getX();
			horizontalMoved = false;
			// A down during a running fling stops it and intercepts at once, so the finger catches
			// the content.
			if (scroller.isFinished()) {
				scrollState = IDLE_STATE;
			} else {
				scroller.abortAnimation();
				scrollState = DRAGGING_STATE;
				requestDisallowParentIntercept(true);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			final int currentY = (int) ev.getY();
			final int yDiff = (int) Math.abs(ev.getY() - touchDownY);
			final int xDiff = (int) Math.abs(ev.getX() - touchDownX);
			// Vertical only when past touch slop and larger than the horizontal travel.
			boolean yMoved = yDiff > touchSlop && yDiff > xDiff;
			boolean xMoved = xDiff > touchSlop;
			if (yMoved) {
				scrollState = DRAGGING_STATE;
				// Resetting the anchor makes the first drag step start from here instead of
				// jumping by the slop.
				touchDownY = currentY;
				requestDisallowParentIntercept(true);
			} else if (xMoved) {
				horizontalMoved = true;
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			scrollState = IDLE_STATE;
			break;
		}

		// Events are taken from children only once a vertical drag is under way.
		intercept = scrollState != IDLE_STATE;

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is created lazily and released in resetTouch at the end of each gesture.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (isLoading(this)) {
				setRefreshPending(this, false);
			}
			touchDownY = (int) ev.getY();
			touchDownX = (int) ev.getX();
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			break;

		case MotionEvent.ACTION_MOVE:
			final int currentY = (int) ev.getY();

			// Starts the drag here too, for gestures onInterceptTouchEvent did not claim.
			if (scrollState == IDLE_STATE) {
				final int yDiff = Math.abs(currentY - touchDownY);
				final int xDiff = (int) Math.abs(ev.getX() - touchDownX);
				boolean yMoved = yDiff > touchSlop && yDiff > xDiff;

				if (yMoved) {
					scrollState = DRAGGING_STATE;
					touchDownY = currentY;
					requestDisallowParentIntercept(true);
				}
			}
			if (scrollState == DRAGGING_STATE) {
				int dY = currentY - touchDownY;
				int oldY = getScrollY();
				// Finger moving down lowers the scroll; the upward over-scroll allowance is
				// maxOverScroll only when the current scroll exceeds this step, otherwise
				// halfCell.
				if (dY > 0) {
					// overScrollBy returns true when it clamped, and clearing the tracker keeps a
					// clamped drag from becoming a fling on release.
					if (overScrollBy(0, -dY, 0, getScrollY(), 0, computeMaxScroll(), 0, oldY > dY ? maxOverScroll : halfCell, true)) {
						velocityTracker.clear();
					}
				} else if (dY < 0) {
					if (overScrollBy(0, -dY, 0, getScrollY(), 0, computeMaxScroll(), 0, maxOverScroll, true)) {
						velocityTracker.clear();
					}
				}

				// Each move scrolls by the delta since the previous event, not since the down.
				touchDownY = currentY;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (scrollState == DRAGGING_STATE) {
				if (scroller.springBack(0, getScrollY(), 0, 0, 0, computeMaxScroll())) {
					invalidate();
				}
			}
			resetTouch();
			break;

		case MotionEvent.ACTION_UP:
			if (scrollState == DRAGGING_STATE) {
				VelocityTracker velTracker = velocityTracker;
				velTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final float currentVelo = velTracker.getYVelocity();
				int maxScroll = computeMaxScroll();
				// Past the refresh threshold and not yet loading, the settle bound is raised by
				// footerHeight so the footer stays in view.
				if (pullState == RELEASE_TO_REFRESH && !loading) {
					maxScroll += footerHeight;
				}
				if (Math.abs(currentVelo) > minFlingVelocity) {
					scroller.fling(0, getScrollY(), 0, (int) -currentVelo, 0, 0, 0, maxScroll, 0, flingOverScrollY);
					invalidate();
				} else if (scroller.springBack(0, getScrollY(), 0, 0, 0, maxScroll)) {
					invalidate();
				}

				// Runs after the fling or spring back has started; startRefresh makes its own
				// checks.
				if (pullState == RELEASE_TO_REFRESH) {
					startRefresh();
				}
			}

			resetTouch();

			break;
		}

		return true;
	}

	private void resetTouch() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		scrollState = IDLE_STATE;
		horizontalMoved = false;
	}

	private void requestDisallowParentIntercept(boolean disallowIntercept) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if (!scroller.isFinished()) {
			mScrollX = scrollX;
			mScrollY = scrollY;

			if (clampedY) {
				scroller.springBack(mScrollX, mScrollY, 0, 0, 0, computeMaxScroll());
			}
		} else {
			scrollTo(scrollX, scrollY);
		}
		awakenScrollBars();
	}

	/** Scrolls smoothly by dx, dy from where the grid is now; computeScroll carries it out. */
	public void startScroll(int dx, int dy) {
		scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's Y and asks for another frame until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			awakenScrollBars();
			postInvalidate();
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		// With pull refresh the range covers bottom views; without it, only the top content.
		if (pullRefreshEnabled) {
			return totalHeight > 0 ? totalHeight : super.computeVerticalScrollRange();
		} else {
			return topContentHeight > 0 ? topContentHeight : super.computeVerticalScrollRange();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);

		int max = computeMaxScroll();
		int last = pullState;
		// Example with max 400 and footerHeight 40: y at least 440 is RELEASE_TO_REFRESH, 401 to
		// 439 UP_TO_DOWN, up to 400 PULL_TO_REFRESH.
		if (y >= footerHeight + max) {
			pullState = RELEASE_TO_REFRESH;
			// Text changes only on a state change and not while loading, which keeps the loading
			// text in place.
			if (!loading && last != pullState) {
				footerText.setText(R.string.folder_promotion_tip_2);
			}
		} else if (y > max) {
			pullState = UP_TO_DOWN;
			if (!loading && last != pullState) {
				footerText.setText(R.string.folder_promotion_tip_1);
			}
		} else {
			pullState = PULL_TO_REFRESH;
			if (!loading && last != pullState) {
				footerText.setText(R.string.folder_promotion_tip_1);
			}
		}

		updateFooterState(y);
	}

	private void updateFooterState(int scrollY) {
		boolean scrolled = scrollY > 0;
		// True while top content below the current scroll is taller than the area above the
		// divider.
		boolean scrollEnabled = topContentHeight - scrollY > getHeight() - divider.getMeasuredHeight();
		if (!pullRefreshEnabled) {
			scrollEnabled = false;
		}

		if (footerListener != null) {
			footerListener.onDragStateChanged(scrolled, scrollEnabled);
		}

		if (!pullRefreshEnabled) {
			divider.setVisibility(View.INVISIBLE);
		} else if (bottomTop - scrollY > getHeight() - divider.getMeasuredHeight()) {
			divider.setVisibility(View.INVISIBLE);
			dividerShown = false;

			if (footerListener != null) {
				footerListener.onScrollEnabledChanged(false);
			}
		} else if (bottomTop - scrollY < getHeight() - divider.getMeasuredHeight()) {
			divider.setVisibility(View.VISIBLE);
			dividerShown = true;

			if (footerListener != null) {
				footerListener.onScrollEnabledChanged(true);
			}
		}
	}

	private int computeMaxScroll() {
		int max = computeVerticalScrollRange() - getHeight();
		max = max > 0 ? max : 0;
		// Example: range 1200, height 800, footerHeight 40, loading gives 440; the extra footer
		// height while loading keeps the footer reachable.
		return (loading ? footerHeight : 0) + max;
	}

	public final void smoothScrollBy(int dx, int dy) {
		if (getChildCount() == 0) {
			return;
		}
		// More than 250 ms since the last call animates to a clamped target; calls closer together
		// jump at once with scrollBy.
		long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
		if (duration > 250) {
			int maxScroll = computeMaxScroll();
			final int scrollY = mScrollY;
			// Example: scrollY 100, dy 500, max 400 gives target 400 and dy 300.
			final int newScrollY = Math.max(0, Math.min(scrollY + dy, maxScroll));
			dy = newScrollY - scrollY;
			scroller.startScroll(0, scrollY, 0, dy);
			postInvalidate();
		} else {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			scrollBy(dx, dy);
		}
		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}

	public void setPullRefreshEnabled(boolean enable) {
		pullRefreshEnabled = enable;
		// Over-scroll limits and footerHeight are worked out again in the next measure.
		requestLayout();

		footerText.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);

		if (divider != null) {
			divider.setVisibility(View.VISIBLE);
		}
		updateFooterState(getScrollY());
	}

	public void setFooterVisibilityChangeListener(FolderGridCallback listener) {
		footerListener = listener;
	}

	public void startRefresh() {
		// Runs only once per load, only with a listener set and pull refresh on.
		if (!loading && footerListener != null && pullRefreshEnabled) {
			loading = true;
			footerText.setText(R.string.global_loading);

			// Spins the refresh view around its centre, one turn per second, repeating until
			// cleared.
			Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(1000);
			animation.setRepeatCount(-1);
			animation.setInterpolator(new LinearInterpolator());
			refreshView.startAnimation(animation);

			// loading is already true, so computeMaxScroll here includes footerHeight and the
			// scroll ends with the footer in view.
			if (scrollState == IDLE_STATE) {
				int from = getScrollY();
				int to = computeMaxScroll();
				smoothScrollBy(0, to - from);
			}

			// The task is built on this view and handed to AsyncWorkTask.execute.
			AsyncWorkTask.execute(new GridNotifyRunnable(this));

			refreshPending = true;
		}
	}

	public void postRefresh() {
		// One GridFinishRunnable is created on first use and reused for later posts.
		if (refreshRunnable == null) {
			refreshRunnable = new GridFinishRunnable(this);
		}
		post(refreshRunnable);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// With the divider hidden, children are not drawn in the strip of divider height at the
		// view's bottom.
		final boolean clipDivider = !dividerShown && pullRefreshEnabled;
		final int scrollY = getScrollY();
		if (clipDivider) {
			canvas.save();
			canvas.clipRect(0, scrollY, getWidth(), getHeight() + scrollY - divider.getHeight());
		}
		super.dispatchDraw(canvas);
		if (clipDivider) {
			canvas.restore();
		}
	}

	/**
	 * Clamps scroll to 0..contentSize - clientSize. Example: content 1000, client 800 gives max
	 * 200, so 250 becomes 200 and -10 becomes 0.
	 */
	private static int clampScroll(int scroll, int clientSize, int contentSize) {
		final int scrollX = scroll;
		final int clientSizeX = clientSize;
		final int scrollRangeX = contentSize;
		final int maxX = scrollRangeX > clientSizeX ? scrollRangeX - clientSizeX : 0;
		if (maxX <= 0 || scrollX < 0) {
			scroll = 0;
		} else if (scrollX > maxX) {
			scroll = scroll - (scrollX - maxX);
		}

		return scroll;
	}
}
