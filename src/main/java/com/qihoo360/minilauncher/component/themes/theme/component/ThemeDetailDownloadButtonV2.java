/*
 * Drives a detail-screen download control like ThemeDetailDownloadButton but without a share
 * control: rather than disabling the button during work, it hides the button and shows a progress
 * bar with a percentage text. bind stores the item and its DownloadController and paints the state
 * read from the item; the controller's callbacks for the matching code then move it between
 * numbered states, each pushed back to the controller through setState. Limited-free and trial
 * prices are shown with the regular price struck through, and sizes are not shown. Failures are
 * remembered per code so a not-downloaded item still reads as failed.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.ChargeChecker;
import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.FontKey;
import unnamed.PriceType;
import unnamed.PurchaseRecordStore;
import unnamed.PayableThemeInfo;
import unnamed.ResourceType;
import unnamed.ThemeKey;
import unnamed.ToastUtils;

public class ThemeDetailDownloadButtonV2 extends RelativeLayout implements View.OnClickListener, DownloadListener {
    private TextView downloadButton;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private PayableThemeInfo theme;
    private DownloadController downloadListener;
    /**
     * Last painted state; onClick reads it to choose between download and apply.
     */
    private int status;
    // 下载失败过的主题 id；这些主题处于未下载状态时显示为下载失败（4）。
    private Set<String> failedThemeIds = new HashSet<String>();

    public ThemeDetailDownloadButtonV2(Context context) {
        super(context);
    }

    public ThemeDetailDownloadButtonV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeDetailDownloadButtonV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        downloadButton = (TextView) findViewById(R.id.theme_download_button);
        progressBar = (ProgressBar) findViewById(R.id.theme_progressBar);
        // The layout must hold the button, bar and progress text ids; only the button gets a click
        // listener.
        progressTextView = (TextView) findViewById(R.id.theme_progressText);

        downloadButton.setOnClickListener(this);
    }

    /**
     * Must run before any callback or click reaches applyStatus, which dereferences both theme and
     * the controller.
     */
    public void bind(PayableThemeInfo theme, DownloadController downloadListener) {
        this.theme = theme;
        this.downloadListener = downloadListener;
        refreshStatus();
    }
    
    // 状态：0 未下载，1 下载中，2 等待，4 下载失败，5 可应用，6 安装中，7 可更新
    private void applyStatus(int status) {
    	// Pushed first for every state, even one with no branch below, so the controller's record
    	// follows the view.
    	downloadListener.setState(theme.code, status);
        if(status == 4){
        	progressBar.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setText(R.string.global_download_again);

        	setProgress(0);
        } else if (status == 0) {
        	progressBar.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);

        	// Resetting here also rewrites the hidden progress text to the zero value, so it is
        	// correct when the text reappears.
        	setProgress(0);
            if (theme.isLimitFree()) {
                this.downloadButton.setVisibility(View.VISIBLE);

                final String head = getResources().getString(R.string.theme_detail_btn_limitfree_download);
                final String priceTxt = getResources().getString(R.string.theme_price, theme.price);
                // The text is head + "(" + price text + ")"; the span starts after head and the
                // "(": a head of length 6 and a price text of length 3 give a span from 7 to 10,
                // striking the price but not the ")".
                final SpannableString spanString = new SpannableString(head + "(" + priceTxt +")");

                spanString.setSpan(new StrikethroughSpan(), head.length() + 1, head.length() + 1 + priceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.downloadButton.setText(spanString);
            } else if(theme.priceType == PriceType.FREE){
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText(R.string.theme_detail_btn_download);
            }else if(theme.trialTime > 0){
                this.downloadButton.setVisibility(View.VISIBLE);

                // Same struck-through layout as the limited-free branch, with the trial wording.
                final String head = getResources().getString(R.string.theme_detail_btn_trial_download);
                final String priceTxt = getResources().getString(R.string.theme_price, theme.price);
                final SpannableString spanString = new SpannableString(head + "(" + priceTxt +")");

                spanString.setSpan(new StrikethroughSpan(), head.length() + 1, head.length() + 1 + priceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.downloadButton.setText(spanString);
            }else {
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setText(getResources().getString(R.string.theme_price,theme.price));
            }
            // 判断是否已购，如果已购的话显示免费下载。
            if (theme.priceType == PriceType.CHARGE) {
                final String resId = theme.id;
                AccountInfo info = AccountManager.getAccountInfo(getContext());
                boolean isPurchased = false;
                if (info != null && info.isLogin()) {
                    List<String> purchases = PurchaseRecordStore.getPurchaseRecords(getContext(),
                    		info.qid);
                    isPurchased = ChargeChecker.check("FONT".equals(theme.category) ?
                            new FontKey(resId) : new ThemeKey(resId), purchases);
                }
                if (isPurchased) {
                    //如果资源已购买的话
                    this.downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.theme_detail_btn_download);
                }
            }
        } else if (status == 1) {
        	// While downloading the button is hidden, so no click can arrive; the bar and text
        	// values come from the setProgress call that onStart or onProgress makes next.
        	progressBar.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.VISIBLE);

            this.downloadButton.setVisibility(View.GONE);
        } else if(status == 5) {
        	progressBar.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);

            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setText(R.string.global_apply);
        } else if(status == 7){
        	progressBar.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);

            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setText(R.string.global_update);

            setProgress(0);
        } else if(status == 6){
        	progressBar.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.VISIBLE);

            // Installing also hides the button and shows a full bar with its 100 text.
            this.downloadButton.setVisibility(View.GONE);

            setProgress(100);
        } else if(status == 2){
        	progressBar.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);

            this.downloadButton.setVisibility(View.VISIBLE);
            // The waiting state shows the button, but onClick has no action for status 2.
            this.downloadButton.setText(R.string.global_wait);
            setProgress(0);
        }
    }
    
    private void setProgress(int progress){
        // The number and the format resource are concatenated, then the result fills the progress
        // template; progress 42 puts "42" followed by the format string into
        // theme_detail_btn_download_progress.
        final String progressText = progress + getResources().getString(R.string.theme_detail_btn_download_progress_format);
        final String text = getResources().getString(R.string.theme_detail_btn_download_progress,progressText);
        progressTextView.setText(text);
        progressBar.setProgress(progress);
    }
    
    private void refreshStatus() {
        // A code in failedThemeIds with install state 0 paints 4, the retry label; any other
        // install state is used as is, and codes are never removed from the set.
        int current = theme.getInstallState(mContext);
        if (current == 0 && failedThemeIds.contains(theme.code)) {
            status = 4;
        } else {
            status = current;
        }
        applyStatus(status);
    }
    
	@Override
	public void onStart(ResourceType type, String themeId) {
		if (theme != null && themeId.equals(theme.code)) {
			status = 1;
			applyStatus(status);
			// Reset after applyStatus, so a restarted download shows zero in both the bar and the
			// text.
			setProgress(0);
		}
	}

	@Override
	public void onSuccess(ResourceType type, String themeId) {
		if (theme != null && themeId.equals(theme.code)) {
			// Only the bar and text reach 100; the state stays 1 until bind or another callback
			// repaints it.
			setProgress(100);
		}
	}

	@Override
	public void onPostProcess(ResourceType type, String themeId) {
	}

	@Override
	public void onError(ResourceType type, String themeId, int exp) {
		int errorMsg;
        // Codes 1 and 5 map to the save-file message, 2 and 3 to the connection message, 7 to the
        // validation message, and any other to the generic one.
        switch (exp){
            case 1:
            case 5:
                errorMsg = R.string.download_error_savefile;
                break;
            case 2:
            case 3:
                errorMsg = R.string.download_error_connection_later_try_again;
                break;
            case 7:
                errorMsg = R.string.download_error_validatefile;
                break;
            default:
                errorMsg = R.string.download_error;
                break;

        }

        // The toast and the failed-id record apply to any code, not only the bound one, so an item
        // that failed elsewhere reads as failed once bound here with install state 0.
        ToastUtils.show(getContext(),getContext().getString(errorMsg));

		failedThemeIds.add(themeId);
		if (theme != null && themeId.equals(theme.code)) {
			status = 4;
			applyStatus(status);
		}
	}

	@Override
	public void onProgress(ResourceType type, String themeId,
			int progress) {
		if (theme != null && themeId.equals(theme.code)) {
			status = 1;
			// Repainting state 1 on every progress event also moves the view into the downloading
			// layout if onStart was not seen.
			applyStatus(status);
			setProgress(progress);
		}
	}

	@Override
	public void onCancel(ResourceType type, String themeId) {
	}

	@Override
	public void onWaiting(ResourceType type, String themeId) {
		if (theme != null && themeId.equals(theme.code)) {
			status = 2;
			applyStatus(status);
		}
	}

    @Override
    public void onClick(View v) {
        // Status 0, 7, 3 and 4 start a download and 5 applies; 1 and 6 hide the button, and 2 has
        // no action. Both fields stay null until bind.
        if (status == 0 ||
                status == 7 ||
                status == 3 ||
                status == 4) {
            if (downloadListener != null && theme != null) {
                downloadListener.download(theme);
            }
        } else if (status == 5) {
            if (downloadListener != null && theme != null) {
                downloadListener.apply(theme);
            }
        }
    }
}
