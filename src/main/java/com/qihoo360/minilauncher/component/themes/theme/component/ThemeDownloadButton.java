/*
 * Shows the download lifecycle of one payable theme or font as a vertical layout that holds an
 * action button, a status line and a horizontal progress bar. setTheme stores the item and its
 * controller, and then calls refreshState. refreshState works out a state from the DownloadManager
 * queue, leftover "-unzip" files, install checks and the version check. setState then chooses
 * which child views are visible and what they say. Button clicks go to onClick, which either asks
 * the controller to download (after storage and network checks) or to apply. The id-filtered
 * download callbacks share the state and progress fields with setState, and they and refreshState
 * read theme, so setTheme must come first.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.io.File;
import java.util.Set;

import unnamed.BaseTheme;
import unnamed.DownloadedFont;
import unnamed.PayableThemeInfo;
import unnamed.ResourceType;
import unnamed.ThemeApplyHelper;
import unnamed.DownloadController;
import unnamed.DialogUtils;
import unnamed.NetworkUtils;
import unnamed.SettingsLauncher;
import unnamed.ExternalStorageStateUtils;
import unnamed.ToastUtils;
import unnamed.DownloadManager;

public class ThemeDownloadButton extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the download and apply requests from onClick; while it is null, clicks on the
     * button do nothing.
     */
    private DownloadController listener;

    /**
     * refreshState calls contains on this set for any item that is not yet installed, so the set
     * has to be assigned before that point; onDownloadError does not add to it.
     */
    public Set<String> failedThemes;

    private PayableThemeInfo theme;

    /**
     * The states run from 0 to 7. STATE_COMPLETED is only checked in onClick, which treats it like
     * a fresh download; setState has no branch for it.
     */
    public static final int STATE_START_DOWNLOAD = 0;
    
    public static final int STATE_DOWNDLOADING = 1;
    
    public static final int STATE_WAITING_DOWNLOAD = 2;
    
    public static final int STATE_COMPLETED = 3;
    
    public static final int STATE_FAILED = 4;
    
    public static final int STATE_TO_APPLY = 5;

    public static final int STATE_DECOMPRESSING = 6;

    public static final int STATE_TO_UPDATE = 7;

    /**
     * Written by refreshState, setState and the callbacks; onClick branches on it.
     */
    private int state;
    
    /**
     * Percentage from 0 to 100 used to build the status label; it stays set across setState calls,
     * so the downloading and decompressing labels show the last reported value.
     */
    private int progress = 0;

    private Button actionButton;

    private TextView statusText;

    private ProgressBar progressBar;

    public ThemeDownloadButton(Context context) {
        super(context);
        initViews();
    }

    public ThemeDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Adds the children in a fixed order: a dimen-sized button, a full-width status text and a
     * progress bar. Only the button gets this view as its click listener, so taps on the text or
     * the bar never reach onClick.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        Resources res = getContext().getResources();
        int btnW = res.getDimensionPixelSize(R.dimen.theme_purchased_history_button_width);
        int btnh = res.getDimensionPixelSize(R.dimen.theme_purchased_history_button_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnW,btnh);
        actionButton = new Button(getContext());
        actionButton.setTextColor(Color.WHITE);
        int size = res.getDimensionPixelSize(R.dimen.theme_purchased_history_button_size);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        actionButton.setBackgroundResource(R.drawable.template_btn_bg);
        actionButton.setFocusable(false);
        actionButton.setPadding(0, 0, 0, 0);
        addView(actionButton, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        TextView tv = new com.qihoo360.minilauncher.view.TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        statusText = tv;
        addView(tv, lp);

        int height = res.getDimensionPixelSize(R.dimen.theme_purchased_history_download_processbar_height);
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        // The horizontal style gives a determinate bar, and a max of 100 lets a percentage be set
        // directly.
        ProgressBar pb = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        lp.topMargin = res.getDimensionPixelSize(R.dimen.theme_purchased_history_download_processbar_paddingTop);
        pb.setMax(100);
        pb.setProgress(0);
        addView(pb, lp);
        progressBar = pb;
        actionButton.setOnClickListener(this);
    }

    public void setTheme(PayableThemeInfo theme, DownloadController listener) {
        setTag(theme.code);
        this.theme = theme;
        this.listener = listener;
        refreshState();
    }

    /**
     * Check order matters. Queue status wins over file checks, then a leftover "-unzip" entry
     * means decompressing. For code "abc" that entry is BaseTheme.customDir + "abc-unzip". Only after
     * that come the downloaded and update checks.
     */
    public void refreshState() {
        // Any category other than exactly "FONT", including null, is treated as a theme; calling
        // equals on the literal keeps a null category from throwing.
        ResourceType type= "FONT".equals(theme.category) ? ResourceType.FONT : ResourceType.THEME;
        String id = theme.code;
        if (DownloadManager.getInstance().isDownloading(id)) {
            state = STATE_DOWNDLOADING;
        } else if (DownloadManager.getInstance().isQueued(id)) {
            state = STATE_WAITING_DOWNLOAD;
        } else if (new File(type == ResourceType.THEME ? BaseTheme.customDir + id + "-unzip" : DownloadedFont.downloadDir + id + "-unzip").exists()) {
            state = STATE_DECOMPRESSING;
        } else if (type == ResourceType.THEME ? !ThemeApplyHelper.isThemeAvailable(getContext(), id) : !DownloadedFont.isInstalled(getContext(), id)) {
            if (failedThemes.contains(id)) {
                state = STATE_FAILED;
            } else {
                state = STATE_START_DOWNLOAD;
            }
        } else {
            // theme.versionCode must parse as an int, or NumberFormatException propagates out of
            // refreshState.
            if (type.needsUpdate(getContext(), id, Integer.parseInt(theme.versionCode), theme.versionCode)) {
                state = STATE_TO_UPDATE;
            } else {

            state = STATE_TO_APPLY;
            }
        }
        // The field is already assigned at this point, but setState is still needed to update the
        // child views.
        setState(state);
    }

    /**
     * Button-only for start, apply, failed and update; text plus bar for downloading and
     * decompressing; text only for waiting. For any other value the state is stored and the views
     * stay as they were.
     */
    public void setState(final int state) {
        ResourceType type= "FONT".equals(theme.category) ? ResourceType.FONT : ResourceType.THEME;
        this.state = state;
        if (this.state == STATE_START_DOWNLOAD) {
            actionButton.setText(R.string.theme_purchased_history_item_btn_download);
            actionButton.setVisibility(VISIBLE);
            statusText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else if (this.state == STATE_DOWNDLOADING || this.state == STATE_DECOMPRESSING) {
            // The progress number is joined to a suffix resource and passed as the format argument
            // of the label string; buildProgressText then colours that joined piece.
            String formatProgress = progress + getResources().getString(R.string.theme_purchased_history_item_btn_download_process_format);
            String progressLabel = getResources().getString(R.string.theme_purchased_history_item_btn_download_process, formatProgress);
            int normalTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_normal_text_color);
            int progressTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_text_color);
            statusText.setText(buildProgressText(progressLabel, normalTextColor, formatProgress, progressTextColor));
            actionButton.setVisibility(GONE);
            statusText.setTextColor(Color.BLACK);
            statusText.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            // Decompressing shows a full bar, while the label still reads from the progress field.
            if (this.state == STATE_DECOMPRESSING) {
                progressBar.setProgress(100);
            }
        } else if (this.state == STATE_TO_APPLY) {
            actionButton.setText(type == ResourceType.THEME ? R.string.theme_apply_theme : R.string.theme_apply_font);
            actionButton.setVisibility(VISIBLE);
            statusText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else if (this.state == STATE_WAITING_DOWNLOAD) {
            statusText.setText(R.string.global_wait_for_download);
            statusText.setVisibility(VISIBLE);
            actionButton.setVisibility(GONE);
            statusText.setTextColor(Color.BLACK);
            progressBar.setVisibility(GONE);
        } else if (this.state == STATE_FAILED) {
            actionButton.setText(R.string.global_download_again);
            actionButton.setVisibility(VISIBLE);
            statusText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else if (state == STATE_TO_UPDATE) {
            actionButton.setText(R.string.global_update);
            actionButton.setVisibility(VISIBLE);
            statusText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Start, update, completed and failed all lead to a download; clicks while downloading,
        // waiting or decompressing are ignored.
        if (state == STATE_START_DOWNLOAD || state == STATE_TO_UPDATE || state == STATE_COMPLETED || state == STATE_FAILED) {
            if (listener != null) {
                // Storage is checked before the network. With no storage the user only gets a
                // toast; with storage but no connection the settings dialog opens.
                if (!ExternalStorageStateUtils.isExternalStorageMounted()) {
                    ToastUtils.show(getContext(), R.string.global_sdcardmissing_dialog_message);
                } else if (!NetworkUtils.isAnyNetworkConnected(getContext())) {
                    showNetworkErrorDialog();
                } else {
                    listener.download(theme);
                    // DownloadManager is read again so the view can switch to downloading or
                    // waiting straight away if the controller has registered the item.
                    refreshState();
                }
            }
        } else if (state == STATE_TO_APPLY) {
            if (listener != null) {
                listener.apply(theme);
            }
        }
    }

    public void onDownloadStart(final String id) {
        if (id.equals(theme.code)) {
            // setState(STATE_DOWNDLOADING) builds the label from the old progress, so it is rebuilt below after
            // progress is reset to 0.
            setState(STATE_DOWNDLOADING);
            progress = 0;
            String formatProgress = progress + getResources().getString(R.string.theme_purchased_history_item_btn_download_process_format);
            String progressLabel = getResources().getString(R.string.theme_purchased_history_item_btn_download_process, formatProgress);
            int normalTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_normal_text_color);
            int progressTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_text_color);
            statusText.setText(buildProgressText(progressLabel, normalTextColor, formatProgress, progressTextColor));
            // The bar is reset as well, because setState never sets the bar's value while
            // downloading.
            progressBar.setProgress(0);
        }
    }

    /**
     * View.post runs onDownloadComplete on the UI thread, whatever thread calls this method; the
     * id is checked here, before posting.
     */
    public void notifyDownloadComplete(final String id) {
        if (id.equals(theme.code)) {
            post(new Runnable() {
                @Override
                public void run() {
                    onDownloadComplete(id);
                }
            });
        }
    }

    /**
     * The id is not checked again here. The label is built for 100, and the final setState
     * overwrites the state assigned above.
     */
    final void onDownloadComplete(String id) {
        state = STATE_TO_APPLY;
        progress = 100;
        String formatProgress = progress + getResources().getString(R.string.theme_purchased_history_item_btn_download_process_format);
        String progressLabel = getResources().getString(R.string.theme_purchased_history_item_btn_download_process, formatProgress);
        int normalTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_normal_text_color);
        int progressTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_text_color);
        statusText.setText(buildProgressText(progressLabel, normalTextColor, formatProgress, progressTextColor));
        progressBar.setProgress(progress);
        setState(STATE_DOWNDLOADING);
    }

    /**
     * Maps error codes to messages: 1 and 5 are file-save errors, 2 and 3 are connection errors,
     * and 7 is a validation error. Any other code, for example 4, keeps the generic
     * download_error. The state then becomes failed, so the button offers the download again.
     */
    public void onDownloadError(final String id, int error) {
        if (id.equals(theme.code)) {
            int msgId = R.string.download_error;
            switch (error) {
            case 1:
            case 5:
                msgId = R.string.download_error_savefile;
                break;
            case 2:
            case 3:
                msgId = R.string.download_error_connection_later_try_again;
                break;
            case 7:
                msgId = R.string.download_error_validatefile;
                break;
            }
            ToastUtils.show(getContext(), getContext().getString(msgId));
            state = STATE_FAILED;
            setState(state);
        }
    }

    public void onDownloadCancel(final String id) {
    }

    /**
     * The parameter hides the field, so it is stored first for setState(STATE_DOWNDLOADING), and the label is then
     * rebuilt with the new value.
     */
    public void onDownloadProgress(final String id, final int progress) {
        if (id.equals(theme.code)) {
            this.progress = progress;
            setState(STATE_DOWNDLOADING);

            String formatProgress = progress + getResources().getString(R.string.theme_purchased_history_item_btn_download_process_format);
            String progressLabel = getResources().getString(R.string.theme_purchased_history_item_btn_download_process, formatProgress);
            int normalTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_normal_text_color);
            int progressTextColor = getResources().getColor(R.color.theme_purchased_item_loading_progress_text_color);
            statusText.setText(buildProgressText(progressLabel, normalTextColor, formatProgress, progressTextColor));

            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First colours the whole text with normalTextColor, then colours the last occurrence of
     * progressText with progressTextColor; for text "ab42cd" and "42" the second span covers 2 to
     * 4. progressText must occur in text, because lastIndexOf returns -1 otherwise and setSpan
     * throws.
     */
    private SpannableString buildProgressText(String text, int normalTextColor, String progressText, int progressTextColor) {
        SpannableString spannableString = new SpannableString(text);
        int progressIndex = text.lastIndexOf(progressText);
        spannableString.setSpan(new ForegroundColorSpan(normalTextColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(progressTextColor), progressIndex, progressIndex + progressText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only the matching item switches to the waiting text; the progress field keeps its value.
     */
    public void onWaitingForDownload(final String id) {
        if (id.equals(theme.code)) {
            setState(STATE_WAITING_DOWNLOAD);
        }
    }

    private void showNetworkErrorDialog() {
        // One listener serves both buttons: positive opens the wireless settings, and any other
        // button dismisses the dialog.
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SettingsLauncher.openWirelessSettings(getContext());
                } else {
                    dialog.dismiss();
                }
            }

        };
        String title = getResources().getString(R.string.theme_detail_check_network_error_title);
        String msg = getResources().getString(R.string.theme_detail_check_network_error_msg);
        String btnSet = getResources().getString(R.string.online_loading_settingnetwork);
        String btnCancel = getResources().getString(R.string.cancel);
        DialogUtils.showDialog(getContext(), title, msg, btnSet, onClickListener, btnCancel,
                onClickListener);
    }
}
