/*
 * Animates the slider handle after release. While the scroller still computes, each message moves
 * the handle to the scroller's x, redraws, reports the handle-to-range ratio to the optional
 * callback and posts another message. Once the scroller stops, the handle snaps to the centre and
 * the callback gets onFinished.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.wallpaper.component.WallpaperSlider;

public class SliderHandler extends Handler {
    final WallpaperSlider slider;

    public SliderHandler(WallpaperSlider wallpaperSlider) {
        super();
        slider = wallpaperSlider;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (WallpaperSlider.getScroller(slider).computeScrollOffset()) {
            WallpaperSlider.setHandleX(slider, WallpaperSlider.getScroller(slider).getCurrX());
            slider.invalidate();
            if (WallpaperSlider.getSlideCallback(slider) != null) {
                float ratio = WallpaperSlider.getHandleX(slider) / WallpaperSlider.getSlideRange(slider);
                WallpaperSlider.getSlideCallback(slider).onSlide(ratio);
            }
            // Re-posting keeps the loop going one step per message until computeScrollOffset
            // returns false.
            WallpaperSlider.getHandler(slider).sendEmptyMessage(0);
            return;
        }
        WallpaperSlider.setHandleX(slider, WallpaperSlider.getCenterX(slider));
        if (WallpaperSlider.getSlideCallback(slider) != null) {
            WallpaperSlider.getSlideCallback(slider).onFinished();
        }
    }
}
