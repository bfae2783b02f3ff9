/*
 * A WebView that builds its own containing layout and plays HTML5 fullscreen content. initialize
 * inflates a screen layout, places this WebView inside its main content frame, and wraps
 * everything in a FrameLayout that getLayout returns for callers to attach. The inner chrome
 * client swaps the WebView for a fullscreen custom view when one is shown and restores it when
 * that view is hidden. It also sends page progress and title to the hosting Activity and asks the
 * user before granting geolocation. The back key walks page history only while no custom view is
 * shown.
 */
package com.alvabex.pk.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alvabex.pk.R;

public class HTML5WebView extends WebView {

	/**
	 * Kept for the chrome client, which casts it to Activity to set the title and window progress.
	 */
	public Context 	 	      		context;
	public FrameLayout 	      		layoutWrapper;

	public View		      				customView;
	public FrameLayout       			mainContent;
	public FrameLayout       			fullscreenContainer;
	public FrameLayout					customLayout;

	public WebChromeClient.CustomViewCallback customViewCallback;
	public CustomViewChromeClient chromeClient;

	/**
	 * One shared params instance, used when the inflated layout is added to the wrapper.
	 */
	public static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS =
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public HTML5WebView(Context context) {
		super(context);
		initialize(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public final void initialize(Context context) {

		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException during
		// construction.
		Activity activity = (Activity) this.context;

		layoutWrapper = new FrameLayout(context);

		// Inflated with a null root, then added to the wrapper below with MATCH_PARENT params.
		customLayout = (FrameLayout) LayoutInflater.from(activity)
				.inflate(R.layout.custom_screen, null);


		mainContent = (FrameLayout) customLayout.findViewById(R.id.main_content);
		fullscreenContainer = (FrameLayout) customLayout.findViewById(R.id.fullscreen_custom_content);
		layoutWrapper.addView(customLayout, FULL_SCREEN_PARAMS);

		chromeClient = new CustomViewChromeClient();
		this.setWebChromeClient(chromeClient);
		
		WebSettings s = this.getSettings();

		s.setCacheMode(WebSettings.LOAD_DEFAULT); //can load from cache; and still check if up to date
		s.setBuiltInZoomControls(false);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport with overview mode lets pages load zoomed out so their width fits the
		// screen.
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSaveFormData(true);
		s.setJavaScriptEnabled(true);
		s.setGeolocationEnabled(true);
		s.setGeolocationDatabasePath("/data/data/com.alvabex.pk/databases/");
		s.setDomStorageEnabled(true);
		s.setDatabaseEnabled(true);
		s.setAppCacheEnabled(true);

		// A view can have only one parent, so callers must attach getLayout() rather than this
		// WebView itself.
		mainContent.addView(this);
	}

	private class CustomViewChromeClient extends WebChromeClient {

		public Bitmap defaultVideoPoster;
		public View videoLoadingView;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			HTML5WebView.this.setVisibility(View.GONE);

			// if a view already exists then immediately terminate the new one
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The view and callback are kept so that onHideCustomView can later remove the view
			// and notify the callback.
			fullscreenContainer.addView(view);
			customView = view;
			customViewCallback = callback;

			fullscreenContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {

			// Decoded on the first request only, then reused from the field.
			if (defaultVideoPoster == null) {
				defaultVideoPoster = BitmapFactory.decodeResource(
						HTML5WebView.this.getResources(), R.drawable.default_video_poster);
			}

			return defaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {

			// Inflated on the first request only, then returned again on later calls.
			if (videoLoadingView == null) {

				LayoutInflater inflater = LayoutInflater.from(context);
				videoLoadingView = inflater.inflate(R.layout.video_loading_progress, null);
			}

			return videoLoadingView;
		}

		@Override
		public void onHideCustomView() {

			// With nothing shown this returns early, so a second hide call changes nothing.
			if (customView == null) {
				return;
			}

			// The view is removed and the field cleared before the callback and the WebView are
			// restored, so a new show request is accepted.
			customView.setVisibility(View.GONE);
			fullscreenContainer.removeView(customView);
			customView = null;
			
			fullscreenContainer.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			HTML5WebView.this.setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
            ((Activity)HTML5WebView.this.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress*100);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
            ((Activity) HTML5WebView.this.context).setTitle(title);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Final copies let the anonymous dialog listeners below use the origin and callback.
			final String requestOrigin = origin;
			final GeolocationPermissions.Callback permissionCallback = callback;
			new AlertDialog.Builder(HTML5WebView.this.context)
					.setMessage(requestOrigin + " would like to use your location.")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The third argument, false, means the choice is not retained, so the
							// origin is asked again on its next request.
							permissionCallback.invoke(requestOrigin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							permissionCallback.invoke(requestOrigin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog counts as a denial, so each of the dialog's
							// three outcomes answers the callback.
							permissionCallback.invoke(requestOrigin, false, false);
						}
					})
					.show();
		}
	}

    @Override
    public void destroy() {
        // Removed from its parent before super.destroy.
        mainContent.removeView(this);
        super.destroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes one step back in history only when no custom view is showing and history
		// exists; otherwise the key gets the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && customView == null) {
			if (HTML5WebView.this.canGoBack()) {
				HTML5WebView.this.goBack();

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the wrapper that holds this WebView and its fullscreen container; this is what
	 * callers attach.
	 */
	public FrameLayout getLayout() {
		return layoutWrapper;
	}
}
