/*
 * Wraps a PopupWindow that shows a ListAdapter's items in a DropDownListView below an anchor view.
 * Callers set the adapter, anchor, offsets, size and click listener, then call show. show builds
 * the list on first use, then either updates the open popup in place or opens it as a drop-down.
 * tempRect carries the popup background's padding into setWidth and buildDropDown. That padding
 * widens the requested width and, unless a vertical offset was set explicitly, moves the popup up
 * by the top padding. setAnchorView must be called before show, because show reads the anchor's
 * width and position.
 */
package com.qihoo360.minilauncher.ui.components.actionbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import unnamed.DropDownListView;
import unnamed.PopupDataSetObserver;

/**
 * 锚定在视图下方的列表弹出窗口
 *
 */
public class ListPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    private ListAdapter adapter;
    private DropDownListView dropDownList;

    private View anchorView;

    private int horizontalOffset;
    private int verticalOffset;
    /**
     * Becomes true once setVerticalOffset is called, which stops buildDropDown from replacing
     * verticalOffset with the negative top padding.
     */
    private boolean verticalOffsetSet;

    /**
     * Both sizes default to WRAP_CONTENT, which show turns into the anchor's width and a
     * wrap-content height.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Scratch rect that is reused for every read of the background padding.
     */
    private Rect tempRect = new Rect();
    /**
     * Created on the first setAdapter call and kept across later adapter changes.
     */
    private DataSetObserver dataSetObserver;

    public ListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        popupWindow = new PopupWindow(context, attrs, defStyleAttr);
        // The popup takes focus but does not ask for the input method.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
        verticalOffsetSet = true;
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is created once; on later calls it is unregistered from the previous
        // adapter before the new one registers it, so no adapter holds it twice.
        if (dataSetObserver == null) {
            dataSetObserver = new PopupDataSetObserver(this, null);
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;

        if (this.adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        // An existing list is given the new adapter at once; otherwise buildDropDown hands it over
        // on the first show.
        if (dropDownList != null) {
            dropDownList.setAdapter(this.adapter);
        }
    }

    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    /**
     * Background padding is added to the width; for example, 200 with 8 px left and right padding
     * stores 216.
     */
    public void setWidth(int width) {
        final Drawable background = popupWindow.getBackground();

        if (background != null) {
            background.getPadding(tempRect);
            this.width = tempRect.left + tempRect.right + width;
        } else {
            this.width = width;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void show() {
        // The available height below the anchor plus the vertical background padding; the showing
        // branch passes it to update only when the height is MATCH_PARENT.
        int height = buildDropDown();

        int widthSpec = 0;
        int heightSpec = 0;

        // If the popup is already visible, update resizes and repositions the existing window
        // instead of showing a new one.
        if (popupWindow.isShowing()) {
            int width = this.width;
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = -1;
            } else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // WRAP_CONTENT width means as wide as the anchor.
                width = anchorView.getWidth();
            }

            // For a MATCH_PARENT height, the layout mode fills the width only when the width is
            // also MATCH_PARENT, and update gets the computed available height.
            if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (this.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    widthSpec = -1;
                }
                popupWindow.setWindowLayoutMode(widthSpec, 0);
            } else {
                if (this.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = -2;
                } else {
                    height = this.height;
                }
            }

            popupWindow.setOutsideTouchable(true);

            popupWindow.update(anchorView, horizontalOffset, verticalOffset, width, height);
        } else {
            // On first showing, explicit sizes go through setWidth and setHeight. MATCH_PARENT and
            // WRAP_CONTENT go through setWindowLayoutMode as -1 and -2, where a spec of 0 keeps
            // the explicit size.
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = -1;
            } else if(width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                popupWindow.setWidth(anchorView.getWidth());
            } else {
                popupWindow.setWidth(width);
            }

            if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = -1;
            } else if(this.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = -2;
            } else {
                popupWindow.setHeight(this.height);
            }

            popupWindow.setWindowLayoutMode(widthSpec, heightSpec);
            popupWindow.setOutsideTouchable(true);

            // Opens the popup below the anchor, shifted by the two offsets.
            popupWindow.showAsDropDown(anchorView, horizontalOffset, verticalOffset);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Null until the first show, because buildDropDown is what creates the list.
     */
    public ListView getListView() {
        return dropDownList;
    }

    /**
     * Creates the list and installs it as the content view only on the first call; later calls
     * reuse the content view. The adapter and click listener are copied when the list is created,
     * so the listener must be set before the first show.
     */
    private int buildDropDown() {
        ViewGroup dropDownView;
        int otherHeights = 0;

        if (dropDownList == null) {
            dropDownList = new DropDownListView(context);
            dropDownList.setAdapter(this.adapter);
            dropDownList.setOnItemClickListener(this.itemClickListener);
            dropDownList.setFocusable(true);
            dropDownList.setFocusableInTouchMode(true);

            dropDownView = dropDownList;
            popupWindow.setContentView(dropDownView);
        } else {
            dropDownView = (ViewGroup) popupWindow.getContentView();
        }

        final Drawable background = popupWindow.getBackground();
        // With top padding 10 and bottom padding 12, otherHeights is 22; unless setVerticalOffset
        // was called, verticalOffset becomes -10, so the popup moves up by its top padding.
        if (background != null) {
            background.getPadding(tempRect);
            otherHeights += tempRect.top + tempRect.bottom;

            if (!verticalOffsetSet) {
                verticalOffset = -tempRect.top;
            }
        }

        // PopupWindow measures the space left below the anchor at this offset, and the background
        // padding is added back on return.
        int availableHeight = popupWindow.getMaxAvailableHeight(anchorView, verticalOffset, true);

        return availableHeight + otherHeights;
    }
}
