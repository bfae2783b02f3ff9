/*
 * Runs a game page in a WebView and lets that page call back into the app. onCreate applies the
 * requested orientation and layout, then initWebView reads the title, game tag, url and flags from
 * the intent, configures the WebView, attaches a JsBridge as "JSInterface" and a
 * LocalCacheWebViewClient for the game's storage folder, and loads the url. The bridge methods
 * forward scores, props, quests and achievements through AppGlobals, or show and remove fragments.
 * Pause and resume notify the page through its p_api hooks. onNewIntent swaps in the new intent
 * and re-runs the whole of initWebView.
 */
package com.alvabex.pk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import bolts.Task;

import com.alvabex.pk.R;

import app.main.AppGlobals;
import app.ui.action.LocalCacheWebViewClient;
import app.ui.action.ScoreSubmitCallable;
import app.config.AppConfig;
import app.ui.list.ScoreSubmitDialogFragment;
import app.util.AppHelper;
import app.util.GameStorage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that hosts a game in a WebView and exposes a javascript interface to it.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;

    public View loadingProgressBar;

    public int loadTimer = 0;

    public String title;
    
    public String url = "";
    
    public String baseUrl;

    public String gameTag;
    
    public int retryCount = 0;
    
    public boolean preload = false;
    
    public boolean hardwareAccelerated = true;

    public static final String TAG = "WebViewActivity";
    
    @Override
    public void onPause() {
        super.onPause();
        // The hook call is wrapped in a script try/catch, so a page that does not define
        // p_api_onPause raises no error. pauseTimers is process-wide and pauses timers in every
        // WebView, not only this one.
        webView.loadUrl("javascript:try{window.p_api_onPause();}catch(e){};");
        webView.onPause();
        webView.pauseTimers();
    }
    
    @Override
    public void onResume() {
        super.onResume();

         // Mirrors onPause: the page is told first, then the WebView and the process-wide timers
         // resume.
         webView.loadUrl("javascript:try{window.p_api_onResume();}catch(e){};");
        webView.onResume();
        webView.resumeTimers();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // AppHelper.killProcess runs after the default back handling, so leaving the game goes
        // further than finishing this activity.
        AppHelper.killProcess();
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The default of 1 equals SCREEN_ORIENTATION_PORTRAIT. Only the landscape value changes
        // the requested orientation; any other value leaves the default in place.
        int orientation = getIntent().getIntExtra("orientation", 1);
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        // setting layout
        setContentView(R.layout.webview_layout);

        initWebView();

        // The fixed extra name "start" goes through the same helper that JsBridge.showFragment
        // calls with a name chosen by the page.
        AppHelper.fetchExtrasAndNavigate(this, "start", (FrameLayout)findViewById(R.id.fragment_container));
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
	public final void initWebView() {
		
    	/**
    	 * initial the webview
		 */
		try {
            // get url from the intent
            title = getIntent().getStringExtra("key_title");
            gameTag = getIntent().getStringExtra("key_gametag");
	        url = getIntent().getStringExtra("key_url");
	        preload = getIntent().getBooleanExtra("key_preload", false);
	        hardwareAccelerated = getIntent().getIntExtra("hardwareAccelerated", 1) == 1;
	        String baseUrlString = gameTag + "/";
	        int index = url.indexOf(baseUrlString);
	        if (index > 0) {
	        	baseUrl = url.substring(0, index + baseUrlString.length());
	        } else {
	        	preload = false;
	        }

	        File downloadDir = GameStorage.getStorageDir(getApplicationContext(), "games");
	        // The folder is games/<gameTag> under GameStorage's directory, and it is handed to
	        // LocalCacheWebViewClient below.
	        File targetDir = new File(downloadDir, gameTag);

            webView = (WebView) findViewById(R.id.webview);

            WebSettings webSettings = webView.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // Cached resources are used even when expired; the network is used only on a cache
            // miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSaveFormData(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A page loaded over https may not pull http subresources.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            /**
             * disable hardware acceleration
             */
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && !hardwareAccelerated) {
                Log.d(TAG, "disable hardware accelerated");
                // A software layer is used only when the "hardwareAccelerated" extra is not 1;
                // when the extra is missing it defaults to 1, which keeps hardware rendering.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
             
            // webinterface
            webView.addJavascriptInterface(new JsBridge(), "JSInterface");

            // callback
            webView.setWebViewClient(new LocalCacheWebViewClient(this, targetDir));

            // loading progress
            loadingProgressBar = findViewById(R.id.etl_loading_progressbar);
            // bringToFront keeps the progress bar drawn above the WebView in the shared layout.
            loadingProgressBar.bringToFront();

            // start loading action
            webView.loadUrl(url);

        } catch (Exception e) {
            // Any failure, including a missing url extra, is only printed. afterCreate below still
            // runs, even if the WebView was never set up.
            e.printStackTrace();
        }
        
        afterCreate();
	}
    
    /**
     * Page script calls these methods as JSInterface.name(...). Android runs them on a WebView
     * background thread, not the main thread.
     */
    public class JsBridge {
        public final WebViewActivity activity = WebViewActivity.this;

        @JavascriptInterface
        public String getExtra() {
            // Reads the current intent, so after onNewIntent it returns the new extra. A missing
            // extra is returned as "" rather than null.
            String extra = getIntent().getStringExtra("extra");
            if(extra==null)
                return "";
            else
                return extra;
        }
        
        @JavascriptInterface
        public void submitScore(int score) {
            // psid defaults to 0 when absent. UI_THREAD_EXECUTOR moves the submission from the
            // bridge thread onto the main thread.
            int psid=getIntent().getIntExtra("psid", 0);
            Log.i(TAG,"Submit score : " +score+"for psid: "+psid);
            Task.call(new ScoreSubmitCallable(this,psid, score), Task.UI_THREAD_EXECUTOR);
        }
        @JavascriptInterface
        public void recordScore(int score) {
            Map<String, String> params=new HashMap<String,String>();
            int psid=getIntent().getIntExtra("psid", 0);
            params.put("psid", String.valueOf(psid));
            params.put("score", String.valueOf(score));
            ScoreSubmitDialogFragment scoreDialog=new ScoreSubmitDialogFragment();
            // Unlike submitScore, this sends nothing itself; it shows ScoreSubmitDialogFragment
            // holding the psid and score.
            scoreDialog.setResult(psid, score);
            scoreDialog.show(getSupportFragmentManager(), ScoreSubmitDialogFragment.TAG);
        }
        
        @JavascriptInterface
        public void useprop(String propID)
        {
            Map<String, String> params=new HashMap<String,String>();
            params.put("prop", propID);
            // Each quest, achievement and prop method posts a small map to its own AppConfig
            // endpoint; ids are passed through unchanged.
            AppGlobals.sendApiRequest(getApplicationContext(),
                    AppConfig.ApiUrls.usePropUrl,
                    params);
            
        }
        
        @JavascriptInterface
        public void openCommunity()
        {
            Intent intent=new Intent(WebViewActivity.this,GameProfileActivity.class);
            intent.putExtra("gametag", gameTag);
            // With CLEAR_TOP, an existing GameProfileActivity in the task has the activities above
            // it finished and receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AppHelper.killProcess();
        }
        
        @JavascriptInterface
        public void incrementQuest(String questID,int incrementCount)
        {
            Map<String, String> params=new HashMap<String,String>();
            params.put("quest", questID);
            // The increment is sent as a decimal string, so 3 becomes "3" under "point".
            params.put("point", String.valueOf(incrementCount));
            AppGlobals.sendApiRequest(getApplicationContext(),
                    AppConfig.ApiUrls.questUrl,
                    params);
            
        }
        
        @JavascriptInterface
        public void completeQuest(String questID)
        {
            Log.d(TAG,"Complete Quest API: "+questID);
            Map<String, String> params=new HashMap<String,String>();
            params.put("quest", questID);
            AppGlobals.sendApiRequest(getApplicationContext(),
                    AppConfig.ApiUrls.completeQuestUrl,
                    params);
            
        }
        
        @JavascriptInterface
        public void unlockAchievement(String achieveID)
        {
            Map<String, String> params=new HashMap<String,String>();
            params.put("aid", achieveID);
            AppGlobals.sendApiRequest(getApplicationContext(),
                    AppConfig.ApiUrls.unlockAchieveUrl,
                    params);
        }
        
        @JavascriptInterface
        public void incrementAchievement(String achieveID,int incrementCount)
        {
            Map<String, String> params=new HashMap<String,String>();
            params.put("aid", achieveID);
            params.put("point", String.valueOf(incrementCount));
            AppGlobals.sendApiRequest(getApplicationContext(),
                    AppConfig.ApiUrls.achieveUrl,
                    params);
        }
        
        @JavascriptInterface
        public void showFragment(String extraName) {
            // The page chooses the extra name; the fragment goes into the same container used in
            // onCreate.
            AppHelper.fetchExtrasAndNavigate(WebViewActivity.this, extraName, (FrameLayout)findViewById(R.id.fragment_container));
        }
        
        @JavascriptInterface
        public void dismissFragment() {
            // Removes the fragment tagged "extra_fragment_tag".
            AppHelper.removeFragment(WebViewActivity.this, "extra_fragment_tag");
        }
        

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // reset the activity's intent with this new one
        // this prevents old extras re-appearing in future calls to getIntent().
        setIntent(intent);

        // Repeats the whole setup for the new intent: it re-reads the extras, adds a fresh bridge
        // and client, loads the new url and runs afterCreate again.
        initWebView();
    }
    
    @Override
    public void onDestroy() {
        // Loading a blank page first stops the game's scripts and media before the WebView is
        // destroyed.
        webView.loadUrl("about:blank");
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public String getAnalyticsName() {
        // title comes from "key_title"; if that extra is missing the name is "Game#null".
        return "Game#" + title;
    }

    public static String getTag() {
        return TAG;
    }
}
