/*
 * A floating search panel: an input row above a suggestion list backed by a SuggestionAdapter. The
 * constructor inflates the layout, hands this view to each listener object it binds, and starts a
 * hotword fetch for "app". A search sent through performSearch stores the query, hides the
 * keyboard and the list, passes the query and inputTag to the shared recorder, and fires the
 * dismiss callback; releasing the back key also fires that callback. Static accessors let outside
 * helpers read and set the private query, inputTag and child views.
 */
package com.qihoo.mfloat.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import unnamed.DimensionUtils;
import unnamed.DismissCallback;
import unnamed.HotwordsManager;
import unnamed.LayoutIds;
import unnamed.QueryTextWatcher;
import unnamed.QuickSearchDismissListener;
import unnamed.QuickSearchSourceListener;
import unnamed.QuickSearchSuggestionListener;
import unnamed.SearchButtonListener;
import unnamed.SearchClickListener;
import unnamed.SearchCloseListener;
import unnamed.SearchKeyListener;
import unnamed.WebSearchManager;
import unnamed.SearchRecorder;
import unnamed.SearchSubmitListener;
import unnamed.SearchViewClickListener;
import unnamed.ShowKeyboardRunnable;
import unnamed.SuggestionAdapter;
import unnamed.SuggestionScrollListener;
import unnamed.SuggestionTouchListener;
import unnamed.ViewIds;

public class QuickSearchView extends RelativeLayout implements View.OnKeyListener{
	private QuickSearchViewEdit editView;
	private ListView suggestionList;
	private SuggestionAdapter suggestionAdapter;
	/**
	 * Starts empty; recordSearch sends this field, so it must be updated before a search is
	 * recorded.
	 */
	private String query = "";
	private String inputTag = "msearch_app_window_input";
	private DismissCallback callback;
	public Context context;

	public static QuickSearchViewEdit getEditView(QuickSearchView view) {
		return view.editView;
	}

	/**
	 * Returns its argument so a caller can assign and use it in one step; the text field is not
	 * updated.
	 */
	public static String updateQuery(QuickSearchView view, String query) {
		view.query = query;
		return query;
	}

	public static String getQuery(QuickSearchView view) {
		return view.query;
	}

	public static String updateInputTag(QuickSearchView view, String inputTag) {
		view.inputTag = inputTag;
		return inputTag;
	}

	public static ListView getSuggestionList(QuickSearchView view) {
		return view.suggestionList;
	}

	public static SuggestionAdapter getSuggestionAdapter(QuickSearchView view) {
		return view.suggestionAdapter;
	}

	public QuickSearchView(Context context) {
		super(context);
		this.context = context;
		initViews();
		HotwordsManager.getInstance(this.context).fetchHotwords(this.context, "app", true);
	}
	
	public void reset(){
		// Clears the suggestion filter with an empty string, focuses the input, and schedules the
		// keyboard to open 200 ms later.
		suggestionAdapter.getFilter().filter("");
		editView.requestEditFocus();
		showKeyboardDelayed(editView);
	}
	
	public void clearInput(){
		// Hides the keyboard before emptying the field; the null checks cover the case where the
		// children were never found.
		hideSoftInput(context);
		if(editView!=null && editView.getEditText()!=null)
			editView.getEditText().setText("");
	}

	public void dismissCallback(){
		if(callback!=null)
			callback.onDismiss();
	}
	
	private void initViews() {
		inflate(getContext(), LayoutIds.mfloat_activity_quick_search, this);
		editView = (QuickSearchViewEdit) findViewById(ViewIds.quick_search_view);
		suggestionList = (ListView) findViewById(ViewIds.quick_suggestion_listview);
		// The cast holds only while the input row's parent is a RelativeLayout; its top margin is
		// then set to 10 dp converted to pixels.
		RelativeLayout.LayoutParams relayoutParams = (RelativeLayout.LayoutParams)editView.getLayoutParams();
		relayoutParams.topMargin = DimensionUtils.dpToPx(context, 10.0F);
		editView.setLayoutParams(relayoutParams);
		// The adapter must exist before bindListeners, which attaches three listeners to it.
		suggestionAdapter = new SuggestionAdapter(context);
		suggestionList.setAdapter(suggestionAdapter);
		editView.setButtonVoiceVisiable(true);
		suggestionList.setVisibility(View.VISIBLE);
		bindListeners();
		editView.setDelegateTextWatcher(new QueryTextWatcher(this, null));
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setOnKeyListener(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("com.qihoo.float.QuickSearchView", "dispatchKeyEvent.........................");
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d("com.qihoo.float.QuickSearchView", "onKey.........................");
        boolean result = false;
        // Only the release of the back key is consumed and dismisses the panel; its press and all
        // other keys return false and pass on.
        if( keyCode == KeyEvent.KEYCODE_BACK ){//监听返回键
        	if(event.getAction() ==  KeyEvent.ACTION_UP)
        	{
        		result = true;
        		dismissCallback();
        	}
                
        }
        return result;
	}
		
	private void bindListeners() {
		editView.setOnEdittextClickListener(new SearchViewClickListener(this));
		editView.setPasteAction(new SearchButtonListener(this));
		editView.setCancelButtonClickListener(new SearchClickListener(this));
		editView.setOnEditorActionListener(new SearchKeyListener(this));
		editView.setOnSearchListener(new QuickSearchSuggestionListener(this));
		editView.setOnBackListener(new QuickSearchDismissListener(this));
		suggestionList.setOnScrollListener(new SuggestionScrollListener(this));
		suggestionList.setOnTouchListener(new SuggestionTouchListener(this));
		suggestionAdapter.setSourceListener(new QuickSearchSourceListener(this));
		suggestionAdapter.setSuggestionListener(new SearchSubmitListener(this));
		suggestionAdapter.setSearchListener(new SearchCloseListener(this));
	}

	public void setQuery(String query){
		this.query = query;
		editView.setText(query);
	}

	public void performSearch(String query) {
		// query must not be null because trim() is called on it. Whitespace-only input, e.g. "  ",
		// just empties the field and keeps the previous query.
		if (TextUtils.isEmpty(query.trim())) {
			editView.getEditText().setText("");
		} else {
			// Set first because recordSearch reads the field rather than a parameter.
			this.query = query;
			hideSoftInput(context);
			suggestionList.setVisibility(View.GONE);
			recordSearch(inputTag);
		}
	}

	private void recordSearch(String inputTag) {
		SearchRecorder recorder = WebSearchManager.getInstance().getRecorder();
		if (recorder != null) {
			recorder.launchSearch(query, inputTag);
		}
		// The panel is dismissed even when no recorder is available, so a non-blank search always
		// closes it.
		dismissCallback();
	}

	public void hideSoftInput(Context mContext){
		try {
			if(mContext != null){
				  InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
				  // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; any failure, including a missing
				  // service, is only logged.
				  inputmanger.hideSoftInputFromWindow(getWindowToken(), 2);
			}
		} catch (Exception e) {
			Log.e("com.qihoo.float.QuickSearchView", e.toString());
		}
	 }
	
	public void showKeyboardDelayed(View view){
		// A Handler made here uses the calling thread's Looper, so the caller's thread must have
		// one.
		Handler handler = new Handler();
		handler.postDelayed(new ShowKeyboardRunnable(this, view), 200);
	}
	
	public void setCallback(DismissCallback callback){
		this.callback = callback;
	}
}
