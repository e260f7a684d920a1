package com.elrilin.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elrilin.base.app.ActionHandler;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.ValueProvider;
import com.elrilin.c.a.upload.SenderModule;
import com.elrilin.cache.task.KeyValueStore;
import com.elrilin.cache.task.StorageManager;
import com.elrilin.d.message.SpaceDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base activity of an application: builds the components of its provider once, makes a root
 * layout its content and forwards the lifecycle to the controller and to every component.
 */
public abstract class AppActivity extends Activity {

/*
 * Hooks to the implementation module.
 */

    /**
     * @return the holder of commonly used configurable constants.
     */
    public abstract AppConfig getTexts();

    /**
     * @return the components provider.
     */
    protected abstract ComponentProvider getComponents();

    /**
     * @return the state flag.
     */
    public abstract ActionHandler getStateFlag();

    /**
     * @return the icon of this activity.
     */
    public abstract Drawable getIcon();

/*
 * Components, built once in onCreate. LicenseController reads these fields.
 */

    AppController license;
    ValueProvider licenseChecker;
    FeatureGate installer;
    ComponentInitializer loader;
    ComponentHost host;

    /**
     * Every FullLifecycle component, in the order they get each lifecycle call.
     */
    private final List<FullLifecycle> lifecycle = new ArrayList<FullLifecycle>();

    private final StorageManager storage = new StorageManager(this);
    private final LicenseController licenseController = new LicenseController(this);
    private final SenderModule services = new SenderModule(this);

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The one background executor; it runs tasks in the order they come.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RootLayout rootLayout;
    private boolean inForeground;
    private float uiScale = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The provider builds a new component on each call, so each getter is called once here.
        ComponentProvider p = getComponents();
        license = p.getController();
        licenseChecker = p.getValueProvider();
        loader = p.getInitializer();
        installer = p.getFeatureGate();
        host = p.getComponentHost();
        AnalyticsTracker tracker = p.getAnalyticsTracker();
        ActivityHook hook = p.getActivityHook();
        lifecycle.add(storage);
        lifecycle.add(services);
        lifecycle.add(licenseChecker);
        lifecycle.add(loader);
        lifecycle.add(installer);
        lifecycle.add(tracker);
        lifecycle.add(host);
        lifecycle.add(hook);
        // Last, so the license check starts once every component has resumed.
        lifecycle.add(licenseController);
        // The root layout binds itself to the host, so it is made after the components.
        rootLayout = new RootLayout(this, this);
        setContentView(LayoutIds.main_frame);
        ((ViewGroup) findViewById(ViewIds.id_main_frame)).addView(rootLayout);
        license.onCreate(savedState);
        for (FullLifecycle c : lifecycle) {
            c.onCreate(savedState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        license.onResume();
        for (FullLifecycle c : lifecycle) {
            c.onResume();
        }
    }

    @Override
    protected void onPause() {
        inForeground = false;
        license.onPause();
        for (FullLifecycle c : lifecycle) {
            c.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        license.onDestroy();
        for (FullLifecycle c : lifecycle) {
            c.onDestroy();
        }
        // Tasks already queued still run; new ones are rejected.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        license.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The controller consumes back while it has somewhere to go back to.
        if (!license.onBackPressed()) {
            super.onBackPressed();
        }
    }

/*
 * Configuration and components.
 */

    public AppConfig getAppConfig() {
        return getTexts();
    }

    public AppController getAppController() {
        return license;
    }

    public ComponentHost getHostRegistry() {
        return host;
    }

    public ComponentInitializer getAdLoader() {
        return loader;
    }

    /**
     * @return the key-value store, from onCreate on.
     */
    public KeyValueStore getStore() {
        return storage.getStore();
    }

    public SenderModule getServices() {
        return services;
    }

    public SpaceDetails getDeviceInfo() {
        SpaceDetails details = new SpaceDetails();
        AppUtils.fillDeviceInfo(this, details);
        return details;
    }

    public RootLayout getRootLayout() {
        return rootLayout;
    }

    public boolean isAdVisible() {
        return rootLayout.getAdHeight() > 0;
    }

/*
 * Threads.
 */

    /**
     * Runs r later on the UI thread.
     */
    public void post(Runnable r) {
        handler.post(r);
    }

    public void runInBackground(Runnable r) {
        executor.execute(r);
    }

    /**
     * Delivers a result to cb on the UI thread: status 0 gives onSuccess(value), any other status
     * gives onError(status, msg).
     */
    public <T> void postResult(Callback<T> cb, T value, int status, String msg) {
        handler.post(new DeliverTask<T>(cb, value, status, msg));
    }

/*
 * Display.
 */

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return true in reverse landscape, where the edit bars swap sides and the edit bar is on the left.
     */
    public boolean isEditBarOnLeft() {
        return getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * @return true between onResume and onPause.
     */
    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * The density is the average of the x and y dpi divided by 160, times the UI scale.
     */
    public float densityOf(DisplayMetrics metrics) {
        return (metrics.xdpi + metrics.ydpi) / 320f * uiScale;
    }

    public float getDensity(View v) {
        return densityOf(v.getResources().getDisplayMetrics());
    }

    public int scaleSize(View v, int unit) {
        return Math.round(unit * getDensity(v));
    }

    public int getTextSize(View v, int size) {
        return scaleSize(v, size);
    }

    public void setUiScale(float scale) {
        uiScale = scale;
    }

/*
 * User interface.
 */

    public ClipboardManager getClipboard() {
        return (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int id) {
        showToast(getString(id));
    }

    public void showDialog(DialogFragment dlg) {
        dlg.show(getFragmentManager(), "dialog");
    }

    /**
     * Called by a dialog when it is dismissed; there is nothing to do here.
     */
    public void onDialogDismissed() {
    }

    /**
     * Opens a store page: 0 the product page, 1 the publisher page.
     */
    public void openStorePage(int page) {
        String uri = page == 0 ? "market://details?id=" + getPackageName()
                : "market://search?q=pub:" + getString(StringIds.title_elrilin);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void openPage(int page) {
        openStorePage(page);
    }

    /**
     * Leaves for the store page to purchase, and closes.
     */
    public void proceed(int page) {
        openStorePage(page);
        finish();
    }

    public boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
