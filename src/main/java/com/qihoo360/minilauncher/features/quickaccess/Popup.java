/*
 * Hosts the quick-access popup in the launcher's drag layer: a blurred shading backdrop, an
 * ActionSector and an IconSector. create inflates the layout, and onFinishInflate then wires both
 * sectors and loads the default sections. Next, setup lays them out for one side, and show adds
 * shading and popup and picks a starting section. IconSector flings reach switchSection, which
 * calls moveToSection to fetch icons from the QuickAccessSectionProvider. open starts the exit
 * animations, and its closing flag blocks repeat calls and further switches. onDismiss releases
 * the sections, resets both sectors, restores the dockbar and clears the static showing flag.
 */
package com.qihoo360.minilauncher.features.quickaccess;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.view.ShadingBackgroundView;

import java.util.ArrayList;

import unnamed.QuickAccessAnimationFactory;
import unnamed.GridPoint;
import unnamed.HardwareLayerHelper;
import unnamed.PopupDismissTask;
import unnamed.PopupGeometry;
import unnamed.PopupHandler;
import unnamed.PrefsHelper;
import unnamed.QuickAccessGroup;
import unnamed.QuickAccessGroups;
import unnamed.QuickAccessItem;
import unnamed.QuickAccessSectionProvider;
import unnamed.NullSafeStringUtils;
import unnamed.WallpaperBlur;

public class Popup extends FrameLayout implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Static, so it is shared by every instance. create sets it and onDismiss clears it.
     */
    private static boolean showing;

    private final int actionInnerSize;
    private final int actionOuterSize;
    private final int iconInnerSize;
    private final int iconOuterSize;
    private final int textSize;
    private QuickAccessSectionProvider iconLoader;
    /**
     * Bound to this popup and handed to the section provider in the constructor.
     */
    private final Handler handler = new PopupHandler(this);
    private IconSector iconSector;
    private ActionSector actionSector;
    private ShadingBackgroundView shadingView;
    /**
     * Set by the first open call and never cleared here. switchSection and open both check it.
     */
    private boolean closing = false;
    /**
     * Null until setup runs; getGeometry covers that case.
     */
    private GridPoint geometry;
    private QuickAccessGroup sections[];
    /**
     * Replaced by the real array length in onFinishInflate. moveToSection wraps indices modulo
     * this value.
     */
    private int sectionCount = 4;
    private Launcher launcher;

    public Popup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        iconLoader = new QuickAccessSectionProvider(context, handler);
        final Resources resources = getResources();
        actionInnerSize = resources.getDimensionPixelSize(R.dimen.quick_access_action_inner);
        actionOuterSize = resources.getDimensionPixelSize(R.dimen.quick_access_action_outer);
        textSize = resources.getDimensionPixelSize(R.dimen.quick_access_textsize);
        iconInnerSize = resources.getDimensionPixelSize(R.dimen.quick_access_icon_inner);
        iconOuterSize = resources.getDimensionPixelSize(R.dimen.quick_access_icon_outer);
        // Clicks anywhere on the popup itself start closing through onClick.
        setOnClickListener(this);
    }

    @Override
    public void onFinishInflate() {
        iconSector = (IconSector) findViewById(R.id.icon_sector);
        actionSector = (ActionSector) findViewById(R.id.action_sector);
        // Done here, before setup, because IconSector.setExpanded reads this popup's sizes.
        iconSector.setPopup(this);
        actionSector.setPopup(this);
        sections = QuickAccessGroups.getDefaultItems().toArray(new QuickAccessGroup[0]);
        sectionCount = sections.length;
        QuickAccessAnimationFactory.setSectorCount(sectionCount);
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    Launcher getLauncher() {
        return launcher;
    }

    /**
     * side picks the corner. It must run before show so geometry and gravities are set when
     * sections are first drawn.
     */
    private void setup(boolean side, boolean shading) {
        geometry = unnamed.PopupGeometry.create(actionInnerSize, side);
        setSideGravity(this, side);
        setSideGravity(actionSector, side);
        setSideGravity(iconSector, side);
        iconSector.setExpanded(side, shading);
        actionSector.configure(side, shading);
    }

    /**
     * Shading is added to the drag layer before the popup, so the popup sits above it.
     */
    private void show(Bitmap srcBitmap) {
        fadeInShading(srcBitmap);
        launcher.getDragLayer().addView(this);
        selectInitialSection();
        actionSector.animateIn();
    }

    /**
     * Tries the stored section first, then indices 0, 1 and 2. Each fallback runs only if the
     * earlier call returned false. With ignoreEmpty false, that happens only for an index outside
     * the array.
     */
    private void selectInitialSection() {
        if( restoreLatestSection() ||
                selectSection(0, false) ||
                selectSection(1, false) ) {
            return;
        }
        selectSection(2, false);
    }

    private boolean restoreLatestSection() {
        // An empty or blank stored key means nothing to restore. A key that matches no section key
        // also returns false.
        String latest = PrefsHelper.getString(getContext(), "pref_quick_access_latest_section", "");
        if (NullSafeStringUtils.isBlank(latest)) {
            return false;
        }
        for (int i = 0; i < sections.length; i++) {
            final QuickAccessGroup section = sections[i];
            if(latest.equals(section.getKey())) {
                return selectSection(i, false);
            }
        }
        return false;
    }

    /**
     * Returns false for an out-of-range index. With ignoreEmpty set, it also returns false for a
     * section whose only item is a placeholder. Otherwise it shows the icons with animation and
     * calls the group's onSelected.
     */
    private boolean selectSection(int i, boolean ignoreEmpty) {
        if(i >= 0 && i < sections.length) {
            final QuickAccessGroup section = sections[i];
            final ArrayList<QuickAccessItem> icons = iconLoader.getSections(section);
            if(ignoreEmpty && icons.size() == 1 && icons.get(0).isPlaceholder())
                return false;
            actionSector.setCurrentSection(i);
            iconSector.setIcons(icons, true, section.isFullSector());
            sections[i].onSelected(mContext, this);

            return true;
        }
        return false;
    }

    public void setOpen(boolean open) {
        if(open) {
            open();
        } else  {
            hide();
        }
    }

    /**
     * Removes the popup at once, starts the shading fade-out and runs the dismiss cleanup
     * immediately rather than after the fade.
     */
    private void hide() {
        launcher.getDragLayer().removeView(this);
        fadeOutShading();
        onDismiss();
    }

    private void open() {
        // The flag makes the exit animations run only once per popup, however often back, clicks
        // or flings arrive.
        if(!closing) {
            closing = true;
            iconSector.animateIn();
            actionSector.animateOut();
        }
    }

    private void fadeInShading(Bitmap srcBitmap) {
        // The shading view is created and added once, filling the drag layer. Later calls reuse
        // it.
        if(shadingView == null) {
            shadingView = new ShadingBackgroundView(launcher, 0.5f);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            launcher.getDragLayer().addView(shadingView, flp);
        }
        shadingView.setBgBm(srcBitmap);
        shadingView.setMaskColorAndAlpha(0x00000000, 0.1f);
        WallpaperBlur.updateBlur(launcher, true, false, false);
        // Fades the shading in from fully transparent over 300 ms.
        HardwareLayerHelper.animateAlpha(
                shadingView, 0.00f, 1.00f, 300, null
        );
    }

    private void fadeOutShading() {
        if(shadingView != null) {
            WallpaperBlur.updateBlurSimple(launcher, true, false, false);
            // The fade-out runs a PopupDismissTask for this popup when it ends. Nothing happens if
            // the shading view was never created.
            HardwareLayerHelper.animateAlpha(
                    shadingView, 1.00f, 0.00f, 300, new PopupDismissTask(this)
            );
        }
    }

    /**
     * cw steps to the previous index, otherwise to the next one. Ignored once closing has begun.
     */
    void switchSection(boolean cw) {
        if(closing)
            return;
        final int from = actionSector.getCurrentSection();
        final int to;
        if(cw) {
            to = from - 1;
        } else {
            to = from + 1;
        }
        if(from == to)
            return;
        // An in-range target rotates the action sector directly. An out-of-range one wraps, with
        // moveToSection fixing the index.
        if(to >= 0 && to < sectionCount) {
            moveToSection(from, to);
            actionSector.rotateTo(from, to, true);
        } else {
            moveToSection(from, to);
            actionSector.rotateWrapped(cw);
        }
    }

    public void moveToSection(int from, int to) {
        // Adds sectionCount before the modulo so a step of -1 wraps too: with 4 sections, to = -1
        // gives 3 and to = 4 gives 0.
        final int target = (sectionCount + to) % sectionCount;
        final QuickAccessGroup group = sections[target];
        iconSector.setIcons(iconLoader.getSections(group), false, group.isFullSector());
        // Passes the unwrapped difference, so the layers rotate by one step even when the index
        // wraps.
        iconSector.switchLayers(to - from);
        group.onSelected(mContext, this);
    }

    @Override
    public void onClick(View v) {
        open();
    }

    /**
     * Releases every section, resets both sectors, restores the launcher dockbar and marks the
     * popup as no longer showing.
     */
    @Override
    public void onDismiss() {
        releaseResources();
        launcher.getDockbar().restore();
        showing = false;
    }

    private void releaseResources() {
        for(QuickAccessGroup section : sections) {
            section.release();
        }
        iconSector.resetAnimations();
        actionSector.reset();
    }

    GridPoint getGeometry() {
        // Before setup, each call builds a new right-side geometry that is not stored.
        if(geometry == null) {
            return PopupGeometry.create(actionInnerSize, false);
        }
        return geometry;
    }

    int getActionInnerSize() {
        return actionInnerSize;
    }

    int getActionOuterSize() {
        return actionOuterSize;
    }

    int getIconInnerSize() {
        return iconInnerSize;
    }

    int getIconOuterSize() {
        return iconOuterSize;
    }

    int getTextSize() {
        return textSize;
    }

    QuickAccessGroup[] getSectionArray() {
        return sections;
    }

    /**
     * Back always starts the closing animation and reports the key consumed.
     */
    public boolean handleBack() {
        setOpen(true);
        return true;
    }

    public static Popup create(Launcher launcher, View anchor, boolean leftSide, boolean forceBlur) {
        Popup popup = null;
        // Both canShow and canHide return true, so every call inflates and shows a popup. The null
        // result is only reachable if those helpers change.
        if (!forceBlur || (leftSide && canShow(launcher)) || (!leftSide && canHide(launcher))) {
            final Bitmap srcBitmap = WallpaperBlur.captureBlurredScreen(launcher);
            popup = (Popup) LayoutInflater.from(
                    launcher).inflate(R.layout.quick_access_popup, null);
            popup.setLauncher(launcher);

            // Shading colors are used only when a blurred capture was obtained.
            popup.setup(leftSide, srcBitmap != null);
            popup.show(srcBitmap);

            showing = true;
        }
        return popup;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is handled only on an up that was not canceled. The down passes to super.
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                open();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    static void setSideGravity(View view, boolean side) {
        final FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if(lp != null) {
            // Views without layout params are left unchanged.
            lp.gravity = (side ? Gravity.LEFT : Gravity.RIGHT)
                    | Gravity.BOTTOM;
        }
    }

    public static boolean canShow(Context context) {
        return true;
    }

    public static boolean canHide(Context context) {
        return true;
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * These static accessors let code holding a Popup read or replace its private fields.
     */
    public static boolean isClosing(Popup popup) {
        return popup.closing;
    }

    public static QuickAccessGroup[] getSections(Popup popup) {
        return popup.sections;
    }

    public static ActionSector getActionSector(Popup popup) {
        return popup.actionSector;
    }

    public static IconSector getIconSector(Popup popup) {
        return popup.iconSector;
    }

    public static QuickAccessSectionProvider getIconLoader(Popup popup) {
        return popup.iconLoader;
    }

    public static ShadingBackgroundView getShadingView(Popup popup) {
        return popup.shadingView;
    }

    public static void setShadingView(Popup popup, ShadingBackgroundView shadingView) {
        popup.shadingView = shadingView;
    }

    public static Launcher getLauncher(Popup popup) {
        return popup.launcher;
    }

}
