package unnamed;

import android.graphics.Color;
import android.view.View;

public class SystemUiFlags {

    /**
     * Clears the view's background to transparent when asked; otherwise it keeps its own.
     */
    public static void setTransparentBackground(View view, boolean transparent) {
        if (transparent) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
