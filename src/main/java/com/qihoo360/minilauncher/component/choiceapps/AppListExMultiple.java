/*
 * Lets the user pick several apps or shortcuts from a paged grid and returns the picks to the
 * caller. The base class drives setup in a fixed order: intent extras are read, views are bound,
 * then loading starts either at once through the handler or after a wait thread runs behind a
 * loading dialog. When loading completes, loadApps builds the list for the target type. It moves
 * the entries already chosen into a block at the front and flags them in the selected array, which
 * stays index-parallel to apps. Taps flip flags in that array, and OK turns the flagged entries
 * into intents or restored shortcut ids.
 */
package com.qihoo360.minilauncher.component.choiceapps;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.choiceapps.appsview.CellLayout;
import com.qihoo360.minilauncher.component.choiceapps.appsview.PagedAppsScrollView;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;
import com.qihoo360.minilauncher.ui.components.LinearScreenIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AppInitWaitThread;
import unnamed.AppShortcutInfo;
import unnamed.BitmapBackedDrawable;
import unnamed.DesktopItem;
import unnamed.DialogUtils;
import unnamed.IconCache;
import unnamed.IconLoader;
import unnamed.IconUtils;
import unnamed.LauncherModel;
import unnamed.LoadingDialog;
import unnamed.MultipleAppListCallback;
import unnamed.ShortcutInfoSource;
import unnamed.TaskWhiteList;
import unnamed.ThemeBase;

/**
 * Selection state lives in selected, indexed like apps, with selectedCount as its running total
 * shown in the title. targetType picks which items are listed and what OK does: 4 saves a task
 * whitelist, other values return extras.
 */
public class AppListExMultiple extends AppsChooserActivity implements View.OnClickListener {
    /**
     * One flag per entry of apps at the same index; the list-building helpers rebuild it after
     * they reorder apps, flagging the leading selected block.
     */
    protected boolean[] selected;
    protected TextView title;
    protected Button okButton;
    protected PagedAppsScrollView pagedAppsView;
    public LinearScreenIndicator indicator;
    protected IconCache iconLoader;
    protected LoadingDialog loadingDialog;
    /**
     * Package name mapped to its latest selection state; created only when targetType is 4, so
     * toggleSelection records into it only in whitelist mode.
     */
    protected HashMap<String, Boolean> packageSelection;
    /**
     * Intents of the recently used non-system apps found by collectIntents; icons whose intent is
     * in here get a new-install badge that hides while the entry is selected.
     */
    protected Set<Intent> newInstalledIntents;
    /**
     * Starts as the number of existing intents plus restored shortcut ids from the extras, then
     * moves by one per toggle.
     */
    protected int selectedCount;

    /**
     * Stays -1 when the caller passed no intent_target, and then OK leaves that extra out of the
     * result.
     */
    private long targetId;
    protected int targetType;

    /**
     * Intents the caller had already chosen; readIntentExtras sets it to null when the extra is
     * missing, and the list builders then treat it as empty.
     */
    protected ArrayList<Intent> existingIntents;
    private ArrayList<String> mExistingPkgList;
    /**
     * Ids of restored shortcuts; the title, bitmap, icon resource and position lists are read at
     * the same index, so each must be at least as long as this one.
     */
    private ArrayList<Long> shortcutIds;
    private ArrayList<CharSequence> mSelectedTitleTextViewList;
    private ArrayList<Bitmap> mSelectedIconImageViewList;
    private ArrayList<Intent.ShortcutIconResource> mSelectedIconResourceList;
    private ArrayList<Integer> mPositionList;

    /**
     * These defaults are overwritten by readIntentExtras during onCreate.
     */
    public AppListExMultiple() {
        this.newInstalledIntents = new HashSet<>();
        this.existingIntents = new ArrayList<>();
        this.mExistingPkgList = new ArrayList<>();
        this.mPositionList = new ArrayList<>();
        this.selectedCount = 0;
        this.targetId = -1;
        this.targetType = 0;
    }

    /**
     * Runs when loading ends: the dialog from startLoading is dismissed, the list is built, the
     * indicator gets one page per getItemsPerPage entries, and icon creation restarts from index
     * 0.
     */
    void onAppsLoaded() {
        DialogUtils.dismissDialog(this.loadingDialog, this);
        this.loadingDialog = null;
        this.loadApps();
        if (this.apps != null) {
            // Ceiling division: 17 apps at 16 per page gives 16/16+1 = 2 pages, 16 apps gives 1,
            // and an empty list gives -1/16 = 0 in Java, so still 1 page.
            this.indicator.setScreens((this.apps.size() + -1) / this.pagedAppsView.getItemsPerPage() + 1, 0, null);
        }

        this.resetAndLoad();
    }

    /**
     * The extras are read here, during initState, so targetType and the existing selections are
     * known before any list is built.
     */
    void initIconLoader() {
        this.iconLoader = IconCache.getInstance(this);
        this.readIntentExtras();
    }

    void setupLayout() {
        this.setContentView(R.layout.apps_grid_ex_layout);
    }

    /**
     * When the model reports isDeferred, the load is queued on the handler with no dialog;
     * otherwise the dialog is kept in loadingDialog so onAppsLoaded can dismiss it.
     */
    void startLoading() {
        if (((App) this.getApplicationContext()).getLauncherModel().isDeferred) {
            this.requestLoad();
        } else {
            this.loadingDialog = DialogUtils.showLoadingDialog(this, this.getString(R.string.loading_title), this.getString(R.string.loading_text), true, false);
            new AppInitWaitThread(this).start();
        }
    }

    /**
     * Intent returns null for a missing extra, so every list read here may be null.
     */
    private void readIntentExtras() {
        Intent thisIntent = this.getIntent();
        this.targetId = thisIntent.getLongExtra("intent_target", -1);
        this.targetType = thisIntent.getIntExtra("intent_target_type", 0);
        this.existingIntents = thisIntent.getParcelableArrayListExtra("intent_existing_intent");
        this.mExistingPkgList = thisIntent.getStringArrayListExtra("intent_existing_package");
        this.shortcutIds = (ArrayList<Long>) thisIntent.getExtra("intent_existing_shortcut_id");
        this.mSelectedTitleTextViewList = (ArrayList<CharSequence>) thisIntent.getExtra("intent_existing_shortcut_title");
        this.mSelectedIconImageViewList = (ArrayList<Bitmap>) thisIntent.getExtra("intent_existing_shortcut_icon_bitmap");
        this.mSelectedIconResourceList = (ArrayList<Intent.ShortcutIconResource>) thisIntent.getExtra("intent_existing_shortcut_icon_resource");
        this.mPositionList = (ArrayList<Integer>) thisIntent.getExtra("intent_existing_shortcut_position");
        // Null lists count as zero; for example 3 existing intents and 2 shortcut ids give 5.
        this.selectedCount = (((this.existingIntents == null) ? 0 : this.existingIntents.size()) + ((this.shortcutIds == null) ? 0 : this.shortcutIds.size()));
        // Only whitelist mode tracks choices per package.
        if (this.targetType == 4) {
            this.packageSelection = new HashMap<>();
        }

    }

    /**
     * Builds apps once; while apps is non-null a call does nothing. Each branch sorts by title
     * before moving the chosen entries to the front, and branches 0 and 4 then pull recently used
     * apps in right after that block. Any other targetType leaves apps null.
     */
    protected void loadApps() {
        if (this.apps == null) {
            App app = App.getInstance();
            Intent[] intents = null;
            int restoredCount = 0;
            switch (this.targetType) {
                case 0: {
                    ArrayList<ShortcutInfoSource> items = app.getLauncherModel().getWidgetItems();
                    Collections.sort(items, LauncherModel.titleComparator);
                    // The copy means the moves below reorder this activity's list rather than the
                    // list the model returned.
                    this.apps = new ArrayList<>(items);
                    // Type 0 first puts the resolved existing items at the front, then
                    // insertShortcuts regroups the existing intents and adds the restored
                    // shortcuts; its return value is the size of the selected block.
                    this.addExistingApps(this.apps);
                    restoredCount = this.insertShortcuts();
                    intents = this.collectIntents(this.apps, restoredCount);
                    break;
                }
                case 4: {
                    ArrayList<ShortcutInfoSource> items = app.getLauncherModel().getShortcutItems();
                    Collections.sort(items, LauncherModel.titleComparator);
                    this.apps = new ArrayList<>(items);
                    // Whitelist mode matches by package name rather than by full component.
                    restoredCount = this.moveExistingToFront(this.apps);
                    intents = this.collectIntents(this.apps, restoredCount);
                    break;
                }
                case 6: {
                    ArrayList<ShortcutInfoSource> items = app.getLauncherModel().getShortcutItems();
                    Collections.sort(items, LauncherModel.titleComparator);
                    this.apps = new ArrayList<>(items);
                    // Type 6 flags the existing entries but fetches no recently used apps, so no
                    // new-install badges appear.
                    this.insertShortcuts();
                    break;
                }
            }

            // Cleared before refilling; null slots in the array are candidates that matched
            // nothing and are skipped.
            this.newInstalledIntents.clear();
            if (intents != null) {
                int index = 0;
                while (index < intents.length) {
                    if (intents[index] != null) {
                        this.newInstalledIntents.add(intents[index]);
                    }
                    ++index;
                }
            }

        }

    }

    /**
     * Moves every item whose package is in the existing package list to the front, keeping title
     * order among them, and marks those items selected. Their intents are appended to
     * existingIntents. A missing intent_existing_package is treated as empty.
     */
    private int moveExistingToFront(ArrayList<ShortcutInfoSource> items) {
        if (this.existingIntents == null) {
            this.existingIntents = new ArrayList<>();
        }
        if (this.mExistingPkgList == null) {
            this.mExistingPkgList = new ArrayList<>();
        }

        int selectedCount = 0;
        int itemCount = items.size();
        int index = 0;
        // Removing at index and reinserting at selectedCount, which is never past index, leaves
        // later items where they were, so a plain ++index visits each item once. Example: [A, B,
        // C] with only C's package listed moves C from index 2 to slot 0, giving [C, A, B] and a
        // count of 1.
        while (index < itemCount) {
            ShortcutInfoSource item = items.get(index);
            String pkgName = item.getIntent().getComponent().getPackageName();
            if (this.mExistingPkgList.contains(pkgName)) {
                items.remove(index);
                items.add(selectedCount, item);
                // Appended after any intents the caller passed in.
                this.existingIntents.add(item.getIntent());
                ++selectedCount;
            }
            ++index;
        }

        // Sized from apps, which is the same list as items in the only caller.
        this.selected = new boolean[this.apps.size()];
        index = 0;
        while (index < selectedCount) {
            this.selected[index] = true;
            ++index;
        }
        // Replaces the count taken from the extras with the number actually found in the list.
        this.selectedCount = selectedCount;

        return selectedCount;
    }

    /**
     * Inserts the model items that match existingIntents at the front, in the caller's order, and
     * drops intents that resolve to nothing. It then resets selected so exactly that many leading
     * entries are flagged.
     */
    private int addExistingApps(List<ShortcutInfoSource> items) {
        int index = 0;
        int addedCount = 0;
        List<ShortcutInfoSource> existing = this.resolveIntents(this.existingIntents);
        Iterator<ShortcutInfoSource> iterator = existing.iterator();
        while (iterator.hasNext()) {
            items.add(addedCount, iterator.next());
            ++addedCount;
        }

        this.selected = new boolean[this.apps.size()];
        while (index < addedCount) {
            this.selected[index] = true;
            ++index;
        }

        return addedCount;
    }

    /**
     * Looks up each intent in the launcher model and keeps only the hits, in input order; null or
     * empty input gives an empty list, never null.
     */
    private List<ShortcutInfoSource> resolveIntents(List<Intent> intents) {
        List<ShortcutInfoSource> selectedList = new ArrayList<>();
        if (intents != null && intents.size() > 0) {
            LauncherModel model = App.getInstance().getLauncherModel();

            for (Intent intent : intents) {
                ShortcutInfoSource item = model.findItemByIntent(intent);
                if (item != null) {
                    selectedList.add(item);
                }
            }
        }
        return selectedList;
    }

    /**
     * Builds the selected front block and returns its size. Each existing intent claims a list
     * item with the same component, or gets a new AppShortcutInfo if none matches. Restored
     * shortcuts are then inserted at their recorded positions. A null existingIntents is treated
     * as empty.
     */
    private int insertShortcuts() {
        if (this.existingIntents == null) {
            this.existingIntents = new ArrayList<>();
        }

        int selectedIndex = 0;
        int appsCount = this.apps.size();
        // Each intent searches only past the block built so far. Two intents with the same
        // component therefore claim two different entries, or the second one gets a new
        // AppShortcutInfo.
        for (Intent extraIntent : this.existingIntents) {
            boolean replacedShortcut = false;
            for (int i = selectedIndex; i < this.apps.size(); ++i) {
                ShortcutInfoSource item = this.apps.get(i);
                if (item.getIntent().getComponent().equals(extraIntent.getComponent())) {
                    // Example: apps [A, B, C], an intent for C and selectedIndex 0 give [C, A, B]
                    // and selectedIndex 1.
                    this.apps.remove(i);
                    this.apps.add(selectedIndex, item);
                    ++selectedIndex;
                    replacedShortcut = true;
                    break;
                }
            }

            if (!replacedShortcut) {
                AppShortcutInfo info = new AppShortcutInfo(this, extraIntent, this.iconLoader);
                this.apps.add(selectedIndex, info);
                ++selectedIndex;
            }
        }

        if (this.shortcutIds != null) {
            for (int i = 0; i < this.shortcutIds.size(); ++i) {
                // Position indexes the list as it stands after earlier insertions; a position past
                // apps.size() makes add throw IndexOutOfBoundsException.
                int position = this.mPositionList.get(i);
                CharSequence titleText = this.mSelectedTitleTextViewList.get(i);
                Intent.ShortcutIconResource iconRes = this.mSelectedIconResourceList.get(i);

                Bitmap icon = null;
                // A resource reference wins over a stored bitmap; the bitmap list is read only
                // when the icon resource is null.
                if (iconRes != null) {
                    try {
                        // Throws if the package is not installed or the name does not resolve,
                        // because getIdentifier then returns 0; either case drops to the lookup in
                        // the catch block.
                        Resources resources = this.getPackageManager()
                                .getResourcesForApplication(iconRes.packageName);
                        final int resId = resources.getIdentifier(iconRes.resourceName, null,
                                null);
                        icon = IconUtils.createIconBitmap(resources.getDrawable(resId), this,
                                !ThemeBase.isUsingDefaultTheme(this));
                    } catch (Exception e) {
                        // Any failure in this fallback is swallowed, and icon stays null.
                        try {
                            Drawable drawable = null;
                            // With a non-default theme the drawable is looked up in the theme
                            // first under the same resource name; the default theme goes straight
                            // to the by-name lookup.
                            if (!ThemeBase.isUsingDefaultTheme(this)) {
                                drawable = IconLoader.loadDrawable(this, iconRes.resourceName,
                                        true);
                            }
                        /* 如果主题没有，用默认图标 */
                            if (drawable == null) {
                                drawable = IconLoader.loadDrawableByName(this,
                                        iconRes.resourceName, true);
                            }
                            if (drawable != null) {
                                icon = IconUtils.createIconBitmap(drawable, this,
                                        !ThemeBase.isUsingDefaultTheme(this));
                            }
                        } catch (Exception e2) {
                        }
                    }
                } else {
                    icon = this.mSelectedIconImageViewList.get(i);
                }

                AppShortcutInfo info = new AppShortcutInfo();
                info.id = this.shortcutIds.get(i);
                info.setTitle(titleText == null ? null : titleText.toString());
                info.setIcon(new BitmapBackedDrawable(icon));
                // rank 1 marks a shortcut restored from the intent extras
                info.rank = 1;

                // Inserted at its recorded position, not at the end of the selected block, but it
                // still adds one to selectedIndex.
                this.apps.add(position, info);

                ++selectedIndex;
            }
        }

        // Sized after all insertions so it matches apps; only the first selectedIndex entries are
        // flagged.
        this.selected = new boolean[this.apps.size()];
        for (int index = 0; index < selectedIndex; ++index) {
            this.selected[index] = true;
        }

        return selectedIndex;
    }

    /**
     * The candidates are the recently used non-system apps from loadSelectableApps; those found in
     * the list are moved to sit right after the first restoredCount entries.
     */
    private Intent[] collectIntents(ArrayList<ShortcutInfoSource> applications, int restoredCount) {
        return this.collectIntentsFrom(applications, restoredCount, AppListExMultiple.loadSelectableApps(this));
    }

    /**
     * Returns one slot per candidate, filled from the front. A candidate fills a slot if it is an
     * existing selection, which is left where it is, or if it is present in items, which is moved
     * to offset before offset advances. Trailing slots stay null. Example: offset 2 and candidates
     * [X, Y], both in items and neither existing, put X at index 2 and Y at index 3.
     */
    private Intent[] collectIntentsFrom(ArrayList<ShortcutInfoSource> items, int offset,
            List<ShortcutInfoSource> applications) {
        int index = 0;
        Intent[] intentArray = new Intent[applications.size()];
        int intentIndex = 0;
        List<ShortcutInfoSource> existingApps = resolveIntents(existingIntents);

        for (index = 0; index < applications.size(); index++) {
            ShortcutInfoSource application = applications.get(index);
            // contains uses the items' equals, so a candidate counts as existing only if it equals
            // a model item resolved from existingIntents.
            if (existingApps.contains(application)) {
                intentArray[intentIndex] = application.getIntent();
                intentIndex++;
            } else if (items.contains(application)) {
                items.remove(application);
                items.add(offset, application);
                intentArray[intentIndex] = application.getIntent();
                intentIndex++;
                offset++;
            }
        }

        return intentArray;
    }

    /**
     * Sorts the model's shortcut items with usageComparator, keeps the first 8 that are not system
     * apps and removes every other item, so the result holds at most 8 entries.
     */
    static List<ShortcutInfoSource> loadSelectableApps(Activity context) {
        int usedCount = 0;
        List<ShortcutInfoSource> applications = App.getInstance().getLauncherModel().getShortcutItems();
        Collections.sort(applications, LauncherModel.usageComparator);
        Iterator<ShortcutInfoSource> iterator = applications.iterator();
        while (iterator.hasNext()) {
            ShortcutInfoSource app = iterator.next();
            // System apps are dropped wherever they appear; once 8 non-system apps have been kept,
            // everything after them is dropped too.
            if (usedCount < 8 && !app.isSystemApp()) {
                usedCount++;
                continue;
            }
            iterator.remove();
        }

        return applications;
    }

    void findViews() {
        this.title = (TextView) this.findViewById(R.id.title);
        this.pagedAppsView = (PagedAppsScrollView) this.findViewById(R.id.list);
        this.indicator = (LinearScreenIndicator) this.findViewById(R.id.indicator);
    }

    /**
     * OK and cancel use this activity as their listener, so onClick tells them apart from icon
     * taps by view id.
     */
    private void setupButtons() {
        this.pagedAppsView.setCallback(new MultipleAppListCallback(this));
        this.updateTitle();

        this.okButton = (Button) this.findViewById(R.id.ok);
        this.okButton.setOnClickListener(this);
        ((Button) this.findViewById(R.id.cancel)).setOnClickListener(this);
    }

    /**
     * position indexes selected, so icons can only be created after loadApps has rebuilt that
     * array. A new-install badge is attached only for intents in newInstalledIntents, and it
     * starts hidden when the entry is already selected.
     */
    private ScreenEditIcon createIcon(int position, ShortcutInfoSource application) {
        ScreenEditIcon view = (ScreenEditIcon) View.inflate(this, R.layout.screen_edit_icon, null);
        view.setIcon(this.getIconDrawable(application));
        setIconText(application, view);
        view.setTextColor(0xFF414141);
        view.setTextEllipsize(TextUtils.TruncateAt.END);
        view.setOnClickListener(this);
        view.setTag(application);
        view.setCurrent(this.selected[position], false);
        if (this.newInstalledIntents.contains(application.getIntent())) {
            view.setTipView(this.createNewInstallBadge(), false);
            if (this.selected[position]) {
                view.hideTip();
            }
        }

        return view;
    }

    private void setIconText(ShortcutInfoSource application, ScreenEditIcon view) {
        if (application instanceof DesktopItem) {
            view.setText(application.getTitle());
        } else {
            view.setText(application.getTitle());
        }
    }

    /**
     * The RelativeLayout rules pin the badge to the top-right corner; the negative margins of 10
     * dp on the right and 2 dp on top push it partly past that corner.
     */
    private ImageView createNewInstallBadge() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.new_install_app);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.rightMargin = -IconLoader.dpToPx(getApplicationContext(), 10.0F);
        params.topMargin = -IconLoader.dpToPx(getApplicationContext(), 2.0F);
        imageView.setLayoutParams(params);

        return imageView;
    }

    /**
     * Subclass hook for the intent that OK returns for a selected entry; this version returns the
     * entry's own intent.
     */
    protected Intent toIntent(ShortcutInfoSource application) {
        return application.getIntent();
    }

    /**
     * OK, cancel and icon taps all arrive here and are split by view id; icon taps fall to the
     * default branch and are recognised by their DesktopItem tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok: {
                Intent result = new Intent();
                ArrayList intents = new ArrayList();
                ArrayList ids = new ArrayList();
                int i;
                // Entries restored from shortcut ids, which are AppShortcutInfo with rank 1, go
                // back as ids; every other flagged entry goes back as an intent from toIntent.
                if (this.selected != null) {
                    for (i = 0; i < this.selected.length; ++i) {
                        if (this.selected[i]) {
                            ShortcutInfoSource application = this.apps.get(i);
                            AppShortcutInfo shortcut = null;
                            if (application instanceof AppShortcutInfo) {
                                shortcut = (AppShortcutInfo) application;
                            }

                            if (shortcut != null && shortcut.rank == 1) {
                                ids.add(shortcut.getId());
                            } else {
                                Intent intent = this.toIntent(application);
                                intents.add(intent);
                            }
                        }
                    }
                }

                // Whitelist mode saves the chosen intents itself and returns RESULT_OK with no
                // data, so the id list is not returned.
                if (this.targetType == 4) {
                    TaskWhiteList.saveWhiteListFromIntents(this, intents);
                    this.setResult(RESULT_OK);
                    this.finish();
                    break;
                }
                // intent_target and intent_target_type are returned under the same keys
                // readIntentExtras read them from.
                result.putParcelableArrayListExtra("intent_list", intents);
                result.putExtra("intent_shortcut_id_list", ids);
                if (this.targetId != -1) {
                    result.putExtra("intent_target", this.targetId);
                }
                result.putExtra("intent_target_type", this.targetType);
                this.setResult(RESULT_OK, result);
                this.finish();
                break;
            }
            // Finishes without calling setResult, so the caller gets the Activity default,
            // RESULT_CANCELED.
            case R.id.cancel: {
                this.finish();
                break;
            }
            default: {
                if (v.getTag() instanceof DesktopItem) {
                    DesktopItem application = (DesktopItem) v.getTag();
                    ScreenEditIcon tv = (ScreenEditIcon) v;
                    // In whitelist mode a tap applies to the whole package: every icon in the grid
                    // with a matching package, the tapped one included, is toggled, and each flips
                    // its own state.
                    if (this.targetType == 4) {
                        String pkg = application.getIntent().getComponent().getPackageName();

                        int screenCount = this.getAppsView().getChildCount();

                        for (int screen = 0; screen < screenCount; screen++) {
                            CellLayout cellLayout = (CellLayout) this.getAppsView().getChildAt(screen);
                            if (cellLayout != null) {
                                int count = cellLayout.getChildCount();
                                for (int i = 0; i < count; ++i) {
                                    View child = cellLayout.getChildAt(i);
                                    if (child != null && child instanceof ScreenEditIcon) {
                                        if (((ScreenEditIcon) child).getTag() instanceof DesktopItem) {
                                            DesktopItem shortcutInfo = (DesktopItem) ((ScreenEditIcon) child)
                                                    .getTag();
                                            if (pkg.equals(shortcutInfo.getIntent().getComponent()
                                                    .getPackageName())) {
                                                toggleSelection((ScreenEditIcon) child, shortcutInfo,
                                                        true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        toggleSelection(tv, application, true);
                    }

                    // OK is enabled after any tap, even one that leaves nothing selected.
                    this.updateTitle();
                    this.okButton.setEnabled(true);
                }

                break;
            }
        }

    }

    /**
     * Veto point for new selections; this version always allows them. Deselecting never asks it.
     */
    protected boolean canSelect(boolean userAction) {
        return true;
    }

    /**
     * Finds the entry's slot with indexOf, which returns the first equal element, so the entry
     * must be in apps. It then flips that flag, moves selectedCount by one and updates the icon.
     * The new-install badge hides on select and shows again on deselect.
     */
    private void toggleSelection(ScreenEditIcon view, DesktopItem application, boolean userAction) {
        boolean canSelectApp;
        int index = this.apps.indexOf(application);
        boolean previouslySelected = this.selected[index];
        if (!previouslySelected) {
            canSelectApp = this.canSelect(userAction);
            if (!canSelectApp) {
                return;
            }

            this.selected[index] = true;
            this.selectedCount += 1;
            view.setCurrent(true, false);
            if (this.newInstalledIntents.contains(application.getIntent())) {
                view.hideTip();
            }
        } else {
            this.selected[index] = false;
            this.selectedCount -= 1;
            view.setCurrent(false, false);
            if (this.newInstalledIntents.contains(application.getIntent())) {
                view.showTip();
            }
        }

        // Stores the package's new state; when several icons share a package, the last one toggled
        // decides the value.
        if (this.packageSelection != null) {
            this.packageSelection.put(application.getIntent().getComponent().getPackageName(), !previouslySelected);
        }

    }

    protected int getSelectionTitleRes() {
        return R.string.available_for_app;
    }

    /**
     * Whitelist and hide-apps modes use fixed titles; every other mode formats the current
     * selectedCount into the string from getSelectionTitleRes.
     */
    protected void updateTitle() {
        if (this.targetType == 4) {
            this.title.setText(this.getString(R.string.taskmanager_white_list_title));
        } else if (this.targetType == 6) {
            this.title.setText(this.getString(R.string.hide_applications_title));
        } else {
            this.title.setText(this.getString(this.getSelectionTitleRes(), new Object[] {
                    Integer.valueOf(this.selectedCount)
            }));
        }

    }

    /**
     * Icons go through the IconCache set up in initIconLoader.
     */
    private Drawable getIconDrawable(ShortcutInfoSource application) {
        return application.loadIcon(this.iconLoader);
    }

    @Override
    protected void initState() {
        this.initIconLoader();
    }

    @Override
    protected void setContent() {
        this.setupLayout();
    }

    @Override
    protected void bindViews() {
        this.findViews();
    }

    @Override
    public PagedAppsScrollView getAppsView() {
        return this.pagedAppsView;
    }

    @Override
    protected void setupViews() {
        this.setupButtons();
    }

    @Override
    protected void startLoad() {
        this.startLoading();
    }

    /**
     * Reached once loading is done; builds the list and starts filling the grid.
     */
    @Override
    public void onLoadComplete() {
        this.onAppsLoaded();
    }

    @Override
    protected View createView(int index, ShortcutInfoSource info) {
        return this.createIcon(index, info);
    }
}
