/*
 * Lets the user pick one app from a title-sorted grid and returns it at once: a tap on an icon
 * sets the result from toIntent and finishes, so the OK and cancel buttons are removed from the
 * shared layout. Loading follows the base class order, with a loading dialog and wait thread
 * unless the model is deferred. onAppsLoaded then builds the list, sizes the page indicator and
 * starts icon creation. Subclasses change what is listed, what is returned and the title through
 * loadApps, toIntent and getTitleText.
 */
package com.qihoo360.minilauncher.component.choiceapps;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.choiceapps.appsview.PagedAppsScrollView;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;
import com.qihoo360.minilauncher.ui.components.LinearScreenIndicator;

import java.util.Collections;

import unnamed.DialogUtils;
import unnamed.LauncherModel;
import unnamed.LoadingDialog;
import unnamed.ShortcutInfoSource;
import unnamed.SingleAppListCallback;
import unnamed.SingleAppListWaitThread;

public class AppListExSingle extends AppsChooserActivity implements View.OnClickListener {
    private PagedAppsScrollView singleAppsView;
    private LinearScreenIndicator singleIndicator;
    private LoadingDialog singleLoadingDialog;
    private TextView titleView;

    /**
     * Gives code outside this class access to the page indicator.
     */
    public static LinearScreenIndicator getIndicator(AppListExSingle activity) {
        return activity.singleIndicator;
    }

    void onAppsLoaded() {
        DialogUtils.dismissDialog(this.singleLoadingDialog, this);
        this.singleLoadingDialog = null;
        this.loadApps();
        if (this.apps != null) {
            this.singleIndicator.setScreens((this.apps.size() + -1) / this.singleAppsView.getItemsPerPage() + 1, 0, null);
        }

        this.resetAndLoad();
    }

    /**
     * No icon cache is needed here, because icons come straight from each entry's getIcon.
     */
    void initIconLoader() {
    }

    void setupLayout() {
        this.setContentView(R.layout.apps_grid_ex_layout);
        // The buttons container is removed if the layout has one, since a tap on an icon already
        // ends the choice.
        View buttons = this.findViewById(R.id.buttons);
        if (buttons != null) {
            ((ViewGroup) buttons.getParent()).removeView(buttons);
        }

    }

    void findViews() {
        this.singleAppsView = (PagedAppsScrollView) this.findViewById(R.id.list);
        this.singleIndicator = (LinearScreenIndicator) this.findViewById(R.id.indicator);
        this.titleView = (TextView) this.findViewById(R.id.title);
    }

    void startLoading() {
        if (App.getInstance().getLauncherModel().isDeferred) {
            this.requestLoad();
        } else {
            this.singleLoadingDialog = DialogUtils.showLoadingDialog(this, this.getString(R.string.loading_title), this.getString(R.string.loading_text), true, false);
            new SingleAppListWaitThread(this).start();
        }
    }

    protected void loadApps() {
        // Sorts the list returned by the model itself; no copy is made here.
        this.apps = App.getInstance().getLauncherModel().getShortcutItems();
        Collections.sort(this.apps, LauncherModel.titleComparator);
    }

    protected String getTitleText() {
        return this.getTitle().toString();
    }

    private void setupAppsView() {
        this.titleView.setText(this.getTitleText());
        this.singleAppsView.setCallback(new SingleAppListCallback(this));
    }

    private ScreenEditIcon createIcon(int position, ShortcutInfoSource application) {
        ScreenEditIcon view = (ScreenEditIcon) View.inflate(this, R.layout.screen_edit_icon, null);
        view.setIcon(application.getIcon());
        view.setText(application.getTitle());
        view.setTextColor(0xFF414141);
        view.setTextEllipsize(TextUtils.TruncateAt.END);
        view.setOnClickListener(this);
        view.setTag(application);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps on anything without a ShortcutInfoSource tag are ignored; the result data may be
        // null if a subclass's toIntent returns null.
        if (v.getTag() instanceof ShortcutInfoSource) {
            this.setResult(RESULT_OK, this.toIntent((ShortcutInfoSource) v.getTag()));
            this.finish();
        }

    }

    /**
     * Subclass hook for the result data; this version returns the entry's own intent.
     */
    protected Intent toIntent(ShortcutInfoSource application) {
        return application.getIntent();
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
        return this.singleAppsView;
    }

    @Override
    protected void setupViews() {
        this.setupAppsView();
    }

    @Override
    protected void startLoad() {
        this.startLoading();
    }

    @Override
    public void onLoadComplete() {
        this.onAppsLoaded();
    }

    @Override
    protected View createView(int index, ShortcutInfoSource info) {
        return this.createIcon(index, info);
    }
}
