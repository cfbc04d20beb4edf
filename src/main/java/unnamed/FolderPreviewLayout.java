/*
 * Computes where the preview cells of a folder icon sit inside a width by height area: a 2x2 grid
 * when previewCount is 4, otherwise a 3x3 grid. updateLayout must run before any bounds query,
 * because it sizes the cells and builds the rectangles that getPreviewBounds and getPadding copy
 * out. Each cell is startX by startY and is placed around the centre with spacing between cells.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;

public class FolderPreviewLayout {
    /**
     * A change here takes effect only at the next updateLayout.
     */
    public int previewCount = 4;

    public int width;
    public int height;

    private int startX;
    private int startY;
    private int snapshotOffset;
    private int spacing;

    private ArrayList<Rect> rects;

    FolderPreviewLayout(Context context) {
        snapshotOffset = context.getResources().getDimensionPixelSize(
                R.dimen.folder_snapshot_offset);
    }

    final void updateLayout(Context context, int width, int height) {
        // Discarding the old list lets computeRects build a new one sized for the current
        // previewCount.
        rects = null;

        this.width = width;
        this.height = height;

        if (previewCount == 4) {
            // Each 2x2 cell is half the icon less the snapshot offset.
            startX = (width >> 1) - snapshotOffset;
            startY = (height >> 1) - snapshotOffset;
            spacing = IconLoader.dpToPx(context, 2.5f);
        } else {
            // In the three-column grid, cells are 3/14 of the size, rounded, with 1/14 spacing; a
            // width of 140 gives 30-pixel cells and 10-pixel gaps.
            startX = (int) (width * 3.0f / 14.0f + 0.5f);
            startY = (int) (height * 3.0f / 14.0f + 0.5f);
            spacing = (int) (width / 14.0f + 0.5f);
        }

        computeRects();
    }

    private void computeRects() {
        if (rects == null) {
            rects = new ArrayList<Rect>(previewCount);
            for (int i = 0; i < previewCount; i++) {
                // Each rect starts at the origin with the cell size and is moved into place by the
                // offsets below.
                rects.add(new Rect(0, 0, this.startX, this.startY));
            }
        } else {
            for (int i = 0; i < previewCount; i++) {
                rects.get(i).set(0, 0, this.startX, this.startY);
            }
        }

        final int cx = width >> 1;
        final int cy = height >> 1;
        final int sp = spacing;
        if (previewCount == 4) {
            // Example: size 100, cell 40 and spacing 4 give cells at (6,6,46,46), (54,6,94,46),
            // (6,54,46,94) and (54,54,94,94).
            final int l = cx - startX - sp;
            final int t = cy - startY - sp;
            final int r = cx + sp;
            final int b = cy + sp;
            rects.get(0).offset(l, t);
            rects.get(1).offset(r, t);
            rects.get(2).offset(l, b);
            rects.get(3).offset(r, b);
        } else {
            final int t = cy - (startY * 3 >> 1) - sp;
            // Columns start at cx minus 1.5 cells minus spacing, cx minus half a cell, and cx plus
            // half a cell plus spacing; with width 140 these are 15, 55 and 95.
            final int l = cx - (startX * 3 >> 1) - sp;
            rects.get(0).offset(l, t);
            final int l2 = cx - (startX >> 1);
            rects.get(1).offset(l2, t);
            final int l3 = cx + (startX >> 1) + sp;
            rects.get(2).offset(l3, t);

            final int t2 = cy - (startY >> 1);
            final int l4 = cx - (startX * 3 >> 1) - sp;
            rects.get(3).offset(l4, t2);
            final int l5 = cx - (startX >> 1);
            rects.get(4).offset(l5, t2);
            final int l6 = cx + (startX >> 1) + sp;
            rects.get(5).offset(l6, t2);

            final int t3 = cy + (startY >> 1) + sp;
            final int l7 = cx - (startX * 3 >> 1) - sp;
            rects.get(6).offset(l7, t3);
            final int l8 = cx - (startX >> 1);
            rects.get(7).offset(l8, t3);
            final int l9 = cx + (startX >> 1) + sp;
            rects.get(8).offset(l9, t3);
        }
    }

    public void getPreviewBounds(int index, Rect outBounds) {
        if (outBounds == null) {
            return;
        }
        // An out-of-range index leaves outBounds unchanged; rects is null until updateLayout runs.
        if (index < 0 || index >= previewCount) {
            return;
        }
        outBounds.set(rects.get(index));
    }

    /**
     * The space between the full bounds and the preview cell at index: left, top, right and
     * bottom. An out-of-range index leaves outPadding unchanged.
     */
    public void getPadding(int index, Rect outPadding) {
        if (outPadding == null || index < 0 || index >= previewCount) {
            return;
        }
        final Rect r = rects.get(index);
        outPadding.set(r.left, r.top, width - r.right, height - r.bottom);
    }

    public void getFullBounds(Rect outBounds) {
        if (outBounds == null) {
            return;
        }
        outBounds.set(0, 0, width, height);
    }
}
