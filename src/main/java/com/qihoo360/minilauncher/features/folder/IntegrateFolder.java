package com.qihoo360.minilauncher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppShortcutInfo;
import unnamed.CursorBinder;
import unnamed.DbManager;
import unnamed.DesktopItem;
import unnamed.DragHost;
import unnamed.DropTarget;
import unnamed.FolderEditorActionListener;
import unnamed.FolderItemComparator;
import unnamed.FolderModel;
import unnamed.FolderPageChangeListener;
import unnamed.FolderPagerAdapter;
import unnamed.IntegrateFolderAnimationListener;
import unnamed.LauncherModel;
import unnamed.RecommendApp;
import unnamed.RemoveShadingRunnable;
import unnamed.TitleLengthFilter;
import unnamed.UserFolderInfo;

/**
 * The screen of the desktop and dock folders. Every user folder is a page of one pager, in
 * desktop order, below a header with the current folder's title (editable) and a strip of all
 * folder titles. It opens over a dimmed layer on the drag layer.
 * <p>
 * As the open folder (DragHost): startDrag closes at once, isDragging takes the back key,
 * getDragController is the current folder, cancelDrag closes with the animation, addItems takes
 * the apps picked for the folder, resetDrag and clearDrag refresh the pages, and endDrag shows the
 * folder.
 */
public class IntegrateFolder extends FrameLayout implements DragHost {
    private static final long ANIMATION_DURATION = 200L;

    private static final int SHADING_COLOR = 0x99000000;

    /**
     * Read by the pages: they may offer recommended apps.
     */
    public boolean recommendEnabled = true;

    /**
     * True while the open or close animation runs.
     */
    public boolean animating;

    private Launcher launcher;
    private Workspace workspace;
    private final ArrayList<FolderModel> folders = new ArrayList<>();
    private final HashMap<Long, ArrayList<RecommendApp>> pageEntries = new HashMap<>();
    private FolderModel currentFolder;
    private ViewPager viewPager;
    private FolderPagerStrip pageIndicator;
    private View headerView;
    private EditText titleEdit;
    private View addButton;
    private IntegrateFolderPage recycledPage;
    private View shadingView;
    private boolean shown;
    private boolean draggingMargin;
    private long lastToastTime;

    public IntegrateFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List getFolders(IntegrateFolder folder) {
        return folder.folders;
    }

    public static HashMap<Long, ArrayList<RecommendApp>> getPageEntries(IntegrateFolder folder) {
        return folder.pageEntries;
    }

    public static void setCurrentFolder(IntegrateFolder folder, FolderModel folderInfo) {
        folder.selectFolder(folderInfo);
    }

    public static ViewPager getViewPager(IntegrateFolder folder) {
        return folder.viewPager;
    }

    public static FolderPagerStrip getPageIndicator(IntegrateFolder folder) {
        return folder.pageIndicator;
    }

    public static IntegrateFolderPage getRecycledPage(IntegrateFolder folder) {
        return folder.recycledPage;
    }

    public static void setRecycledPage(IntegrateFolder folder, IntegrateFolderPage page) {
        folder.recycledPage = page;
    }

    public static Launcher getLauncher(IntegrateFolder folder) {
        return folder.launcher;
    }

    public static Context getAppContext(IntegrateFolder folder) {
        return folder.launcher.getApplicationContext();
    }

    public static View getHeaderView(IntegrateFolder folder) {
        return folder.headerView;
    }

    public static View getShadingView(IntegrateFolder folder) {
        return folder.shadingView;
    }

    public static void setShadingView(IntegrateFolder folder, View view) {
        folder.shadingView = view;
    }

    public static void setShown(IntegrateFolder folder, boolean shown) {
        folder.shown = shown;
    }

    public static long getLastToastTime(IntegrateFolder folder) {
        return folder.lastToastTime;
    }

    public static void setLastToastTime(IntegrateFolder folder, long time) {
        folder.lastToastTime = time;
    }

    public static void commitTitle(IntegrateFolder folder) {
        folder.closeTitleEditor();
    }

    /**
     * Rebinds every page the pager holds, e.g. after the folders' contents changed.
     */
    public static void refresh(IntegrateFolder folder) {
        for (int i = folder.viewPager.getChildCount() - 1; i >= 0; i--) {
            ((IntegrateFolderPage) folder.viewPager.getChildAt(i)).refreshTopViews();
        }
        folder.viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called when the close animation has ended.
     */
    public static void finishClose(IntegrateFolder folder) {
        folder.removeFromDragLayer();
        if (folder.currentFolder.getFolderIcon() != null) {
            folder.currentFolder.getFolderIcon().onFolderClosed();
        }
    }

    /**
     * Builds the folder screen at folderInfo's page. mode, as for UserFolder, does not change it.
     * show() puts it on screen.
     */
    public static IntegrateFolder open(Launcher launcher, FolderModel folderInfo, int mode) {
        IntegrateFolder folder = (IntegrateFolder) LayoutInflater.from(launcher).inflate(R.layout.user_folder_integrate,
                null);
        folder.launcher = launcher;
        folder.workspace = launcher.getWorkspace();
        folder.bind(folderInfo);
        return folder;
    }

    private void bind(FolderModel folderInfo) {
        folders.clear();
        folders.addAll(launcher.copyFolders().values());
        if (!folders.contains(folderInfo)) {
            folders.add(folderInfo);
        }
        Collections.sort(folders, new FolderItemComparator(this));
        currentFolder = folderInfo;

        headerView = findViewById(R.id.folder_title_bar);
        titleEdit = (EditText) findViewById(R.id.folder_name);
        viewPager = (ViewPager) findViewById(R.id.folder_content);
        pageIndicator = (FolderPagerStrip) findViewById(R.id.folder_pager_strip);

        int maxTitleLength = getResources().getInteger(R.integer.folder_title_max_length);
        titleEdit.setFilters(new InputFilter[]{new TitleLengthFilter(this, maxTitleLength, titleEdit, maxTitleLength)});
        titleEdit.setOnEditorActionListener(new FolderEditorActionListener(this));
        addButton = findViewById(R.id.folder_add);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReadOnly()) {
                    currentFolder.addToWorkspace(launcher);
                }
            }
        });
        showTitle();

        // The pages are padded by the header's height when the adapter makes them, before this
        // view is laid out.
        headerView.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        viewPager.setAdapter(new FolderPagerAdapter(this));
        pageIndicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new FolderPageChangeListener(this));
        int index = folders.indexOf(folderInfo);
        viewPager.setCurrentItem(index, false);
        pageIndicator.onPageSelected(index);
    }

    private void selectFolder(FolderModel folderInfo) {
        if (folderInfo == currentFolder) {
            return;
        }
        closeTitleEditor();
        currentFolder.setExpanded(false);
        currentFolder = folderInfo;
        currentFolder.setExpanded(true);
        showTitle();
    }

    private void showTitle() {
        titleEdit.setText(currentFolder.getTitle());
        titleEdit.setEnabled(!isReadOnly());
        addButton.setVisibility(isReadOnly() ? GONE : VISIBLE);
    }

    /**
     * An empty or unchanged title is dropped.
     */
    private void closeTitleEditor() {
        if (!titleEdit.hasFocus()) {
            return;
        }
        ((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        titleEdit.clearFocus();
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title) && !title.equals(currentFolder.getTitle())) {
            launcher.renameItem(currentFolder, title, false);
            pageIndicator.notifyDataSetChanged();
        }
        titleEdit.setText(currentFolder.getTitle());
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public FolderModel getFolderInfo() {
        return currentFolder;
    }

    public boolean isReadOnly() {
        return !currentFolder.isEditable();
    }

    public boolean shouldAnimateItems() {
        return draggingMargin;
    }

    public boolean isInEditMode() {
        return titleEdit.hasFocus();
    }

    /**
     * Puts the folder over a dimmed layer on the drag layer and fades both in.
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        ViewGroup dragLayer = launcher.getDragLayer();
        shadingView = new View(launcher);
        shadingView.setBackgroundColor(SHADING_COLOR);
        dragLayer.addView(shadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        dragLayer.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        workspace.setOpenFolder(this);
        currentFolder.setExpanded(true);
        animating = true;
        shadingView.startAnimation(fade(true, null));
        startAnimation(fade(true, new IntegrateFolderAnimationListener(this, true)));
    }

    public void close() {
        if (!leave()) {
            return;
        }
        animating = true;
        if (shadingView != null) {
            shadingView.startAnimation(fade(false, null));
        }
        startAnimation(fade(false, new IntegrateFolderAnimationListener(this, false)));
    }

    public void closeWithoutAnimation() {
        if (!leave()) {
            return;
        }
        clearAnimation();
        removeFromDragLayer();
    }

    /**
     * Ends the title editing and tells the workspace the folder is closing. False when the folder
     * isn't on screen.
     */
    private boolean leave() {
        if (getParent() == null) {
            return false;
        }
        closeTitleEditor();
        // A closing folder takes no more drops: an item dragged out of it lands behind it.
        for (int i = viewPager.getChildCount() - 1; i >= 0; i--) {
            launcher.getDragControllerRef().removeDropTarget((DropTarget) viewPager.getChildAt(i));
        }
        workspace.setOpenFolder(null);
        currentFolder.setExpanded(false);
        shown = false;
        return true;
    }

    public void refresh() {
        refresh(this);
    }

    private void removeFromDragLayer() {
        animating = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        new RemoveShadingRunnable(this).run();
    }

    private Animation fade(boolean in, Animation.AnimationListener listener) {
        Animation animation = in ? new AlphaAnimation(0.0F, 1.0F) : new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(!in);
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * Takes the apps picked for the current folder: items picked again stay, others go back to
     * the desktop, and new picks are moved into the folder.
     */
    public void applyIntents(List<Intent> intents, List<Long> shortcutIds) {
        if (!(currentFolder instanceof UserFolderInfo)) {
            return;
        }
        UserFolderInfo folderInfo = (UserFolderInfo) currentFolder;
        ArrayList<Intent> picked = new ArrayList<>(intents);
        ArrayList<Long> pickedIds = new ArrayList<>(shortcutIds);
        ArrayList<AppShortcutInfo> removed = new ArrayList<>();
        Iterator<?> iterator = folderInfo.getItems().iterator();
        while (iterator.hasNext()) {
            DesktopItem item = (DesktopItem) iterator.next();
            boolean keep;
            if (item.isShortcut()) {
                keep = pickedIds.remove(Long.valueOf(item.getId()));
            } else {
                ComponentName component = item.getIntent().getComponent();
                if (component == null) {
                    continue;
                }
                keep = false;
                Iterator<Intent> intentIterator = picked.iterator();
                while (intentIterator.hasNext()) {
                    if (component.equals(intentIterator.next().getComponent())) {
                        intentIterator.remove();
                        keep = true;
                    }
                }
            }
            if (!keep) {
                if (item instanceof AppShortcutInfo) {
                    removed.add((AppShortcutInfo) item);
                }
                iterator.remove();
            }
        }
        LauncherModel model = launcher.getModel();
        for (Intent intent : picked) {
            AppShortcutInfo item = (AppShortcutInfo) model.findItemByIntent(intent);
            if (item == null) {
                continue;
            }
            if (item.container == -100L) {
                workspace.clearCell(item.screen, item.cellX, item.cellY);
            } else if (item.container == -101L) {
                View view = launcher.getDockbar().getViewForItem(item);
                if (view != null) {
                    Launcher.detachView(launcher, view, item, item.container);
                }
            }
            folderInfo.insertSorted(item);
            DbManager.saveItem(launcher, item, folderInfo.getId());
        }
        if (!removed.isEmpty()) {
            for (AppShortcutInfo item : removed) {
                CursorBinder.markOrphan(item);
            }
            launcher.bindAppsAdded(removed, false);
        }
        refresh(this);
    }

    @Override
    public void startDrag() {
        closeWithoutAnimation();
    }

    /**
     * The back key: leaves the title editor, or else closes the folder.
     */
    @Override
    public boolean isDragging() {
        if (titleEdit.hasFocus()) {
            closeTitleEditor();
        } else {
            close();
        }
        return true;
    }

    @Override
    public FolderModel getDragController() {
        return currentFolder;
    }

    @Override
    public void clearDrag() {
        refresh(this);
    }

    @Override
    public void endDrag() {
        show();
    }

    @Override
    public void cancelDrag() {
        close();
    }

    @Override
    public void addItems(List<Intent> items, List<Long> viewIds) {
        applyIntents(items, viewIds);
    }

    @Override
    public void resetDrag() {
        refresh(this);
    }

    /**
     * While an item is dragged under a fullscreen window the folder moves down by margin, and back
     * up after.
     */
    @Override
    public void setDraggingViewMargin(boolean add, int margin) {
        if (add == draggingMargin) {
            return;
        }
        draggingMargin = add;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (lp != null) {
            lp.topMargin += add ? margin : -margin;
            setLayoutParams(lp);
        }
    }
}
