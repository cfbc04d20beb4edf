package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

/**
 * Slides the dockbar down out of sight while edit mode is on, and back up after; in its place
 * shows the edit panel, whose tabs (widgets and shortcuts, themes, wallpapers) each show their
 * menu in the panel's strip. The panel is active from the moment the dockbar is gone until it
 * starts to come back.
 */
public class SlidingPanel {
    static final long DURATION = 300L;

    private final Launcher launcher;
    final Handler handler;
    private boolean active;
    private View editPanel;
    private TextView[] tabs;
    private BaseMenu[] menus;
    private int currentTab;

    public SlidingPanel(Launcher launcher) {
        this.launcher = launcher;
        handler = launcher.getHandler();
    }

    public boolean isActive() {
        return active;
    }

    void onPanelHidden() {
        active = true;
        if (editPanel == null) {
            buildEditPanel();
        }
        editPanel.setVisibility(View.VISIBLE);
        tabs[currentTab].setSelected(true);
        // Posted behind the panel's layout, which the menus size their items by.
        editPanel.post(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    menus[currentTab].attach();
                }
            }
        });
    }

    private void buildEditPanel() {
        editPanel = launcher.findViewById(R.id.screen_edit_panel);
        ScreenEditView strip = (ScreenEditView) editPanel.findViewById(R.id.screen_edit_view);
        tabs = new TextView[] { (TextView) editPanel.findViewById(R.id.screen_edit_tab_widgets),
                (TextView) editPanel.findViewById(R.id.screen_edit_tab_themes),
                (TextView) editPanel.findViewById(R.id.screen_edit_tab_wallpapers) };
        menus = new BaseMenu[] { new EditModeMenu(launcher, strip, tabs[0]),
                new ThemeMenuController(launcher, strip, tabs[1]), new WallpaperMenu(launcher, strip, tabs[2]) };
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
    }

    private void detachMenu() {
        if (menus[currentTab].attached) {
            menus[currentTab].detach();
        }
    }

    /** Shows the tab's menu in the strip in place of the one shown. */
    void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        detachMenu();
        tabs[currentTab].setSelected(false);
        currentTab = tab;
        tabs[tab].setSelected(true);
        menus[tab].attach();
    }

    void onPanelShown() {
        active = false;
    }

    public void show(boolean animate) {
        View dockbar = launcher.getDockbar();
        if (dockbar == null) {
            onPanelHidden();
            return;
        }
        slide(dockbar, new HidePanelCallback(this, dockbar), false, animate);
    }

    public void hide(boolean animate) {
        if (editPanel != null) {
            detachMenu();
            editPanel.setVisibility(View.GONE);
        }
        View dockbar = launcher.getDockbar();
        if (dockbar == null) {
            onPanelShown();
            return;
        }
        active = false;
        slide(dockbar, new ShowPanelCallback(this, dockbar), true, animate);
    }

    /**
     * Runs the vertical slide (back in when reverse) on a hardware layer; the callback hears of
     * its end, or at once without animation.
     */
    private void slide(final View view, final TransformListener callback, boolean reverse, boolean animate) {
        view.clearAnimation();
        if (!animate) {
            callback.onAttach(view);
            return;
        }
        LayoutUtils.setLayerType(view, View.LAYER_TYPE_HARDWARE);
        TransformAnimation animation = new TransformAnimation(new LinearInterpolator(), callback, true, reverse, false);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                callback.onAttach(view);
            }
        });
        if (reverse) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }
}
