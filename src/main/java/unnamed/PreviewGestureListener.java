/*
 * Double tap switches the centre, left and right images together between mode 0 and mode 1, hiding
 * the wallpaper slider in mode 1 and showing it in mode 0.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.minilauncher.themes.wallpaper.page.AbsWallpaperPreviewActivityV3;

public class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AbsWallpaperPreviewActivityV3 activity;

    public PreviewGestureListener(
            AbsWallpaperPreviewActivityV3 wallpaperPreviewActivity) {
        this.activity = wallpaperPreviewActivity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // The gesture is handled only when touch is unlocked and isSliderVisible is true;
        // otherwise returning false passes it on. Any mode other than 0 or 1 is consumed with no
        // change.
        if (!activity.touchLocked && activity.isSliderVisible()) {
            if (activity.centerImage.getMode() == 0) {
                activity.centerImage.setMode(1);
                activity.leftImage.setMode(1);
                activity.rightImage.setMode(1);
                activity.wallpaperSlider.setVisibility(View.GONE);
            } else if (activity.centerImage.getMode() == 1) {
                activity.centerImage.setMode(0);
                activity.leftImage.setMode(0);
                activity.rightImage.setMode(0);
                activity.wallpaperSlider.setVisibility(View.VISIBLE);
            }

            return true;
        }

        return false;
    }
}
