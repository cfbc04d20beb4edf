/*
 * Image view for one dock slot. Its size comes from the dock's cell size rather than from its
 * content, and padding centres the configured icon width horizontally.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

// dock图标视图
public class DockIconView extends ImageView {

    final WorkspaceDockbar dockbar;

    private int itemWidth = 0;

    private int itemHeight = 0;

    public DockIconView(WorkspaceDockbar dockbar, Context context) {
        super(context);
        this.dockbar = dockbar;
        initSize(context);
    }

    private void initSize(Context context) {
        if (dockbar.getChildCount() > 0) {
            itemWidth = dockbar.getMaxChildWidth();
        }
        itemWidth = dockbar.getCellWidth();
        itemHeight = dockbar.getCellHeight();
        setScaleType(ScaleType.FIT_START);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Splits the spare width evenly: a 96 px cell with a 72 px icon width gives 12 px of
        // padding on each side.
        int horizontalPadding = (itemWidth - LauncherConfig.getInstance(mContext).iconWidth) / 2;
        setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
        setMeasuredDimension(itemWidth, itemHeight);
    }
}
