package com.qihoo360.minilauncher.features.quickaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.R;

import unnamed.ActionSectorHideTask;
import unnamed.ActionSectorSelectTask;
import unnamed.ActionSectorShowTask;
import unnamed.QuickAccessAnimationFactory;
import unnamed.GridPoint;
import unnamed.QuickAccessGroup;
import unnamed.SectorDrawable;

/**
 * The small ring in the popup's corner holding the section labels. A highlighted slice turns to the
 * selected section; tapping a label selects that section.
 */
public class ActionSector extends FrameLayout {

    /**
     * Hears the sector: whether it is up and taking taps, and which section the user picked.
     */
    public static class SectionListener {
        private final ActionSector sector;
        private boolean showing;

        SectionListener(ActionSector sector) {
            this.sector = sector;
        }

        /**
         * false ends the popup's closing: once the sector has gone, a closing popup is removed.
         */
        public void setShowing(boolean showing) {
            this.showing = showing;
            final Popup popup = sector.popup;
            if (!showing && popup != null && Popup.isClosing(popup)) {
                popup.setOpen(false);
            }
        }

        public boolean isShowing() {
            return showing;
        }

        public void onSelectionChanged(int oldIndex, int newIndex) {
            if (sector.popup != null) {
                sector.popup.moveToSection(oldIndex, newIndex);
            }
        }
    }

    private final SectionListener listener = new SectionListener(this);
    private Popup popup;
    private View sectorView;
    private SectionTextLayer textLayer;
    private boolean leftSide;
    private int itemCount;
    private int selectedIndex;
    private int pendingIndex = -1;
    private Runnable showTask;
    private Runnable hideTask;

    public ActionSector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sectorView = findViewById(R.id.action_selection);
        textLayer = (SectionTextLayer) findViewById(R.id.section_text);
    }

    void setPopup(Popup popup) {
        this.popup = popup;
    }

    /**
     * `side` true anchors the sector bottom-left. The labels come from the popup's sections, so
     * the popup must have its sections already.
     */
    void configure(boolean side, boolean shading) {
        leftSide = side;
        final QuickAccessGroup[] sections = popup.getSectionArray();
        itemCount = sections.length;
        final String[] labels = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            labels[i] = sections[i].getLabel(getContext());
        }
        final int inner = popup.getActionInnerSize();
        final int outer = popup.getActionOuterSize();
        Popup.setSideGravity(sectorView, side);
        Popup.setSideGravity(textLayer, side);
        setBackgroundDrawable(new SectorDrawable(0, outer, shading ? 0x26FFFFFF : 0xD8242424, side, null));
        // One slice per section, next to the horizontal edge; turning it puts it on a label.
        sectorView.setBackgroundDrawable(new SectorDrawable(inner, outer, 0xE6FFFFFF, side,
                Float.valueOf(90.0f / Math.max(1, itemCount))));
        sectorView.setVisibility(View.INVISIBLE);
        textLayer.setup(inner, outer, side, labels);
    }

    /**
     * Grows the sector out of its corner; the highlight turns to the selected section once it
     * has grown.
     */
    void animateIn() {
        removeCallbacks(hideTask);
        startAnimation(QuickAccessAnimationFactory.createScaleInAnimation(leftSide));
        listener.setShowing(true);
        showTask = new ActionSectorShowTask(this);
        postDelayed(showTask, 200);
    }

    /**
     * Shrinks the sector away; when it has gone the listener hears it is no longer showing.
     */
    void animateOut() {
        removeCallbacks(showTask);
        removeCallbacks(pendingSelect);
        sectorView.clearAnimation();
        sectorView.setVisibility(View.INVISIBLE);
        startAnimation(QuickAccessAnimationFactory.createDelayedHideAnimation(leftSide));
        hideTask = new ActionSectorHideTask(this);
        postDelayed(hideTask, 400);
    }

    void reset() {
        removeCallbacks(showTask);
        removeCallbacks(hideTask);
        removeCallbacks(pendingSelect);
        clearAnimation();
        if (sectorView != null) {
            sectorView.clearAnimation();
            sectorView.setVisibility(View.INVISIBLE);
        }
        pendingIndex = -1;
        listener.showing = false;
    }

    void setCurrentSection(int index) {
        selectedIndex = index;
    }

    public int getCurrentSection() {
        return selectedIndex;
    }

    void rotateTo(int from, int to, boolean animate) {
        animateSelection(from, to, !animate);
    }

    /**
     * Steps past the first or last section onto the one at the other end.
     */
    void rotateWrapped(boolean cw) {
        if (itemCount <= 0) {
            return;
        }
        final int from = selectedIndex;
        final int to = ((cw ? from - 1 : from + 1) + itemCount) % itemCount;
        animateSelection(from, to, false);
    }

    /**
     * Turns the highlight from one section to another and highlights the new label; immediate
     * jumps there without turning.
     */
    public void animateSelection(int from, int to, boolean immediate) {
        selectedIndex = to;
        sectorView.startAnimation(QuickAccessAnimationFactory.createRotateAnimation(from, to, immediate, leftSide));
        textLayer.selectItem(to, immediate);
    }

    private final Runnable pendingSelect = new ActionSectorSelectTask(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!listener.isShowing() || itemCount <= 0 || Popup.isClosing(popup)) {
            return false;
        }
        final GridPoint p = new GridPoint((int) event.getX(), (int) event.getY(), this, leftSide);
        final double distance = p.distanceFromOrigin();
        // Taps outside the label ring fall through, so the popup closes.
        if (distance < popup.getActionInnerSize() || distance > popup.getActionOuterSize()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final double degrees = Math.toDegrees(Math.atan2(p.y, Math.abs(p.x)));
            // Section 0 has the top slice, the last one the slice by the horizontal edge.
            final int slice = (int) (degrees / (90.0 / itemCount));
            pendingIndex = Math.max(0, Math.min(itemCount - 1, itemCount - 1 - slice));
            post(pendingSelect);
        }
        return true;
    }

    public static SectionListener getListener(ActionSector sector) {
        return sector.listener;
    }

    public static View getSectorView(ActionSector sector) {
        return sector.sectorView;
    }

    public static int getItemCount(ActionSector sector) {
        return sector.itemCount;
    }

    public static int getSelectedIndex(ActionSector sector) {
        return sector.selectedIndex;
    }

    public static int getPendingIndex(ActionSector sector) {
        return sector.pendingIndex;
    }
}
