/*
 * Animation callback that slides one cell from a start point to an end point. Each update writes
 * an interpolated position into the CellInfo and relayouts the view. On a normal end the cell is
 * marked settled. Whether the animation ended or was cancelled, the entry is removed from the
 * layout's cellAnimators map.
 */
package com.qihoo360.minilauncher.screens;

import android.view.View;

import unnamed.AnimationCallback;
import unnamed.CellInfo;
import unnamed.LayoutUtils;

public class WorkspaceCellLayout$1 implements AnimationCallback {

    final WorkspaceCellLayout layout;
    final CellInfo cellInfo;
    final int startX;
    final int endX;
    final int startY;
    final int endY;
    final View view;
    boolean cancelled;
    boolean needsInvalidate;

    WorkspaceCellLayout$1(WorkspaceCellLayout layout, CellInfo cellInfo, int startX, int endX, int startY, int endY, View view) {
        this.layout = layout;
        this.cellInfo = cellInfo;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.view = view;
        cancelled = false;
        // Decided once at construction, so every frame follows the same invalidate choice.
        needsInvalidate = LayoutUtils.needsParentInvalidate(layout);
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void onEnd() {
        if (!cancelled) {
            cellInfo.animationSettled = true;
            view.requestLayout();
            if (needsInvalidate) {
                layout.invalidate();
            }
        }
        // This runs even after a cancel, so a cancelled animation never stays registered for the
        // cell.
        if (layout.cellAnimators.containsKey(cellInfo)) {
            layout.cellAnimators.remove(cellInfo);
        }
    }

    @Override
    public void onStart() {}

    @Override
    public void onUpdate(float ratio, float value) {
        // Linear interpolation truncated toward zero. With startX 0, endX 100 and ratio 0.25, x
        // becomes 25, and at ratio 1 it lands exactly on endX.
        cellInfo.x = (int) ((float) startX * (1.0F - ratio) + (float) endX * ratio);
        cellInfo.y = (int) ((float) startY * (1.0F - ratio) + (float) endY * ratio);
        view.requestLayout();
        if (needsInvalidate) {
            layout.invalidate();
        }
    }
}
