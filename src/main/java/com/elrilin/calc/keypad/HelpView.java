/*
 * Hosts a WebView that fills the help pane (pane id 2) and shows the bundled help page from the
 * app's assets. The page is loaded only on the first attach, and the loaded flag stops later
 * attaches from reloading it. JavaScript is enabled, and a JsBridge is exposed to page scripts
 * under the name "Launcher".
 */
package com.elrilin.calc.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elrilin.app.AppActivity;

class HelpView extends CalcViewGroup implements MultiPaneChild {
	
	private final WebView webView;
	private boolean loaded;
	
	@SuppressLint("SetJavaScriptEnabled")
	HelpView(Context context, AppActivity appContext) {
		super(context, appContext);
		
		setBackgroundColor(0xFFFFFFFF);
		
		webView = new WebView(context);
		addView(webView);
		
		webView.setWebViewClient(new HelpWebViewClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webView.addJavascriptInterface(new JsBridge(appContext), "Launcher");
	}

    @Override
    public void attach(MultiPaneView parent) {
    	invalidate();
    	webView.invalidate();
    	if (!loaded) {
			webView.loadUrl("file:///android_asset/helpsite/index.html");
			loaded = true;
    	}
	}

	@Override
	public void detach(MultiPaneView parent) {

	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is removed from this group before it is destroyed, and any exception during
		// teardown is ignored.
		try {
			this.removeView(webView);
			webView.destroy();
		}
		catch (Exception ignored) {
			
		}
	}

	@Override
	public int getMultiPaneChildId() {
		return 2;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		webView.layout(0, 0, right-left, bottom-top);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The WebView is offered at most the pane's size; onLayout then sizes it to the full pane.
		int widthSpec = (MeasureSpec.AT_MOST | width);
		int heightSpec = (MeasureSpec.AT_MOST | height);
		measureChild(webView, widthSpec, heightSpec);
		setMeasuredDimension(width, height);
	}
}
