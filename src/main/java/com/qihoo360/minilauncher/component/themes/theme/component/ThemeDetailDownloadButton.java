/*
 * Drives a download button with a progress bar and a share control on a theme or font detail
 * screen. bind stores the item and its DownloadController and paints the state read from the item;
 * from then on the controller's download callbacks for the matching code move the view through its
 * numbered states, and each change is pushed back to the controller through setState. Clicks start
 * a download or an apply depending on the current state, and the share control goes to the
 * ShareAction set by setShareable. Download failures are remembered per code so a not-downloaded
 * item still reads as failed.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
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
import unnamed.ShareAction;
import unnamed.PayableThemeInfo;
import unnamed.ResourceType;
import unnamed.ThemeKey;
import unnamed.ToastUtils;

public class ThemeDetailDownloadButton extends RelativeLayout implements View.OnClickListener, DownloadListener {
    private TextView downloadButton;   
    private ProgressBar progressBar;
    private PayableThemeInfo theme;
    private DownloadController downloadListener;
    private ShareAction shareListener;
    /**
     * Last state painted; onClick reads it, so it has to match what the user sees.
     */
    private int status;
    // 下载失败过的主题 id；这些主题处于未下载状态时显示为下载失败（4）。
    private Set<String> failedThemeIds = new HashSet<String>();

    public ThemeDetailDownloadButton(Context context) {
        super(context);
    }

    public ThemeDetailDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
           
        downloadButton = (TextView) findViewById(R.id.theme_download_button);
        progressBar = (ProgressBar) findViewById(R.id.theme_progressBar);

        downloadButton.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    /**
     * Must be called before any callback or click can reach applyStatus, since that dereferences
     * both theme and the controller.
     */
    public void bind(PayableThemeInfo theme, DownloadController downloadListener) {
        this.theme = theme;
        this.downloadListener = downloadListener;
        refreshStatus();
    }
    
    // 状态：0 未下载，1 下载中，2 等待，4 下载失败，5 可应用，6 安装中，7 可更新
    private void applyStatus(int status) {
    	// Runs first for every state, including values with no branch below, so the controller
    	// learns the state even when nothing visible changes.
    	downloadListener.setState(theme.code, status);
        if(status == 4){
        	progressBar.setVisibility(View.GONE);
        	setProgress(0);
        	this.downloadButton.setEnabled(true);
            this.downloadButton.setText(R.string.global_download_again);
        } else if (status == 0) {
        	progressBar.setVisibility(View.GONE);
        	setProgress(0);
        	this.downloadButton.setEnabled(true);

            // Wording precedence: limited-free beats FREE, FREE beats a positive trialTime, and
            // only otherwise is the formatted price shown; every variant appends the size in
            // parentheses.
            if (theme.isLimitFree()) {
                downloadButton.setText(getContext().getString(R.string.theme_detail_btn_limitfree_download) + " " + "(" + theme.size + ")");
            } else if(theme.priceType == PriceType.FREE){
                downloadButton.setText(getContext().getString(R.string.theme_detail_btn_download) + " (" + theme.size + ")");
            }else if(theme.trialTime > 0){
                downloadButton.setText(getContext().getString(R.string.theme_detail_btn_trial_download) + " (" + theme.size + ")");
            }else {
                downloadButton.setText(getResources().getString(R.string.theme_price,theme.price)+" " + "(" + theme.size + ")");
            }
            // 判断是否已购，如果已购的话显示免费下载。
            if (theme.priceType == PriceType.CHARGE) {
                String resId = theme.id;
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
                    downloadButton.setText(getContext().getString(R.string.theme_detail_btn_download) + " " + "(" + theme.size + ")");
                }
            }
        } else if (status == 1) {
        	// Progress is not reset here; onStart and onProgress set it right after calling this
        	// method.
        	progressBar.setVisibility(View.VISIBLE);
        	this.downloadButton.setEnabled(false);
            this.downloadButton.setText(getContext().getString(R.string.global_downloading));
        } else if(status == 5) {
        	progressBar.setVisibility(View.GONE);
        	this.downloadButton.setEnabled(true);
            this.downloadButton.setText(R.string.global_apply);
        } else if(status == 7){
        	progressBar.setVisibility(View.GONE);
        	setProgress(0);
        	this.downloadButton.setEnabled(true);
            this.downloadButton.setText(getContext().getString(R.string.global_update) +" (" + theme.size + ")");
        } else if(status == 6){
        	progressBar.setVisibility(View.VISIBLE);
        	// Installing shows a full bar with the button disabled.
        	setProgress(100);
        	this.downloadButton.setEnabled(false);
            this.downloadButton.setText(getContext().getString(R.string.global_installing));
        } else if(status == 2){
        	progressBar.setVisibility(View.GONE);
        	setProgress(0);
        	// The waiting state leaves the button enabled, but onClick has no action for status 2.
        	this.downloadButton.setEnabled(true);
            this.downloadButton.setText(R.string.global_wait);
        }
    }
    
    private void setProgress(int progress){
    	progressBar.setProgress(progress);
    }
    
    private void refreshStatus() {
        // An install state of 0 for a code in failedThemeIds paints 4, the download-again label;
        // any other install state is shown as it is, so a later success clears the failed look
        // even though the code is never removed from the set.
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
			// Progress is reset after applyStatus so a restarted download begins at zero.
			setProgress(0);
		}
	}

	@Override
	public void onSuccess(ResourceType type, String themeId) {
		if (theme != null && themeId.equals(theme.code)) {
			// Only the bar moves to 100; the state stays 1 until bind or another callback repaints
			// it.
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
        switch (exp) {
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
        }

        // The toast and the failed-id record happen for any code, not only the bound one, so
        // another item's failure still shows a message and marks that item failed if it is bound
        // later.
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
			// Each progress event repaints the whole downloading state before updating the bar, so
			// the view also enters state 1 if onStart was missed.
			status = 1;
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
	
	public void setShareable(ShareAction shareAction) {
		shareListener = shareAction;
	}

    @Override
    public void onClick(View v) {
    	// The share control is checked first, so a tap on it never starts a download whatever the
    	// state.
    	if (v.getId() == R.id.share) {
    		if (shareListener != null) {
    			shareListener.share();
    		}
    	} else if (status == 0 ||
                status == 7 ||
                status == 3 ||
                status == 4) {
            // Status 0, 7, 3 and 4 start a download, 5 applies, and 1, 2 and 6 do nothing; both
            // fields are null until bind.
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
