/*
 * Looks up the slider, indicator, title, apply button and delete button of the preview screen in
 * the parent activity, and forwards every click and page event from them to that parent. The
 * parent must be an Activity that is also a click listener and a page listener. Its layout must
 * contain each of these ids, because a missing view makes the setter calls throw.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.components.MySlideView2;
import com.qihoo360.minilauncher.ui.components.ScreenIndicator;

public class ThemePreviewControls implements View.OnClickListener, PageChangeListener {
	protected PageChangeListener pageListener = null;
	protected View.OnClickListener clickListener = null;
	protected ViewGroup sliderContainer;
	public MySlideView2 slideView;
	public TextView applyButton;
	public View deleteButton;
	public ScreenIndicator pageIndicator = null;
	public TextView titleView;

	public <A extends Activity & View.OnClickListener & PageChangeListener> ThemePreviewControls(A parent) {
		// Initialization.
		this.pageListener = parent;
		this.clickListener = parent;

		// Get components.
		this.pageIndicator = (ScreenIndicator) parent.findViewById(R.id.theme_slider_indicator);
		this.slideView = (MySlideView2) parent.findViewById(R.id.theme_image_container);
		// Registering this object lets page scroll and page selection reach the parent through
		// onPageSelected and onPageScrolled.
		this.slideView.setOnScrollListener(this);
		this.sliderContainer = (ViewGroup) parent.findViewById(R.id.theme_slider_container);
		this.sliderContainer.setOnClickListener(this);
		this.applyButton = (TextView) parent.findViewById(R.id.theme_apply);
		this.applyButton.setOnClickListener(this);
		this.deleteButton = parent.findViewById(R.id.theme_delete);
		this.deleteButton.setOnClickListener(this);
		this.titleView = (TextView) parent.findViewById(R.id.title);
		// A marquee only scrolls while the view is selected, so the title is made focusable and
		// selected to keep long titles moving.
		this.titleView.setFocusable(true);
		this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.titleView.setSelected(true);
		this.titleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		this.clickListener.onClick(v);
	}

	@Override
	public void onPageSelected(MySlideView2 view, int currentPage) {
		this.pageListener.onPageSelected(view, currentPage);
	}

	@Override
	public void onPageScrolled(MySlideView2 view, int llIndex, int offsetX) {
		this.pageListener.onPageScrolled(view, llIndex, offsetX);
	}
}
