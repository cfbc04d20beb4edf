/*
 * Online overview adapter for the latest-fonts page; it supplies the font row layout and keeps a
 * reference to its fragment.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.font.page.FontOnlineLatestFragment;

public class FontOnlineLatestRowAdapter extends OnlineOverviewAdapter {
	final FontOnlineLatestFragment fragment;

	public FontOnlineLatestRowAdapter(FontOnlineLatestFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getItemLayout() {
		return R.layout.theme_store_font_online_overview_row_layout;
	}
}
