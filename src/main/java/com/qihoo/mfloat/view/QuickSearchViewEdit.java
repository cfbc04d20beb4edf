/*
 * A composite input row: an EditViewWithPasteAction with clear, search and cancel buttons. init
 * inflates the layout and wires the search and clear buttons and a text watcher to helper objects
 * given this view; most setters forward to the inner edit text, while the search, close and back
 * listeners, the delegate watcher and the voice flag are only stored. Outside code reaches those
 * stored values and the child views through the static accessors. A back key seen before the input
 * method posts a deferred runnable when a back listener is set.
 */
package com.qihoo.mfloat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BackListener;
import unnamed.EditClearClickListener;
import unnamed.EditDeferredRunnable;
import unnamed.EditSearchClickListener;
import unnamed.EditTextWatcher;
import unnamed.LayoutIds;
import unnamed.PasteAction;
import unnamed.SuggestionPickListener;
import unnamed.ViewIds;

public class QuickSearchViewEdit extends RelativeLayout {
	private EditViewWithPasteAction editText;
	private ImageView cleanButton;
	private ImageView searchButton;
	private TextView cancelButton;
	private boolean buttonVoiceVisible = false;
	private TextWatcher delegateTextWatcher = null;
	private OnClickListener closeClickListener;
	private BackListener backListener;
	private SuggestionPickListener searchListener;
	/**
	 * Default tag exposed through getInputTag; nothing in this class changes it.
	 */
	private String inputTag = "msearch_app_window_input";

	public static SuggestionPickListener getSearchListener(QuickSearchViewEdit edit) {
		return edit.searchListener;
	}

	public static String getInputTag(QuickSearchViewEdit edit) {
		return edit.inputTag;
	}

	public static OnClickListener getCloseClickListener(QuickSearchViewEdit edit) {
		return edit.closeClickListener;
	}

	public static EditViewWithPasteAction getEditTextView(QuickSearchViewEdit edit) {
		return edit.editText;
	}

	public static TextWatcher getDelegateTextWatcher(QuickSearchViewEdit edit) {
		return edit.delegateTextWatcher;
	}

	public static ImageView getCleanButton(QuickSearchViewEdit edit) {
		return edit.cleanButton;
	}

	public static TextView getCancelButton(QuickSearchViewEdit edit) {
		return edit.cancelButton;
	}

	public static ImageView getSearchButton(QuickSearchViewEdit edit) {
		return edit.searchButton;
	}

	public static boolean isButtonVoiceVisible(QuickSearchViewEdit edit) {
		return edit.buttonVoiceVisible;
	}

	public static BackListener getBackListener(QuickSearchViewEdit edit) {
		return edit.backListener;
	}

	public QuickSearchViewEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public QuickSearchViewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuickSearchViewEdit(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, LayoutIds.mfloat_quick_search_view_edit, this);
		// In the layout preview the children are not looked up or wired, so editText and the
		// buttons stay null and the forwarding setters would fail there.
		if (!isInEditMode()) {
			editText = (EditViewWithPasteAction) findViewById(ViewIds.quick_search_view_edit);
			cleanButton = (ImageView) findViewById(ViewIds.quick_search_view_clean);
			searchButton = (ImageView) findViewById(ViewIds.quick_search_view_btn);
			cancelButton = (TextView) findViewById(ViewIds.quick_search_cancel_btn);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			searchButton.setOnClickListener(new EditSearchClickListener(this));
			editText.addTextChangedListener(new EditTextWatcher(this));
			cleanButton.setOnClickListener(new EditClearClickListener(this));
		}
	}

	public void setPasteAction(PasteAction pasteAction) {
		editText.setPasteAction(pasteAction);
	}

	public void setButtonVoiceVisiable(boolean visible) {
		buttonVoiceVisible = visible;
	}

	public void setDelegateTextWatcher(TextWatcher textWatcher) {
		delegateTextWatcher = textWatcher;
	}

	public void setSearchButtonVisiable(boolean visible) {
		// Hiding always works; showing happens only while the input is empty, so with text present
		// the button keeps its current visibility.
		if (!visible) {
			searchButton.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(getText()))
				searchButton.setVisibility(View.VISIBLE);
		}
	}

	public void requestEditFocus() {
		editText.requestFocus();
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	public void setCancelButtonClickListener(OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setText(String value) {
		editText.setText(value);
		Editable edit = editText.getText();
		// Places the cursor after the new text, e.g. setting "abc" puts it at offset 3.
		editText.setSelection(edit.length());
	}

	public String getText() {
		// Never returns null: a missing or empty Editable gives "".
		String value = "";
		Editable edit = editText.getText();
		if (edit != null && edit.length() > 0) {
			value = edit.toString();
		}
		return value;
	}

	public EditText getEditText() {
		return editText;
	}
	
	public void setOnSearchListener(SuggestionPickListener listener){
		this.searchListener = listener;
	}

	public void setOnEdittextTouchListener(OnTouchListener listener) {
		editText.setOnTouchListener(listener);
	}

	public void setOnEdittextClickListener(OnClickListener listener) {
		editText.setOnClickListener(listener);
	}

	public void setOnCloseClickListener(OnClickListener listener) {
		closeClickListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner edit text is enabled or disabled; the buttons and this layout are left as
		// they are.
		editText.setEnabled(enabled);
	}

	public void setEditable(boolean enabled) {
		// Input type 0 is InputType.TYPE_NULL, which stops keyboard input; true restores plain
		// text.
		editText.setInputType(enabled ? android.text.InputType.TYPE_CLASS_TEXT : 0);
	}

	public void setHint(int hintId) {
		editText.setHint(hintId);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setOnBackListener(BackListener listener) {
		backListener = listener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(android.view.KeyEvent event) {
		
		Log.d("com.qihoo.mfloat.QuickSearchViewEdit", "dispatchKeyEventPreIme...................");
		
		// super is called first so the normal pre-IME handling still runs; its result is returned
		// unchanged.
		boolean result = super.dispatchKeyEventPreIme(event);

		// Only the key code is tested, so both the down and the up event of a back press reach
		// this branch and each posts a runnable; posting defers the work until after this dispatch
		// returns.
		if (event != null && event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK ) {
			// 也可以使用Handler去发送通知
			if (backListener != null) {
				post(new EditDeferredRunnable(this));
			} else {
				Log.e("com.qihoo.mfloat.QuickSearchViewEdit", "error! mOnBackListener is null!");
			}
		}
		return result;
	};
}
