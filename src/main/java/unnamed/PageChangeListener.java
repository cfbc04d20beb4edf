package unnamed;

import com.qihoo360.minilauncher.ui.components.MySlideView2;

/**
 * Told when a page of the slide view is selected and while it scrolls, with the position and
 * offset.
 */
public interface PageChangeListener {
    public void onPageSelected(MySlideView2 view, int page);

    public void onPageScrolled(MySlideView2 view, int position, int offset);
}
