/*
 * A registration step where the user types an SMS captcha, can ask for it to be sent again, and
 * commits it to finish registering. Both actions borrow the presenter of the container's
 * register-by-SMS view, attach one of two listeners to it and start the request. The listener then
 * clears the matching busy flag and loading dialog. The sending and committing flags block a
 * second request of the same kind while one is running. setContainer must be called before any
 * click, because commit and sendCaptcha use the container without a null check.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.AccountInfo;
import unnamed.AccountUiUtils;
import unnamed.AccountsContainer;
import unnamed.DialogListener;
import unnamed.AccountsLoadingDialog;
import unnamed.SmsRegisterListener;
import unnamed.SmsRegisterPresenter;
import unnamed.ViewIds;

public class RegisterDownSmsCaptchaView extends LinearLayout implements
		View.OnClickListener {
	public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Child views looked up in initViews; they stay null until the layout has been inflated.
	 */
	EditText captchaEditText;
	Button sendButton;
	Button deleteButton;

	private AccountsLoadingDialog commitDialog;
	private AccountsLoadingDialog sendDialog;

	Context context;
	private AccountsContainer container;
	/**
	 * Busy flags. Each is set when its request starts and cleared by its loading dialog's timeout,
	 * or by its callback's success, error, captcha-error, timeout or cancel handler.
	 */
	boolean sending;
	boolean committing;

	public final void setContainer(AccountsContainer container) {
		this.container = container;
	}

	@Override
	protected void onFinishInflate() {
		// Child views exist only after inflation, so lookups and the text watcher are wired here
		// rather than in the constructor.
		super.onFinishInflate();
		initViews();
		addTextWatcher();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ViewIds.register_down_sms_captcha_delete){
			// Clearing the text fires the watcher, which hides the delete button again; focus and
			// keyboard go back to the field for retyping.
			captchaEditText.setText(null);
			AccountUiUtils.focusInput(captchaEditText);
			AccountUiUtils.showSoftInput(context, captchaEditText);
		}else if(id == ViewIds.register_down_sms_captcha_commit){
			commit();
		}else if(id == ViewIds.register_down_sms_captcha_send_click){
			sendCaptcha();
		}
	}

	private void initViews() {
		context = getContext();
		captchaEditText = (EditText) findViewById(ViewIds.register_down_sms_captcha_text);
		captchaEditText.setOnKeyListener(keyListener);
		deleteButton = (Button) findViewById(ViewIds.register_down_sms_captcha_delete);
		sendButton = (Button) findViewById(ViewIds.register_down_sms_captcha_send_click);
		deleteButton.setOnClickListener(this);
		findViewById(ViewIds.register_down_sms_captcha_commit).setOnClickListener(
				this);
		findViewById(ViewIds.register_down_sms_captcha_send_click).setOnClickListener(
				this);
		// Touching anywhere in the layout pulls focus to the captcha field; returning false leaves
		// the event unconsumed, so the layout's own touch handling still runs.
		RelativeLayout parent = (RelativeLayout)findViewById(ViewIds.qihoo_accounts_reg_down_sms_captcha_layout);
		parent.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AccountUiUtils.focusInput(captchaEditText);
				AccountUiUtils.showSoftInput(context, captchaEditText);
				return false;
			}
			
		});
	}
	
	private void addTextWatcher(){
		captchaEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete button shows only while the field holds text: typing one digit shows
				// it, and erasing that digit hides it.
				int length = s.toString().length();
				if (length > 0) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private final OnKeyListener keyListener = new OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean consumed = false;
			// 66 is the platform's Enter key code. The event action is not checked, so key down
			// and key up both reach commit. Once a request has started, the committing flag turns
			// the second call into an early return.
			if (keyCode == 66) {
				AccountUiUtils.hideSoftInput(context, captchaEditText);
				captchaEditText.setSelection(captchaEditText.getText().toString().length());
				commit();
				consumed = true;
			}
			return consumed;
		}
	};

	final void commit() {
		AccountUiUtils.hideSoftInput(context, captchaEditText);
		if (committing) {// 防止重复提交
			return;
		}
		String captcha = captchaEditText.getText().toString();
		// Invalid input stops here, before any flag or dialog is touched, so the user can correct
		// it and try again.
		if (!AccountUiUtils.isCaptchaValid(context, captcha)) {
			return;
		}
		committing = true;
		commitDialog = AccountUiUtils.showLoadingDialog(context, 3);
		commitDialog.setDialogListener(commitDialogListener);
		// The container's register-by-SMS view must be a RegisterDownSmsView, or the cast throws.
		// The listener is set before each request, so this request's outcome reaches
		// commitCallback rather than sendCallback.
		SmsRegisterPresenter presenter = ((RegisterDownSmsView) container.getRegisterDownSmsView()).getPresenter();
		if (presenter != null) {
			presenter.setListener(commitCallback);
			presenter.commitCaptcha(captcha);
		} else {
			// With no presenter, the flag and dialog are rolled back so that a later tap can try
			// again.
			committing = false;
			dismissCommitDialog();
		}
	}

	private void sendCaptcha() {
		AccountUiUtils.hideSoftInput(context, captchaEditText);
		if (sending) {// 防止重复提交
			return;
		}
		sending = true;
		sendDialog = AccountUiUtils.showLoadingDialog(context, 4);
		sendDialog.setDialogListener(sendDialogListener);
		// Presenter, mobile and zone all come from the same view. The dialog is already showing,
		// so a null presenter or an empty mobile or zone rolls back both the flag and the dialog.
		SmsRegisterPresenter presenter = ((RegisterDownSmsView) container.getRegisterDownSmsView()).getPresenter();

		String mobile = ((RegisterDownSmsView) container.getRegisterDownSmsView()).getMobile();
		String zone = ((RegisterDownSmsView) container.getRegisterDownSmsView()).getZone();
		if (presenter == null || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(zone)) {
			sending = false;
			dismissSendDialog();
			return;
		}

		presenter.setListener(sendCallback);
		presenter.sendCaptcha(mobile, zone, true);
	}
	
	/**
	 * Lets a new commit start once the loading dialog reports a timeout.
	 */
	private final DialogListener commitDialogListener = new DialogListener() {

		@Override
		public void onTimeout(Dialog dialog) {
			committing = false;
		}
	};

	private final DialogListener sendDialogListener = new DialogListener() {

		@Override
		public void onTimeout(Dialog dialog) {
			dialog.dismiss();
			sending = false;
		}
	};

	/**
	 * Success path shared by both callbacks: the utility handles the new account first, then the
	 * container's callback is notified.
	 */
	final void handleResult(AccountInfo result) {
		AccountUiUtils.handleRegisterSuccess(container, context, result);
		container.getCallback().onRegisterSuccess(result);
	}

	final void showCommitError(int type, int status, String errorMsg) {
		AccountUiUtils.showError(context, 3, type, status, errorMsg);
	}

	final void showSendError(int type, int status, String errorMsg) {
		AccountUiUtils.showError(context, 4, type, status, errorMsg);
	}

	/**
	 * Every outcome except onCaptchaSent clears committing. Errors also show a message, while a
	 * captcha error only dismisses the dialog.
	 */
	private final SmsRegisterListener commitCallback = new SmsRegisterListener() {
		@Override
		public void onSuccess(AccountInfo result) {
			committing = false;
			handleResult(result);
		}

		@Override
		public void onError(int type, int status, String errorMsg) {
			committing = false;
			dismissCommitDialog();
			showCommitError(type, status, errorMsg);
		}

		@Override
		public void onCaptchaError(int type, int status, String errorMsg) {
			committing = false;
			dismissCommitDialog();
		}

		@Override
		public void onTimeout() {
			committing = false;
			dismissCommitDialog();
		}

		@Override
		public void onCancel() {
			committing = false;
			dismissCommitDialog();
		}

		@Override
		public void onCaptchaSent(boolean auto) {
			
		}
	};

	private final SmsRegisterListener sendCallback = new SmsRegisterListener() {
		@Override
		public void onSuccess(AccountInfo result) {
			sending = false;
			handleResult(result);
		}

		@Override
		public void onError(int type, int status, String errorMsg) {
			sending = false;
			dismissSendDialog();
			showSendError(type, status, errorMsg);
		}

		@Override
		public void onCaptchaError(int type, int status, String errorMsg) {
			sending = false;
			dismissSendDialog();
		}

		@Override
		public void onTimeout() {
			sending = false;
			dismissSendDialog();
		}

		@Override
		public void onCancel() {
			sending = false;
			dismissSendDialog();
		}

		// A sent captcha ends the send request; the two utility calls then refresh the input field
		// and the send button.
		@Override
		public void onCaptchaSent(boolean auto) {
			sending = false;
			dismissSendDialog();
			AccountUiUtils.updateCaptchaInput(context, captchaEditText);
			AccountUiUtils.updateSendButton(context, sendButton);
		}
	};

	/**
	 * Closes both loading dialogs with closeLoadingDialog, while the single-dialog helpers below
	 * use dismissLoadingDialog with the context.
	 */
	public final void dismissDialogs() {
		AccountUiUtils.closeLoadingDialog(commitDialog);
		AccountUiUtils.closeLoadingDialog(sendDialog);
	}

	public final void dismissCommitDialog() {
		AccountUiUtils.dismissLoadingDialog(context, commitDialog);
	}

	final void dismissSendDialog() {
		AccountUiUtils.dismissLoadingDialog(context, sendDialog);
	}
}
