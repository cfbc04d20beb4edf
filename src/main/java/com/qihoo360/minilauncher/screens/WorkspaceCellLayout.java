package com.qihoo360.minilauncher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.minilauncher.CellLayout;

import java.util.HashMap;

import unnamed.CellShiftAnimation;
import unnamed.FrameTicker;
import unnamed.LauncherPrefs;

/**
 * One page of the desktop: a CellLayout whose grid size is the home layout chosen in the
 * settings. While an item is dragged over it, the items in the way are moved aside.
 */
public class WorkspaceCellLayout extends CellLayout {

    private final HashMap<CellLayout.LayoutParams, FrameTicker> moveAnimators = new HashMap<CellLayout.LayoutParams, FrameTicker>();
    private final HashMap<View, CellShiftAnimation> shiftAnimations = new HashMap<View, CellShiftAnimation>();
    private final int[] sourceCenter = new int[2];
    private final int[] targetCenter = new int[2];

    public WorkspaceCellLayout(Context context) {
        super(context);
    }

    public WorkspaceCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static HashMap<CellLayout.LayoutParams, FrameTicker> getMoveAnimators(WorkspaceCellLayout layout) {
        return layout.moveAnimators;
    }

    public static HashMap<View, CellShiftAnimation> getShiftAnimations(WorkspaceCellLayout layout) {
        return layout.shiftAnimations;
    }

    public static int[] getSourceCenterBuffer(WorkspaceCellLayout layout) {
        return layout.sourceCenter;
    }

    public static int[] getSourceCenterXBuffer(WorkspaceCellLayout layout) {
        return layout.sourceCenter;
    }

    public static int[] getSourceCenterYBuffer(WorkspaceCellLayout layout) {
        return layout.sourceCenter;
    }

    public static int[] getTargetCenterBuffer(WorkspaceCellLayout layout) {
        return layout.targetCenter;
    }

    public static int[] getTargetCenterXBuffer(WorkspaceCellLayout layout) {
        return layout.targetCenter;
    }

    public static int[] getTargetCenterYBuffer(WorkspaceCellLayout layout) {
        return layout.targetCenter;
    }

    /**
     * The grid as {rows, columns}: the home layout of the settings.
     */
    public int[] getCellSpan() {
        return LauncherPrefs.getHomeLayoutSizes(getContext());
    }

    @Override
    public int[] computeCellCount() {
        return getCellSpan();
    }

    /**
     * The cell nearest to the pixel position where an item of spanX by spanY cells fits, the
     * dragged view's own cells counting as free; {-1, -1} when none is free. The result goes into
     * result when one is given.
     */
    public int[] findReorderCell(int pixelX, int pixelY, int spanX, int spanY, int minSpanX, int minSpanY, View dragView,
            int[] result, int[] resultSpan, int mode) {
        if (result == null) {
            result = new int[2];
        }
        markOccupiedCells(getCountX(), getCountY(), tmpOccupied, dragView);
        int bestX = -1;
        int bestY = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= getCountY(); y++) {
            for (int x = 0; x + spanX <= getCountX(); x++) {
                if (!isFree(x, y, spanX, spanY)) {
                    continue;
                }
                cellSpanToCenterPoint(x, y, spanX, spanY, targetCenter);
                double distance = Math.hypot(targetCenter[0] - pixelX, targetCenter[1] - pixelY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestX = x;
                    bestY = y;
                }
            }
        }
        result[0] = bestX;
        result[1] = bestY;
        if (resultSpan != null) {
            resultSpan[0] = bestX < 0 ? -1 : spanX;
            resultSpan[1] = bestY < 0 ? -1 : spanY;
        }
        return result;
    }

    private boolean isFree(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (tmpOccupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Puts back the items that were moved aside for a drag that has left.
     */
    public void resetReorder() {
        for (CellShiftAnimation shift : new java.util.ArrayList<CellShiftAnimation>(shiftAnimations.values())) {
            CellShiftAnimation.cancelShift(shift);
        }
        shiftAnimations.clear();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.hasOverride) {
                lp.hasOverride = false;
                getChildAt(i).requestLayout();
            }
        }
        invalidate();
    }

    @Override
    public void onDragEnded() {
        resetReorder();
    }
}
