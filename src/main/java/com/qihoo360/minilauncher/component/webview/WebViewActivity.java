/*
 * Hosts a WebView that loads the page named by the launching intent, ensuring a language
 * parameter, with a loading dialog, an error view with retry and a 60-second timeout. onCreate
 * builds the loading view, then the WebView, then calls updateLoadingState, which either shows the
 * error view or calls showLoading. showLoading calls loadUrl, which may set account cookies and
 * then posts the load. Two handlers share loadingDialog and webView: uiHandler shows or hides the
 * dialog, and timeoutHandler stops loading if progress is still below 90 when the timeout fires.
 * Subclasses adjust behavior through hooks for the layout, JavaScript interface, offline cache and
 * back navigation.
 */
package com.qihoo360.minilauncher.component.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.themes.base.ui.OnlineLoadingView;

import java.net.URL;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.BaseWebView;
import unnamed.DialogUtils;
import unnamed.FileSystemUtils;
import unnamed.JsInterface;
import unnamed.LoadingDialog;
import unnamed.AppInfo;
import unnamed.NetworkUtils;
import unnamed.OnRefreshListener;
import unnamed.PageGestureListener;
import unnamed.ToastUtils;
import unnamed.TouchGestureDetector;
import unnamed.WindowUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page address with a lang parameter ensured in onCreate; canLoadContent treats null as not
     * loadable.
     */
    protected String url;
    protected OnlineLoadingView loadingView;
    protected ViewGroup scrollContainer;
    
    /**
     * Both the filter and the receiver are created lazily, and only when the offline cache is
     * enabled.
     */
    private IntentFilter connectivityFilter = null;
    private BroadcastReceiver connectivityReceiver = null;
    /**
     * Read from the intent extra "extra_need_cookie"; when true, loadUrl sets account cookies for
     * logged-in users.
     */
    private boolean needCookie = false;
    
    @Override
	protected boolean isTranslucentStatusBar() {
		return false;
	}
    
    /**
     * Hook, false by default. When true, onCreate makes the status bar translucent, initWebView
     * turns on DOM storage, database, an 8 MB app cache and a suffixed user agent, and a
     * connectivity receiver keeps the cache mode in step with the network.
     */
    protected boolean isOfflineCacheEnabled() {
    	return false;
    }
    
    /**
     * Base height added to the WebView's reported scroll offset; 0 leaves the offset unchanged.
     */
    protected int getScrollHeightBase() {
    	return 0;
    }
    
    @Override
    public void onCreate(Bundle activity) {
    	super.onCreate(activity);
    	
    	if (isOfflineCacheEnabled()) {
    		WindowUtils.setTranslucentStatus(getWindow());
    	}

        setContentView(getLayoutId());
        
        // Example: "page" becomes "page?lang=xx" and "page?a=1" becomes "page?a=1&lang=xx"; a URL
        // that already has ?lang= or &lang= is kept as is.
        String _url = getUrl();
        if (_url.contains("?lang=") || _url.contains("&lang="))
            url = _url;
        else 
            url = _url + (_url.contains("?") ? "&" : "?") + "lang=" + AppInfo.getLanguage(App.getContext());

        // A click on the title goes to handleBackPress, skipping the WebView's history.
        View title = findViewById(R.id.title);
        if (title != null) {
        	title.setOnClickListener(this);
        }

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(getTitleText());
        
        needCookie = getIntent().getBooleanExtra("extra_need_cookie", false);
        
        // Order matters: the loading view and the WebView, whose setup assigns scrollContainer,
        // must exist before updateLoadingState uses both.
        initLoadingView();
        initWebView();
        updateLoadingState();
        
    	// initialize the BroadcastReceiver for the network status listener.
    	registerConnectivityReceiver();
    	
    	View scrollView = findViewById(R.id.scroll);
		if (scrollView instanceof WebViewContainer) {
			WebViewContainer scrollContainer = (WebViewContainer) scrollView;
			
			gestureDetector = new TouchGestureDetector(ViewConfiguration.get(this), new PageGestureListener() {
                @Override
                public void onGesture(int gestureId, int x, int y, int offset) {
                	// Gesture 1 runs the page's prePage function and gesture 2 its nextPage; both
                	// first require a network and show a toast otherwise.
                	if (gestureId == 1) {
            			if (!NetworkUtils.isAnyNetworkConnected(WebViewActivity.this)) {
	            			ToastUtils.show(WebViewActivity.this, R.string.global_net_error);
	            			
	            			return;
            			}
            			
		            	if (webView != null) {
				    		webView.loadUrl("javascript: prePage()");
		            	}
	            	} else if (gestureId == 2) {
	        			if (!NetworkUtils.isAnyNetworkConnected(WebViewActivity.this)) {
                			ToastUtils.show(WebViewActivity.this, R.string.global_net_error);
                			return;
	        			}
	        			
                		if (webView != null) {
                			webView.loadUrl("javascript: nextPage()");
                		}
	            	}
                }
			});
			
			// The detector starts disabled; getGestureDetector exposes it so it can be turned on.
			gestureDetector.setEnabled(false);
			scrollContainer.setGestureDetector(gestureDetector);
		}
    }
    
    protected int getLayoutId() {
    	return R.layout.web_view_layout;
    }
    
    protected TouchGestureDetector gestureDetector;
    
    public String getUrl() {
        return getIntent().getStringExtra("extra_url");
    }
    
    public TextView titleView;
    
    public CharSequence getTitleText() {
        return getIntent().getStringExtra("extra_title");
    }
    
    protected void handleBackPress() {
    	super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            	handleBackPress();
                break;
        }
    }
    
    /**
     * Guesses a file name from the URL and compares its extension with "APK" ignoring case, so
     * "files/app.apk" gives true; an empty name or extension gives false. The WebView uses this
     * through shouldDownload.
     */
    public boolean isApkUrl(String url) {
    	boolean ret = false;
    	
    	String name = URLUtil.guessFileName(url, null, null);
    	
		if (!TextUtils.isEmpty(name)) {
    		String ext = FileSystemUtils.getExtension(name);
    		if (!TextUtils.isEmpty(ext)) {
    			ret = "APK".equalsIgnoreCase(ext);
    		}
    	}
		
		return ret;
    }
    
    protected String getJsInterfaceName() {
    	return null;
    }
    
    /**
     * The interface is added to the WebView only when both this and getJsInterfaceName return
     * non-null.
     */
    protected JsInterface createJsInterface() {
    	return null;
    }

    protected WebView webView;
    private ValueCallback<Uri> fileCallback;

    private final WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int progress) {
            // Progress of 90 or more counts as loaded: the dialog is hidden and the pending
            // timeout check is cancelled.
            if (progress >= 90) {
            	uiHandler.sendEmptyMessage(1);
    			timeoutHandler.removeMessages(1);
            }
            
            super.onProgressChanged(view, progress);
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        	return super.onConsoleMessage(consoleMessage);
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert becomes a toast and is confirmed at once so the page's script continues.
            ToastUtils.show(WebViewActivity.this, message);
            result.confirm();

            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 1, the chosen Uri, or null on cancel or missing data, goes to fileCallback,
        // which is then cleared so it is answered only once.
        if (requestCode == 1) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(intent != null && resultCode == RESULT_OK ? intent.getData() : null);
                fileCallback = null;
            }
        }
    }
    
    /**
     * When set, the next onResume reruns updateLoadingState and clears the flag.
     */
    private boolean reloadOnResume;
    
    @Override
    public void onResume() {
        super.onResume();
        
        if (reloadOnResume) {
        	updateLoadingState();
        	reloadOnResume = false;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

    	// The receiver is unregistered, the dialog dismissed and cookies flushed; the WebView is
    	// removed from its container before it is destroyed.
    	unregisterConnectivityReceiver();
    	
    	DialogUtils.dismissDialog(loadingDialog, this);
    	
    	CookieSyncManager.getInstance().sync();
    	
    	((ViewGroup) findViewById(R.id.scroll)).removeView(webView);
    	webView.removeAllViews();
    	webView.destroy();
    	webView = null;
    }

    private void updateLoadingState() {
        // On success the content shows and loading starts; otherwise the container is hidden and
        // the error view shown.
        if (canLoadContent()) {
    		scrollContainer.setVisibility(View.VISIBLE);
    		loadingView.hide();		    		
    		showLoading();
    	} else {
    		scrollContainer.setVisibility(View.GONE);
    		loadingView.showError();
    	}
    }
    
    private void initLoadingView() {
        loadingView = (OnlineLoadingView) findViewById(R.id.loading);
        loadingView.init();
        loadingView.setButtonClickListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Retry does nothing while offline; otherwise it repeats the success branch of
            	// updateLoadingState.
            	if (!NetworkUtils.isAnyNetworkConnected(WebViewActivity.this)) {
            		return;
            	}
            	
        		scrollContainer.setVisibility(View.VISIBLE);
        		loadingView.hide();		    		
        		showLoading();
            }
        });
    }
    
    private void initWebView() {
    	webView = new BaseWebView(this) {
    		private boolean contentLoaded = false;
    		
    		@Override
    		public boolean shouldDownload(String url) {
    			return isApkUrl(url);
    		}
    		
    		@Override
    		public void onLoadError() {
    	    	// scrollContainer is assigned only after this WebView is built, so an error
    	    	// reported earlier is ignored.
    	    	if (scrollContainer == null || loadingView == null) {
    	    		return;
    	    	}
    	    	
    			scrollContainer.setVisibility(View.GONE);
    			loadingView.showError();
    		}
    		
    		@Override
    		public void invalidate() {
    			super.invalidate();
    			
    			// The first redraw with nonzero content height is treated like progress 90;
    			// contentLoaded makes this fire only once.
    			if (!contentLoaded && getContentHeight() > 0) {
    				contentLoaded = true;
    				
    		        uiHandler.sendEmptyMessage(1);
    				timeoutHandler.removeMessages(1);
    			}
    		}

    		// Shifts the reported scroll offset by the subclass's base height, scaled to the scroll range.
    		protected int computeVerticalScrollOffset() {
    			int offset = getScrollHeightBase();
    			
    			// Example: base 100, height 1000, range 3000 adds 100 * 3000 / 1000 = 300 to the
    			// offset; a zero height adds 0 to avoid dividing by zero.
    			return (getHeight() == 0 ? 0 : (int)(offset * 1.0f * super.computeVerticalScrollRange() / getHeight()))
    					+ super.computeVerticalScrollOffset();
    		}
    	};
    	
    	webView.setWebChromeClient(chromeClient);

    	JsInterface jsInterface = createJsInterface();
    	String name = getJsInterfaceName();
    	
    	if (name != null && jsInterface != null) {
    		webView.addJavascriptInterface(jsInterface, name);
    	}
        
        scrollContainer = (ViewGroup) findViewById(R.id.scroll);
    	scrollContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	
    	if (isOfflineCacheEnabled()) {
        	if (webView != null) {
	    		WebSettings settings = webView.getSettings();
	    		settings.setDomStorageEnabled(true);
	    		settings.setDatabaseEnabled(true);
	    		settings.setUserAgentString(settings.getUserAgentString() + ";HomeShell");
	    		settings.setAppCacheEnabled(true);
	    		settings.setAppCacheMaxSize(8 * 1024 * 1024);
        	}
        	
        	updateCacheMode();
    	}
    }
    
    private void registerConnectivityReceiver() {
    	if (!isOfflineCacheEnabled()) {
    		return;
    	}
    	
    	if (connectivityFilter == null) {
    		connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	}
        
    	if (connectivityReceiver == null) {
    		connectivityReceiver = new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    	            try {
    	                final String action = intent.getAction();
    	                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
    	                    updateCacheMode();
    	                }
    	            } catch (Exception e) {
    	            	Log.e("Launcher.WebViewActivity", "Failed to handle the action " + intent.getAction(), e);
    	            }
    			}
    		};
    	}
    	
        try {
        	// Registration failures are ignored, leaving the cache mode as last set.
        	registerReceiver(connectivityReceiver, connectivityFilter);
        } catch (Throwable e) {
        	// ignored.
        }
    }
    
    private void unregisterConnectivityReceiver() {
        try {
        	if (connectivityReceiver != null) {
        		unregisterReceiver(connectivityReceiver);
        	}
        } catch (Throwable e) {
        	// ignored.
        }
    }
    
    final void updateCacheMode() {
    	if (webView != null) {
	    	WebSettings settings = webView.getSettings();
	    	
	    	// Wi-Fi always fetches fresh content, other networks use normal caching, and offline
	    	// prefers any cached copy even if stale.
	    	if (NetworkUtils.isWifiConnected(this)) {
	    		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	        } else if (NetworkUtils.isAnyNetworkConnected(this)) {
	            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	        } else {
	            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	        }
    	}
    }
    
    LoadingDialog loadingDialog;
    
    final void showLoading() {
    	// A new dialog is built each time; cancelling it finishes the activity.
    	loadingDialog = new LoadingDialog(this);
    	loadingDialog.setMessage(getString(R.string.global_loading));
    	loadingDialog.setCanceledOnTouchOutside(false);
    	loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
    	
        loadUrl(url);
        
    	// Timeout check message 1 fires after 60 000 ms unless loading reaches 90 or content
    	// appears first, both of which remove it.
    	timeoutHandler.sendEmptyMessageDelayed(1, 60 * 1000);
    }
    
    private boolean canLoadContent() {
    	// Bundled asset pages load offline; any other URL needs a network.
    	return url != null && (url.startsWith("file:///android_asset/") || NetworkUtils.isAnyNetworkConnected(this));
    }

    @Override
    public void onBackPressed() {
        // Moves back in history, two steps when shouldGoBackTwice is true; with no history,
        // handleBackPress runs.
        if (webView != null && webView.canGoBack()) {
        	if (shouldGoBackTwice()) {
        		webView.goBackOrForward(-2);
        	} else {
        		webView.goBack();
        	}
        }
        else {
            handleBackPress();
        }
    }
    
    protected boolean shouldGoBackTwice() {
    	return false;
    }

    public void loadUrl(final String url) {
    	// Cookies are set before the load, and only when requested and the user is logged in.
    	if (needCookie) {
        	AccountInfo accountInfo = AccountManager.getAccountInfo(getApplicationContext());
        	if (accountInfo != null && accountInfo.isLogin()) {
        		setCookies(url, accountInfo);
        	}
    	}
    	
    	// The load is posted to the WebView's queue, and message 0 shows the dialog just before it
    	// starts.
    	webView.post(new Runnable() {
    		@Override
    		public void run() {
    			uiHandler.sendEmptyMessage(0);
    			webView.loadUrl(url);
    		}
    	});
    }

    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once finishing; 0 shows the dialog and 1 hides it, and failures
            // from either are ignored.
            if (isFinishing()) {
                return;
            }
            switch(msg.what) {
            case 0:
                try {
                	loadingDialog.show();
                } catch (Exception e) {
                	// ignored
                }
            	break;
            case 1:
                try {
                	loadingDialog.hide();
                } catch (Exception e) {
                	// ignored
                }
            	break;
            }
        }
    };
    
    final Handler timeoutHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		if (isFinishing()) {
                return;
            }
    		
    		switch (msg.what) {
    		case 0:
	        	if (webView != null) {
	        		webView.stopLoading();
	        	}
    			break;
    		case 1:
    			// If progress is below 90 when the timeout fires, message 0 stops loading.
    			if (webView != null && webView.getProgress() < 90) {
    				timeoutHandler.sendEmptyMessage(0);
    			}
    			break;
    		}
    	};
    };
    
    private void setCookies(String url, AccountInfo accountInfo) {
    	try {
	    	CookieSyncManager.createInstance(getApplicationContext());
    		CookieManager cookieManager = CookieManager.getInstance();
    		cookieManager.setAcceptCookie(true);

    		String host = null;
    		try {
    			// Lowercasing first makes the host test case-insensitive; an unparsable URL leaves
    			// host null, and the outer catch then ends the method with no cookie set.
    			host = new URL(url.toLowerCase()).getHost();
    		} catch (Exception e) {
    			// ignored
    		}
    		
    		String append = null;
    		
    		// Hosts under this parent domain get a Domain attribute so the cookie covers its
    		// subdomains; others get only the root path.
    		if (host.endsWith(".portal.example")) {
    			append = ";path=/;Domain=.portal.example";
    		} else {
    			append = ";path=/;";
    		}
    		
    		cookieManager.setCookie(url, "Q=" + accountInfo.getQ() + append);
    		cookieManager.setCookie(url, "T=" + accountInfo.getT() + append);
    		CookieSyncManager.getInstance().sync();
    	} catch (Throwable e) {
    		// ignored
    	}
    }
    
    public WebView getWebView() {
		return webView;
	}
    
    public TouchGestureDetector getGestureDetector() {
		return gestureDetector;
	}
    
    public TextView getTitleView() {
		return titleView;
	}
}
