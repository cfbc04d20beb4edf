/*
 * Shows one folder's contents as a page inside an integrated folder view. The grid's top section
 * holds icons for the folder's items, and its bottom section holds recommended-app views, with a
 * prompt view below them for pulling more. createPage inflates the layout and wires in the
 * launcher, folder, drag controller and recommend controller, then bindFolderInfo builds the icons
 * and decides whether recommendations show. A long click starts a drag that the page tracks
 * through dragItem and dragIndex; the drag callbacks classify the pointer into zones, auto-scroll
 * the grid, and at the end restore or detach the item and may dissolve the folder. The static
 * accessors let helper tasks, runnables and listeners built with this page reach its private
 * state.
 */
package com.qihoo360.minilauncher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.AbstractWorkspace;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.workspace.FolderAppIcon;
import com.qihoo360.minilauncher.screens.DeleteZone;
import com.qihoo360.minilauncher.util.recommend.ui.RemoteIconView;
import com.qihoo360.minilauncher.widget.IconWidgetView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.LauncherPrefs;
import unnamed.IconCache;
import unnamed.DesktopItem;
import unnamed.TypedItem;
import unnamed.FolderModel;
import unnamed.AppShortcutInfo;
import unnamed.FolderChildItem;
import unnamed.UserFolderInfo;
import unnamed.ItemInfo;
import unnamed.WidgetItem;
import unnamed.PackageUtils;
import unnamed.TipType;
import unnamed.FolderPromotionTask;
import unnamed.FolderPageScrollListener;
import unnamed.FolderLayoutRunnable;
import unnamed.FolderAutoScrollHandler;
import unnamed.FolderCellInfo;
import unnamed.FolderCallbacks;
import unnamed.FolderIconHost;
import unnamed.FolderIntentBuilder;
import unnamed.FolderGridCallback;
import unnamed.NoDataToastRunnable;
import unnamed.NetErrorToastRunnable;
import unnamed.FolderPageTask;
import unnamed.FolderPageItemTitle;
import unnamed.FolderPageLoadTask;
import unnamed.DbManager;
import unnamed.DragController;
import unnamed.ViewAnimationListener;
import unnamed.DropTarget;
import unnamed.DragInfo;
import unnamed.PageSwitcher;
import unnamed.TapClickListener;
import unnamed.NetworkUtils;
import unnamed.AppUtils;
import unnamed.AppLauncher;
import unnamed.RecommendController;
import unnamed.RecommendCollector;
import unnamed.RecommendFetcher;
import unnamed.RecommendApp;
import unnamed.BaseWidgetItem;

/**
 * One object implements the grid, drag, animation and drop-target callbacks, so every path of a
 * drag reads and clears the same dragItem, dragIndex and dissolving state.
 */
public class IntegrateFolderPage extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, FolderCallbacks, FolderGridCallback, ViewAnimationListener, DropTarget {
    private AbstractWorkspace workspace;

    private DragController dragController;

    private Launcher launcher;
    private RecommendController recommendManager;

    private IntegrateFolder folder;
    private FolderModel folderInfo;

    private View gridDivider;
    private IntegrateFolderGridView gridView;
    private Drawable contentBackground;
    private View promptView;
    private View promptRefresh, promptFakeRefresh;
    private View separator1, separator2;

    /**
     * Set in bindFolderInfo. When true, folderInfo passed the TypedItem check there. It drives the
     * prompt's visibility, the background bounds in dispatchDraw and whether pull refresh is
     * enabled.
     */
    private boolean showRecommend = true;

    // touch events
    private float[] touchDownPos = new float[2];
    /**
     * Becomes true once a move passes touchSlop and stays true until the next down event. While it
     * is true, onClick does not close the folder.
     */
    private boolean touchMoved = false;

    // context menu & drag & drop
    private DesktopItem dragItem;
    private boolean dragStarted = false;
    /**
     * Index of the dragged item in the folder's item list, or -1 when no drag started from this
     * page; isDragging tests exactly this.
     */
    private int dragIndex = -1;
    /**
     * This flag and the next two are copied from the folder model in bindFolderInfo. onLongClick
     * uses canRemove && !draggable to pick drag action 1 instead of 0.
     */
    private boolean draggable = true;
    private boolean acceptsDrop = true;
    private boolean canRemove = true;
    /**
     * onDragExit2 removes this handler's messages 0 and 1 so that no scheduled auto-scroll
     * outlives the drag.
     */
    private FolderAutoScrollHandler scrollHandler = new FolderAutoScrollHandler(this);

    /**
     * Set when the folder's last item is being dragged out, or when a delete leaves the folder
     * empty. It makes canDropItem place the item where the folder was and return false, and it
     * makes a failed drop restore the folder.
     */
    private boolean dissolving = false;

    /**
     * The pointer zone from updateDragZone: 0 inside the grid, 1 left, 3 right, 4 below, 2 above.
     */
    private int dragZone = 0;
    private PageSwitcher dragCoordinator = new FolderPageScrollListener(this);

    private LayoutInflater inflater;
    private int iconPaddingTop;
    private int iconPaddingBottom;

    private int touchSlop;
    /**
     * Id of an item dropped in from outside this page. refreshTopViews hides that item's view
     * once, then resets the id to -1.
     */
    private long pendingId = -1L;

    /**
     * This accessor and the static ones after it only forward private state or the context, so
     * helper objects outside this class can use them.
     */
    public static Context getPageContext(IntegrateFolderPage page) {
        return page.getContext();
    }

    /**
     * Task callbacks pass their FolderCellInfo here, which lets addRecommendIcons throw away
     * results that no longer match the page.
     */
    public static void addRecommendIconsOf(IntegrateFolderPage page, List<RecommendApp> recommendations, FolderCellInfo cellInfo) {
        page.addRecommendIcons(recommendations, cellInfo);
    }

    public static Context getHostContext(IntegrateFolderPage page) {
        return page.getContext();
    }

    public static RecommendController getRecommendManager(IntegrateFolderPage page) {
        return page.recommendManager;
    }

    public static FolderModel getFolderInfoOf(IntegrateFolderPage page) {
        return page.folderInfo;
    }

    public static IntegrateFolder getFolder(IntegrateFolderPage page) {
        return page.folder;
    }

    public static Context getOwnerContext(IntegrateFolderPage page) {
        return page.getContext();
    }

    public static Context getPageAppContext(IntegrateFolderPage page) {
        return page.getContext();
    }

    public static IntegrateFolderGridView getGridView(IntegrateFolderPage page) {
        return page.gridView;
    }

    public static PageSwitcher getDragCoordinator(IntegrateFolderPage page) {
        return page.dragCoordinator;
    }

    public static View getPromptView(IntegrateFolderPage page) {
        return page.promptView;
    }
    
    /**
     * The icon paddings and touch slop are read once here and reused for every icon and every move
     * event.
     */
    public IntegrateFolderPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        iconPaddingTop = getResources().getDimensionPixelSize(R.dimen.workspace_icon_padding_top);
        iconPaddingBottom = getResources().getDimensionPixelSize(R.dimen.workspace_icon_padding_bottom);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * onFinishInflate has already run during inflate, so gridView and promptView exist. The
     * launcher, folder and recommendManager fields must be set before bindFolderInfo, because it
     * reads all of them.
     */
    public static IntegrateFolderPage createPage(Launcher launcher, FolderModel folderInfo, ViewGroup container, IntegrateFolder folder, List<RecommendApp> recommendations) {
        IntegrateFolderPage view = (IntegrateFolderPage) LayoutInflater.from(launcher).inflate(R.layout.user_folder_integrate_page, container, false);
        view.launcher = launcher;
        view.folder = folder;
        view.workspace = folder.getWorkspace();
        view.dragController = launcher.getDragControllerRef();
        view.recommendManager = launcher.getRecommendController();
        view.bindFolderInfo(folderInfo, recommendations);
        
        return view;
    }
    
    /**
     * Paints the folder background behind the grid only while a drag is in progress. With
     * recommendations shown, the bottom edge is the earlier of the prompt's top and the end of the
     * scrolled top section. Example: grid top 100, getBottomTop 400 and scrollY 50 give 450; with
     * the prompt top at 500, the bottom edge is 450.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dragController.isDragging()) {
            ensureBackground();
            contentBackground.setBounds(gridView.getLeft(), gridView.getTop(), gridView.getRight(), showRecommend ? Math.min(promptView.getTop(), gridView.getTop() + gridView.getBottomTop() - gridView.getScrollY()) : gridView.getBottom());
            contentBackground.draw(canvas);
        }
        // The children are drawn over the background.
        super.dispatchDraw(canvas);
    }
    
    /**
     * Loads the drawable lazily, on the first dragging frame, and reuses it after that.
     */
    private void ensureBackground() {
        if (contentBackground == null) {
            contentBackground = getResources().getDrawable(R.drawable.folder_content_bg);
        }
    }
    
    /**
     * Only FolderChildItem drops are handled. While dissolving, the item takes the folder's old
     * place on the desktop or in the dock, and the method returns false. Otherwise the item takes
     * the dragged item's cell X, the dragged item leaves the model, and the new item is inserted
     * and persisted.
     */
    @Override
    public boolean canDropItem(DesktopItem dragItem, Object dragInfo) {
        if (dragInfo == null || !(dragInfo instanceof FolderChildItem)) {
            return false;
        }
        FolderChildItem item = (FolderChildItem) dragInfo;
        if (dissolving) {
            if (folderInfo.getPosition().getContainer() == -100L) {
                // the folder sits on the desktop
                launcher.getWorkspace().addInScreen((ItemInfo) item, folderInfo.getPosition().getScreen(), folderInfo.getPosition().getCellX(), folderInfo.getPosition().getCellY());
            } else if (folderInfo.getPosition().getContainer() == -101L) {
                // the folder sits in the dock bar
                launcher.getDockbar().removeFolder((UserFolderInfo) folderInfo);
                // After the folder is removed from the dock, the item fills the folder's dock cell
                // and is saved at that cellX in container -101.
                launcher.getDockbar().addItem(folderInfo.getPosition().getCellX(), (ItemInfo) item);
                DbManager.saveItemAt(getContext(), (ItemInfo) item, -101L, 0, folderInfo.getPosition().getCellX(), 0);
            }
        } else if (folderInfo instanceof UserFolderInfo) {
            // This branch reads dragItem.getPosition(), so it expects a drag from this page to be
            // in progress.
            item.getPosition().setCellX(dragItem.getPosition().getCellX());
            item.getPosition().setContainer(folderInfo.getId());
            folderInfo.removeItem(dragItem);

            // The contains check keeps the item from being inserted twice or written to the
            // database again when it is already in the folder.
            if (!((UserFolderInfo) folderInfo).contains(item)) {
                ((UserFolderInfo) folderInfo).insertSorted(item);
                if (item instanceof ItemInfo) {
                    DbManager.moveItemTo(launcher, (ItemInfo) item, folderInfo.getId(), 0, item.getPosition().getCellX(), item.getPosition().getCellY());
                }
            }
        }
        return !dissolving;
    }

    /**
     * Runs during inflate inside createPage, before the launcher fields are set, so this method
     * only looks up child views and wires listeners.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        gridView = (IntegrateFolderGridView) findViewById(R.id.folder_content_grid);
        promptView = findViewById(R.id.folder_prompt);
        promptRefresh = findViewById(R.id.folder_prompt_refresh);
        promptFakeRefresh = findViewById(R.id.folder_prompt_fake_refresh);
        gridDivider = findViewById(R.id.folder_page_grid_divider);

        gridDivider.setOnClickListener(this);
        promptView.setOnClickListener(this);
        promptRefresh.setOnClickListener(this);
        promptFakeRefresh.setOnClickListener(this);

        gridView.setFooterVisibilityChangeListener(this);

        separator1 = findViewById(R.id.folder_page_grid_seperator1);
        separator2 = findViewById(R.id.folder_page_grid_seperator2);

        // use this to process click on the top views
        new TapClickListener(gridView, this);

        // a click outside the grid closes the folder
        setOnClickListener(this);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The prompt's padding is reset after every measure so its horizontal padding follows the
        // grid's divider padding, which can change as the grid measures.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddingLeft = gridView.getDividerPaddingLeft();

        promptView.setPadding(paddingLeft, promptView.getPaddingTop(), paddingLeft, promptView.getPaddingBottom());
    }

    public int getColumnCount() {
        return gridView.getTopColumns();
    }

    /**
     * Collect bottom recommendViews, then clear
     */
    public void collectAndClear(ArrayList<RecommendApp> list) {
        // The RecommendApp tag of each bottom view is appended to the caller's list before reset
        // discards the views.
        for(View bottomView : gridView.getBottomViews()) {
            RecommendApp app = (RecommendApp) bottomView.getTag();
            list.add(app);
        }

        gridView.reset();

        // With folderInfo null, any recommendation result that arrives later with a FolderCellInfo
        // is rejected by addRecommendIcons.
        folderInfo = null;
    }
    
    /**
     * Bind the folder to this page
     */
    public void bindFolderInfo(FolderModel folderInfo, List<RecommendApp> prefetchedRecommendations) {
        this.folderInfo = folderInfo;
        // The capability flags are taken from the new model here, so onLongClick and the drop
        // callbacks act on the folder that is currently bound.
        draggable = folderInfo.acceptsItems();
        acceptsDrop = folderInfo.canDropInto();
        canRemove = folderInfo.isEditable();

        List<DesktopItem> items = this.folderInfo.getItems();

        // leave out the item being dragged, if any
        for (int i = 0, size = items.size(); i < size; i++) {
            DesktopItem item = items.get(i);

            // Only the first selected item is removed, and the break stops the loop right away, so
            // the loop never reads past the shortened list.
            if (item.isSelected()) {
                items.remove(i);
                break;
            }
        }

        // create top icons
        ArrayList<View> topViews = new ArrayList<View>();
        for (DesktopItem item : items) {
            topViews.add(createFolderIcon(item));
        }
        gridView.setTopViews(topViews);

        // The cast is reached only after the instanceof check. loadRecommendIfNeeded and
        // requestRecommend rely on this flag to guarantee folderInfo is a TypedItem.
        showRecommend = (folderInfo instanceof TypedItem
                && RecommendFetcher.isCategoryValid((TypedItem) folderInfo)
                && folder.recommendEnabled && !isReadOnly() && LauncherPrefs.isFolderPromotionEnabled(getContext()));
        // A non-empty prefetched list is shown as is. Otherwise the local cache is tried, and if
        // it adds nothing, showRecommend is turned off, which hides the prompt and disables pull
        // refresh below.
        if (showRecommend) {
            if (prefetchedRecommendations != null && prefetchedRecommendations.size() > 0) {
                addRecommendIcons(prefetchedRecommendations, null);
            } else {
                if (loadRecommendIfNeeded()) {
                    RecommendController.markEverRecommended(getContext());
                } else {
                    showRecommend = false;
                }
            }
        }

        if (showRecommend) {
            promptView.setVisibility(VISIBLE);
            gridView.setPullRefreshEnabled(true);
        } else {
            promptView.setVisibility(INVISIBLE);
            gridView.setPullRefreshEnabled(false);
        }
    }

    /**
     * Rebuilds the top section in model order. Existing icon views are reused by item id through
     * the LongSparseArray, and icons are created only for new ids. Animations are cleared first so
     * reused views do not carry stale movement.
     */
    public void refreshTopViews() {
        ArrayList<View> originalViews = new ArrayList<View>(gridView.getTopViews());
        LongSparseArray<View> viewMap = new LongSparseArray<View>(originalViews.size());
        for (View view : originalViews) {
            view.clearAnimation();
            DesktopItem item = (DesktopItem) view.getTag();
            viewMap.put(item.getId(), view);
        }

        originalViews.clear();
        List<DesktopItem> items = folderInfo.getItems();
        for (DesktopItem item : items) {
            View itemView = viewMap.get(item.getId());
            if (itemView == null) {
                itemView = createFolderIcon(item);
            }
            // An item dropped in from outside starts with an invisible view. pendingId is then
            // reset, so only one refresh hides it.
            if (item.getId() == pendingId) {
                itemView.setVisibility(View.INVISIBLE);
                pendingId = -1L;
            }
            originalViews.add(itemView);
        }
        gridView.setTopViews(originalViews);
        // This only re-enables pull refresh when top icons exist; it never disables it here.
        if (showRecommend && originalViews.size() > 0) {
            gridView.setPullRefreshEnabled(true);
        }
    }

    /**
     * Each icon uses the workspace top and bottom padding, carries its DesktopItem as its tag, and
     * routes clicks and long clicks to this page. It shows the new tip when the launcher holds a
     * launch record for the intent's component.
     */
    private FolderAppIcon createFolderIcon(DesktopItem item) {
        FolderAppIcon icon = (FolderAppIcon) inflater.inflate(R.layout.user_folder_boxed, gridView, false);
        icon.setPadding(icon.getPaddingLeft(), iconPaddingTop, icon.getPaddingRight(), iconPaddingBottom);
        icon.setSingleLine(true);
        icon.setText(item.getLabel());
        icon.setIcon(item.loadDrawable(IconCache.getInstance(getPageContext(this))));
        icon.setTag(item);
        icon.setItemTag(item.getTag());
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        if (item.getIntent() != null) {
            if (launcher.getLaunchRecord(item.getIntent().getComponent()) != null) {
                icon.showTip(TipType.TIP_NEW, false);
            }
        }

        return icon;
    }
    
    /**
     * Returns the bound folder model, which is null after collectAndClear.
     */
    @Override
    public FolderModel getDragController() {
        return folderInfo;
    }

    @Override
    public FolderIconHost getFolderView() {
        return folderInfo.getFolderIcon();
    }

    @Override
    public boolean isComponentNew(ComponentName forComponent) {
        return launcher.getLaunchRecord(forComponent) != null;
    }

    public void resetScroll() {
        gridView.scrollTo(0, 0);
    }

    /**
     * The prompt is hidden while the grid reports that a refresh is needed, and shown otherwise.
     */
    @Override
    public void onScrollEnabledChanged(boolean needRefresh) {
        promptView.setVisibility(needRefresh ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each separator is visible only while the grid can scroll in its direction.
     */
    @Override
    public void onDragStateChanged(boolean scrollUp, boolean scrollDown) {
        separator1.setVisibility(scrollUp ? View.VISIBLE : View.INVISIBLE);
        separator2.setVisibility(scrollDown ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs only when recommendations are shown. With more than 96 bottom views, a no-data toast is
     * posted. Without recommendations enabled or without a connection, a network-error toast is
     * posted. Both of these branches call postRefresh on the grid passed in, and only the
     * remaining case requests more.
     */
    @Override
    public void onGridAttached(IntegrateFolderGridView oldGridView) {
        if (showRecommend) {
            int bottomViewCount = oldGridView.getBottomViews().size();
            if (bottomViewCount > 96) {
                post(new NoDataToastRunnable(this));

                oldGridView.postRefresh();
            } else {
                if (folder.recommendEnabled && NetworkUtils.isAnyNetworkConnected(getPageContext(this))) {
                    requestRecommend(oldGridView);
                } else {
                    post(new NetErrorToastRunnable(this));
                    oldGridView.postRefresh();
                }
            }
        }
    }
    
    @Override
    public void onGridReset() {}
    
    /**
     * Synchronously load folder recommendations locally
     * @return true if cached recommendations were added
     */
    private boolean loadRecommendIfNeeded() {
        // Loads through a FolderPageTask collector and adds icons only when there are at least two
        // results and every one has a cached file. Example: with three results and one uncached,
        // allNew is false, nothing is added and the method returns false. On Wi-Fi, missing files
        // are requested, and a stale category triggers another load with a FolderPageLoadTask.
        RecommendCollector fetcher = new FolderPageTask(this, 2, null);

        boolean isWifi = NetworkUtils.isWifiConnected(launcher);
        final boolean success = recommendManager.loadRecommendations(launcher, (TypedItem) folderInfo, fetcher, isWifi);
        boolean hasCache = false;

        if (success) {
            List<RecommendApp> recommendations = fetcher.getResults();
            if (recommendations != null && !recommendations.isEmpty()) {
                boolean allNew = (recommendations.size() >= 2);

                for (RecommendApp recommendApp : recommendations) {
                    FolderPageItemTitle app = new FolderPageItemTitle(this, recommendApp);

                    if (!recommendManager.getStore().hasCachedFile(app)) {
                        if (isWifi) {
                            recommendManager.getStore().requestLoad(app);
                        }
                        allNew = false;
                    }
                }

                boolean isStale = recommendManager.expireIfStale(launcher, (TypedItem) folderInfo);
                if (isStale && isWifi) {
                    recommendManager.loadRecommendations(launcher, (TypedItem) folderInfo, new FolderPageLoadTask(this, 2, null), isWifi);
                }

                if (allNew) {
                    addRecommendIcons(recommendations, null);
                    hasCache = true;
                }
            }
        }

        return hasCache;
    }

    /**
     * Collects the package names already shown and passes them to the task. The FolderCellInfo
     * records the folder id and the bottom-view count at request time, so addRecommendIcons can
     * discard the result if the page changed in the meantime.
     */
    private void requestRecommend(IntegrateFolderGridView pullRefreshGrid) {
        final long startTime = System.currentTimeMillis();
        HashSet<String> pkgList = new HashSet<String>();
        ArrayList<View> bottomViews = gridView.getBottomViews();
        for (View view : bottomViews) {
            pkgList.add(((RecommendApp) view.getTag()).getPackageName());
        }
        final FolderCellInfo cellInfo = new FolderCellInfo(folderInfo.getId(), bottomViews.size());
        FolderPromotionTask fetcher = new FolderPromotionTask(this, 4, pkgList, cellInfo, pullRefreshGrid, startTime);

        recommendManager.loadRecommendations(launcher, (TypedItem) folderInfo, fetcher, true);
    }

    /**
     * Add recommendations to gridView if still relevant
     * @param cellInfo the FolderCellInfo that was passed into the request of this result. null if from the parent function
     */
    private void addRecommendIcons(List<RecommendApp> recommendations, FolderCellInfo cellInfo) {
        // Results are discarded when the page was cleared, when it was rebound to another folder,
        // or when more bottom views were added since the request. Example: a request made with 6
        // bottom views is dropped if 8 exist when it returns, because 6 < 8. A null cellInfo skips
        // this check.
        if (cellInfo != null && (folderInfo == null || cellInfo.id != folderInfo.getId() || cellInfo.column < gridView.getBottomViews().size())) {
            return;
        }

        for (RecommendApp app : recommendations) {
            // Each recommendation becomes a RemoteIconView that loads its icon through the
            // recommend store and keeps the RecommendApp as its tag for onClick and
            // collectAndClear.
            RemoteIconView view = (RemoteIconView) inflater.inflate(R.layout.user_folder_recommend_icon, gridView, false);
            view.setTitle(app.getAppName());
            view.setDesc(app.getAppDesc());
            view.setRemoteUrl(recommendManager.getStore(), app.getIconUrl());
            view.setTag(app);
            view.setOnClickListener(this);
            gridView.addBottomView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the page background or the grid close the folder, unless the finger moved past
        // the slop, which covers scrolls and drags.
        if (v == this || v == gridView) {
            if (!touchMoved) {
                closeFolder();
            }
        } else if (v == promptView
                || v == promptFakeRefresh
                || v == promptRefresh
                || v == gridDivider) {
            finishPullRefresh();
        } else if (v instanceof RemoteIconView) {
            RecommendApp app = (RecommendApp) v.getTag();
            if (app != null){
                if (AppUtils.isPackageInstalled(launcher, app.getPackageName())){
                    Intent intent = PackageUtils.getLaunchIntent(launcher, app.getPackageName());
                    if (intent != null) {
                        AppUtils.startIntent(launcher, intent);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(app.getApkUrl()) && !TextUtils.isEmpty(app.getGpUrl())){
                    // Open Google Play if available, or download APK from Net
                    if (!AppUtils.openMarketIfAvailable(launcher, app.getPackageName())){
                        AppLauncher.downloadApk(getPageAppContext(this), null,
                                2147483645,
                                app.getAppName(), app.getAppBrief(),
                                RecommendApp.getApkPath(app.getPackageName()), app.getApkUrl(), app.getAppName(), app.getPackageName(),
                                Launcher.class, true);
                    }
                } else if (!TextUtils.isEmpty(app.getApkUrl())){
                    // Open Google Play if available, or download APK from Net
                    if (!AppUtils.openMarketIfAvailable(launcher, app.getPackageName())){
                        AppLauncher.downloadApk(getPageAppContext(this), null,
                                2147483645,
                                app.getAppName(), app.getAppBrief(),
                                RecommendApp.getApkPath(app.getPackageName()), app.getApkUrl(), app.getAppName(), app.getPackageName(),
                                Launcher.class, true);
                    }
                } else if (!TextUtils.isEmpty(app.getGpUrl())) {
                    // Open Google Play
                    AppUtils.openMarket(launcher, app.getGpUrl());
                } else {
                    // Just try best to open market
                    AppUtils.openMarket(launcher, app.getPackageName());
                }
                // Reached on every path except a successful launch of an installed app, which
                // returns early above.
                RecommendController.recordTime(app.getPackageName(), folderInfo.getId());
            }
        } else {
            handleItemClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so normal click handling still happens; trackTouch then updates
        // touchMoved, which onClick reads.
        boolean ret = super.onTouchEvent(ev);
        trackTouch(ev);

        return ret;
    }

    /**
     * Example: with a slop of 16 and a down event at (100,100), a move to (110,120) gives a deltaY
     * of 20, which is above 16, so touchMoved becomes true. Only a new ACTION_DOWN clears it.
     */
    private void trackTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPos[0] = ev.getX();
                touchDownPos[1] = ev.getY();
                touchMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!touchMoved) {
                    float deltaX = Math.abs(ev.getX() - touchDownPos[0]);
                    float deltaY = Math.abs(ev.getY() - touchDownPos[1]);
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        touchMoved = true;
                    }
                }
                break;
        }
    }

    private void finishPullRefresh() {
        gridView.startRefresh();
    }
    
    /**
     * Read-only folders ignore item taps. Shortcuts start through the launcher, and widget items
     * hand the click to their own widget view.
     */
    private void handleItemClick(View view) {
        if (isReadOnly()) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof FolderIntentBuilder) {
            // folder intents are not handled on click
        } else if (tag instanceof AppShortcutInfo) {
            AppShortcutInfo intentInfo = (AppShortcutInfo) tag;
            launcher.startShortcut(view, intentInfo);
        } else if (tag instanceof WidgetItem) {
            ((IconWidgetView) ((WidgetItem)tag).widgetView).handleClickMainVew(view);
        }
    }

    /**
     * When the folder's only item is the selected one being dragged and the folder can be deleted,
     * dissolving is set, so canDropItem later puts the item where the folder was. The folder is
     * closed and its icon redrawn in every case.
     */
    public void checkDissolve() {
        if (folderInfo.getItems().size() == 1
                && ((DesktopItem) folderInfo.getItems().get(0)).isSelected()
                && isDeletableFolder()) {
            if (folderInfo.getFolderIcon() != null) {
                folderInfo.getFolderIcon().resetHover();
            }
            dissolving = true;
        }
        closeFolder();

        if (folderInfo.getFolderIcon() != null) {
            folderInfo.getFolderIcon().invalidate();
        }
    }

    private void closeFolder() {
        folder.close();
    }

    @Override
    public boolean isReadOnly() {
        return folder.isReadOnly();
    }

    @Override
    public boolean shouldAnimateItems() {
        return folder.shouldAnimateItems();
    }

    @Override
    public boolean isEditMode() {
        // Edit mode here is simply whether the folder accepts drops.
        return acceptsDrop;
    }

    @Override
    public DesktopItem getDraggedItem() {
        return dragItem;
    }

    /**
     * Starts a drag only in touch mode, on a folder that is not read-only and allows removal or
     * drops, from a view tagged with a DesktopItem. The loop walks up to the enclosing
     * FolderAppIcon and ends at null if there is none. Marking the item selected matters, because
     * bindFolderInfo and checkDissolve look for selected items.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!v.isInTouchMode()) {
            return false;
        }

        if (isReadOnly()) {
            return false;
        }

        if (!canRemove && !acceptsDrop) {
            return false;
        }

        if (!(v.getTag() instanceof DesktopItem)) {
            return false;
        }

        DesktopItem item = (DesktopItem) v.getTag();
        View dragView = v;
        while (dragView != null && !(dragView instanceof FolderAppIcon)) {
            dragView = (View) dragView.getParent();
        }

        dragItem = item;
        dragIndex = folderInfo.getItems().indexOf(item);
        dragItem.setSelected(true);
        dragController.startDragView(dragView, this, item, canRemove && !draggable ? 1 : 0, !folder.isInEditMode(), true);

        dragController.enterInitialDropTarget();
        dragCoordinator.setCurrentIndex(dragIndex, true);
        // Setting dragStarted here means an exit to the left or right counts as dragging out
        // without first passing through zone 0.
        dragStarted = true;

        return true;
    }
    
    /**
     * The controller is already taken from the launcher in createPage, so the argument is ignored.
     */
    public void setDragController(DragController dragController) {
        // nothing needed here
    }

    /**
     * Ends a drag that started from this page. A drop of an application, not a shortcut, on the
     * delete zone counts as failed and stays in the folder. A failed item is reinserted if it is
     * missing, and a dissolving folder is restored. A delete that empties a deletable folder
     * dissolves it.
     */
    @Override
    public void onViewAnimated(View target, boolean success) {
        if (dragItem instanceof DesktopItem) {
            dragItem.setSelected(false);
        }

        if (success) {
            if (target instanceof DeleteZone && dragItem instanceof AppShortcutInfo) {
                // an application dropped on the delete zone stays in the folder
                if (!((AppShortcutInfo) dragItem).isShortcut()) {
                    success = false;
                }
            }

            destroyDrawingCache();
        }

        // restore the item position if the drop failed
        if (!success && !folderInfo.getItems().contains(dragItem)) {
            folderInfo.insertSorted(dragItem);
        }
        // Captured before dragItem is cleared below, so onItemDetached still gets the item after
        // all other cleanup has run.
        final DesktopItem removedItem = success ? dragItem : null;
        dragCoordinator.cancel();
        // The layout is updated only when the item went somewhere outside this page.
        if (success && !(target instanceof IntegrateFolderPage)) {
            dragCoordinator.updateLayout();
        }
        
        dragIndex = -1;
        dragItem = null;

        if (folderInfo.getFolderIcon() != null) {
            folderInfo.getFolderIcon().invalidate();
        }

        if (!success) {
            gridView.layoutGrid();

            if (dissolving) {
                launcher.restoreFolder((UserFolderInfo) folderInfo);
            }
        }

        if (success && target instanceof DeleteZone) {
            gridView.layoutGrid();

            if (folderInfo.getItems().isEmpty() && isDeletableFolder()) {
                if (folderInfo.getFolderIcon() != null) {
                    folderInfo.getFolderIcon().resetHover();
                }
                dissolving = true;
                closeFolder();

                if (folderInfo.getFolderIcon() != null) {
                    folderInfo.getFolderIcon().invalidate();
                }
            }
        }

        if (removedItem != null) {
            folderInfo.onItemDetached(removedItem);
        }
    }

    /**
     * Called when a drag over this page ends. For an item from elsewhere, a source folder that is
     * not this one is told through onItemSelected, which removes the item there. The item is then
     * appended here, marked pending and laid out on the next loop. For this page's own drag, the
     * coordinator finishes the move at the drop point.
     */
    @Override
    public void onDragExit2(DragInfo dragInfo) {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        if (!isDragging()) {
            if (dragInfo.dragData instanceof FolderChildItem) {
                if (dragInfo.animationCallback instanceof FolderCallbacks) {
                    if (!canDropIntoFolder(dragInfo.dragData)) {
                        ((FolderCallbacks) dragInfo.animationCallback).onItemSelected((DesktopItem) dragInfo.dragData);
                    }
                }
                // insertItemAt resolves the target page before appending, so the item's slot is
                // based on where the pointer was.
                int targetPage = insertItemAt(dragInfo.x, dragInfo.y, (DesktopItem) dragInfo.dragData);
                pendingId = ((FolderChildItem) dragInfo.dragData).getId();
                dragCoordinator.updateLayout();
                post(new FolderLayoutRunnable(this, dragInfo, targetPage));
            }
            // An item that already belongs to this folder is deselected here, because no
            // onViewAnimated from this page will clear it.
            if (canDropIntoFolder(dragInfo.dragData)) {
                ((DesktopItem) dragInfo.dragData).setSelected(false);
            }
        } else {
            boolean dropped = dragCoordinator.endDrag(dragInfo.x, dragInfo.y, dragInfo.xOffset, dragInfo.yOffset, dragController.getSourceView());
            if (dropped) {

            }
            dragItem.setSelected(false);
        }

        dragIndex = -1;
        dragItem = null;
    }

    @Override
    public void onDragOver(DragInfo dragInfo) {
        // dragStarted becomes true the first time the pointer is in zone 0, so a drag that begins
        // outside the grid is not taken as dragging out.
        updateDragZone(dragInfo.x, dragInfo.y, dragInfo.xOffset, dragInfo.yOffset);
        if (!dragStarted) {
            dragStarted = (dragZone == 0);
        }

        if (!isDragging()) {
            dragCoordinator.moveToNext();
        }
    }

    /**
     * Ignored while the folder animates. After a drag has started, leaving left or right dissolves
     * or closes the folder through checkDissolve. Otherwise a pointer below the prompt scrolls
     * down, a dragged view whose top is above the grid scrolls up, and any other position stops
     * scrolling. A target is chosen only once scrolling has stopped.
     */
    @Override
    public void onDragExit(DragInfo dragInfo) {
        if (!folder.animating) {
            updateDragZone(dragInfo.x, dragInfo.y, dragInfo.xOffset, dragInfo.yOffset);

            if (!dragStarted) {
                dragStarted = (dragZone == 0);
            }

            if (dragStarted && (dragZone == 1 || dragZone == 3)) {
                // drag out, remove icon
                checkDissolve();
            } else {
                if (dragInfo.y > promptView.getTop()) {
                    scrollHandler.scrollDown(dragInfo.x, dragInfo.y);
                } else if (dragInfo.y - dragInfo.yOffset < gridView.getTop()) {
                    scrollHandler.scrollUp(dragInfo.x, dragInfo.y);
                } else {
                    scrollHandler.stopScroll();
                }

                // scroll done, check drop target
                if (scrollHandler.isStopped()) {
                    dragCoordinator.selectTarget(dragInfo.x, dragInfo.y);
                }
            }
        }
    }
    
    @Override
    public void onDrop(DragInfo dragInfo, DropTarget target) {
        // A pending drop stops scheduled item animations and updates the layout so the views match
        // the model before the drop completes.
        if (dragController.isDropPending()) {
            cancelItemAnimations();
            dragCoordinator.updateLayout();
        }

        if (dragController.isDropPending() && target instanceof DeleteZone) {
            scrollHandler.stopScroll();
        }
    }

    @Override
    public boolean acceptsDrop(DragInfo dragInfo) {
        return acceptsDrop;
    }

    /**
     * Clears any running animation on each grid child after the coordinator's scheduled moves are
     * cancelled.
     */
    private void cancelItemAnimations() {
        dragCoordinator.cancelScheduled();
        int childCount = gridView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            gridView.getChildAt(i).clearAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this page from the drag controller so it gets no drag callbacks once it is off
        // screen.
        dragController.removeDropTarget(this);
    }

    private void updateDragZone(int x, int y, int xOffset, int yOffset) {
        // The horizontal checks come first, so corner positions count as left or right. Above:
        // with grid top 200 and yOffset 80, y 150 gives 190 and zone 2, while y 170 gives 210 and
        // zone 0.
        if (x < gridView.getLeft()) {       // drag out to left
            dragZone = 1;
        } else if (x > gridView.getRight()) {    // drag out to right
            dragZone = 3;
        } else if (y - yOffset > gridView.getBottom()) {
            dragZone = 4;
        } else if (y + (yOffset / 2) < gridView.getTop()) {
            dragZone = 2;
        } else {    // safe & valid!
            dragZone = 0;
        }
    }

    public boolean isDragging() {
        // True only from onLongClick until that drag ends in onViewAnimated or onDragExit2.
        return dragIndex != -1;
    }
    
    boolean isDeletableFolder() {
        // Only user folders and widget-backed folders can be dissolved; both checkDissolve and
        // onViewAnimated require this.
        return (folderInfo instanceof UserFolderInfo || folderInfo instanceof BaseWidgetItem);
    }

    /**
     * True only for a selected FolderChildItem that already sits in this user folder and is not
     * this page's own dragItem.
     */
    private boolean canDropIntoFolder(Object dragInfo) {
        if (dragItem == dragInfo) {
            return false;
        } else if (folderInfo instanceof UserFolderInfo && dragInfo instanceof FolderChildItem && ((DesktopItem) dragInfo).isSelected() && ((DesktopItem) dragInfo).getPosition().getContainer() == folderInfo.getId()) {
            return true;
        } else {
            return false;
        }
    }

    private int insertItemAt(int dragX, int dragY, DesktopItem item) {
        // The coordinator is told the item moved from one past the current page count to the
        // target page.
        final int targetPage = dragCoordinator.resolveTarget(dragX, dragY);
        folderInfo.appendItem(item);
        dragCoordinator.onPageMoved(dragCoordinator.getPageCount() + 1, targetPage);
        return targetPage;
    }

    @Override
    public void onItemSelected(DesktopItem item) {
        // Called by another page's onDragExit2 when this page is the drag source, so the item
        // leaves this folder's model.
        folderInfo.removeItem(item);
    }

    @Override
    public void onItemViewBound(View view, int targetPage) {
        dragCoordinator.updateViewPosition(view, targetPage);
    }
}
