/*
 * Shows a QuickSearchView in a full-screen focusable popup and wires dismissal both ways: closing
 * the popup clears the view's input, and the view's callback closes the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchPopupHelper {

    public static void showPopup(Context context, View root) {
        QuickSearchView view = new QuickSearchView(context);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setOnDismissListener(new ViewDismissListener(view));
        view.setCallback(new PopupDismissAdapter(popupWindow));
        popupWindow.showAtLocation(root, 0, 0, 0); // gravity - 0
        // History is read from its file on the calling thread, after the popup is shown and before
        // the view is reset.
        QueryHistory.load(context);
        view.reset();
    }

}
