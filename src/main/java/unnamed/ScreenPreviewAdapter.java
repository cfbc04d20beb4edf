/*
 * Feeds one page of the screen manager grid. Each position becomes a global screen index and is
 * bound onto a ScreenPreview, reusing recycled tiles. The add-tile drawable is loaded once and
 * shared by every tile the adapter creates.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;

import java.util.List;

public class ScreenPreviewAdapter extends ArrayAdapter<ScreenInfo> {
    private List<ScreenInfo> screens;
    private int page;
    private Context context;
    private ScreenManagerLayout screenManager;
    private PreviewGridConfig screenModel;
    private Drawable addBackground;

    public ScreenPreviewAdapter(Context context, ScreenManagerLayout screenManager, PreviewGridConfig config, int page, List<ScreenInfo> screens) {
        super(context, 0, screens);
        this.screens = screens;
        this.context = context;
        this.screenManager = screenManager;
        this.page = page;
        this.screenModel = config;
        addBackground = this.context.getResources().getDrawable(R.drawable.screen_manager_add_screen_bg);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Nine tiles to a page: position 4 on page 2 is screen 22, and bind folds it back to entry
        // 4 of this page's list.
        int screen = position + page * 9;
        ScreenPreview preview;
        if (convertView == null) {
            preview = ScreenPreview.create(context, parent, screenManager, screenModel,
                    screenModel.itemWidth, screenModel.itemHeight, addBackground);
        } else {
            preview = (ScreenPreview) convertView;
        }
        preview.bind(screen, screens);
        return preview;
    }

    public void setScreens(List<ScreenInfo> screens) {
        // The list is refilled in place rather than replaced, because the ArrayAdapter base holds
        // the same list object that was given to its constructor.
        this.screens.clear();
        this.screens.addAll(screens);
        notifyDataSetChanged();
    }

    public List<ScreenInfo> getScreens() {
        return screens;
    }
}
