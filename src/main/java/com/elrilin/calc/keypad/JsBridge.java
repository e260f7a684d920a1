/*
 * Exposes four methods to WebView JavaScript through @JavascriptInterface and turns page calls
 * into activity launches. They view an arbitrary URL, open two pages by index through the
 * activity, or draft a support email.
 */
package com.elrilin.calc.keypad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.elrilin.app.AppActivity;

class JsBridge {
    private final AppActivity activity;
    
    JsBridge(AppActivity activity) {
        this.activity = activity;
    }
    
    @JavascriptInterface
    public void launch(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The activity starts only when some app resolves the intent, which avoids the exception
        // startActivity would throw; otherwise the call does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
    
    @JavascriptInterface
    public void launchProdPage() {
        activity.openPage(0);
    }
    
    @JavascriptInterface
    public void launchPubPage() {
        activity.openPage(1);
    }
    
    @JavascriptInterface
    public void launchSupportEmail() {
        // Builds a mailto URI for the configured support address; the subject is the app name
        // followed by " Bug".
        Uri mail = Uri.fromParts("mailto", activity.getAppConfig().getSupportEmail(), null);
        Intent intent = new Intent(Intent.ACTION_SENDTO, mail);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getAppConfig().getAppName() + " Bug");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
    
}
