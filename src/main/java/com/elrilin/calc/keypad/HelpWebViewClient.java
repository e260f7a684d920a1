package com.elrilin.calc.keypad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the bundled help pages in the help pane's WebView and hands every other link to the
 * activity that views it.
 */
class HelpWebViewClient extends WebViewClient {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final HelpView owner;

    HelpWebViewClient(HelpView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(ASSET_PREFIX)) {
            return false;
        }
        // As JsBridge.launch: the intent starts only if some activity can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(owner.appActivity.getPackageManager()) != null) {
            owner.appActivity.startActivity(intent);
        }
        return true;
    }
}
