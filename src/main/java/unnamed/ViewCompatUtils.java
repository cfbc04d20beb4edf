package unnamed;

import android.view.View;

public class ViewCompatUtils {
    /**
     * True when the view asks to be laid out under the status bar.
     */
    public static boolean isLayoutFullscreen(View view) {
        return view != null
                && (view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
