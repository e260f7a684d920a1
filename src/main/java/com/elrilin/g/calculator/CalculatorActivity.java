/*
 * Drives the calculator screen's lifecycle. On resume it loads the saved engine state in the
 * background and compares the EULA version with the one stored in that state. It then either
 * builds the multi-pane content or shows the EULA dialog first. On pause it tears the content down
 * and saves the state. A resume less than a second after a pause closes the screen, tracked
 * through two static fields.
 */
package com.elrilin.g.calculator;

import app.util.StreamUtil;
import app.util.TextCodec;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elrilin.calc.keypad.MainFrame;
import com.elrilin.app.AppActivity;
import com.elrilin.app.AppConfig;
import com.elrilin.app.AppController;
import com.elrilin.app.AppUtils;
import com.elrilin.app.RootLayout;
import com.elrilin.font.manager.FontManager;
import com.elrilin.ui.widget.Action;
import com.elrilin.ui.widget.ActionStack;
import com.elrilin.font.result.OperationResult;
import com.elrilin.font.result.storage.FileStorage;
import com.elrilin.formula.Calculator;
import com.elrilin.formula.FormulaMath;
import com.elrilin.model.Document;
import com.elrilin.model.Catalog;
import com.elrilin.resources.StringIds;

import java.io.InputStream;

/**
 * Main controller for the calculator application. Manages the multi-pane UI,
 * calculator engine state, configuration storage and the EULA acceptance
 * workflow.
 */
public class CalculatorActivity extends AppController {

    /**
     * Pane indexes for showPane, which hands them to the frame's setActivePane.
     */
    public static final int PANE_FIRST = 0;
    public static final int PANE_SECOND = 1;
    public static final int PANE_THIRD = 2;
    public static final int PANE_FOURTH = 3;

    public static final byte FLAG_FOUR = 4;
    public static final byte FLAG_FIVE = 5;

    public static final String INSTALL_CATEGORY = "inst";
    /**
     * File name in the config-dir realm that loadConfig reads and saveConfig writes.
     */
    public static final String CONFIG_FILE = "config.tbin";

    /**
     * Static, so both values outlive one controller: onPause stamps the time and onResume compares
     * against it.
     */
    private static long lastPauseTime;
    private static boolean exiting;

    /**
     * Set in setupContent and cleared in onPause while other methods read it, so it is null before
     * content exists and after a pause.
     */
    private volatile MainFrame multiPane;
    /**
     * The frame's multi-pane is pushed in setupContent, onBackPressed runs the stack, and onPause
     * empties it.
     */
    private final ActionStack backHandler = new ActionStack();
    final Calculator engine = new Calculator(new CalcLogger(this));
    private final RealmRegistry realms = new RealmRegistry(this);
    private final FontManager fontManager;

    /**
     * RealmRegistry drops its cached storages in its onPause, so realms are rebuilt on the next
     * use after a pause.
     */
    public CalculatorActivity(AppActivity activity) {
        super(activity);
        addListener(realms);
        fontManager = new FontManager(this);
        addListener(fontManager);
    }

    public void showPane(int pane) {
        multiPane.getMultiPane().setActivePane(pane);
    }

    private void hideActionBar() {
        ActionBar bar = appActivity.getActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
            bar.setBackgroundDrawable(new ColorDrawable(0xff000000));
            bar.setDisplayUseLogoEnabled(false);
            bar.setLogo(null);
            bar.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        hideActionBar();
        super.onCreate(savedState);
        appActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fullscreen follows the flag for the current orientation: isLandscapeMode in landscape,
        // isPortraitMode otherwise.
        setFullscreen(appActivity.isLandscape() ? isLandscapeMode() : isPortraitMode());
    }

    public void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) appActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /** Restores the calculator engine state from saved configuration. */
    final void loadConfig() {
        // Runs on a background thread through ConfigLoadTask, so UI work goes back through
        // runOnUi. A failed load, or an ok result with no value, falls back to a new document with
        // the default theme and style names.
        AppActivity act = appActivity;
        AppConfig cfg = act.getAppConfig();
        FileStorage rs = realms.getRealm(RealmRegistry.CONFIG_DIR_REALM);
        OperationResult<Document> result = rs.loadObject(CONFIG_FILE, Document.class);
        Document config;
        if (result.isOk() && result.value != null) {
            config = result.value;
            // A loaded document goes through restoreParentLinks before the engine receives it.
            FormulaMath.restoreParentLinks(config);
        } else {
            config = new Document();
            config.version |= 0x280;
            config.summary = ColorThemes.defaultThemeName();
            config.url = ColorThemes.defaultStyleName();
        }
        engine.setState(config);

        // An empty EULA version closes the screen. A version equal to the document's code builds
        // the content. Any other version reads the EULA asset and shows it for acceptance.
        String signature = cfg.getEulaVersion();
        if (!AppUtils.empty(signature)) {
            if (signature.equals(config.code)) {
                engine.setState(config);
                runOnUi(new ContentSetupTask(this));
            } else {
                // If the asset cannot be opened or read, the activity finishes instead of showing
                // the dialog.
                AssetManager assets = act.getAssets();
                String eulatext;
                try {
                    InputStream fin = assets.open(cfg.getEulaAssetPath());
                    byte[] eula = StreamUtil.readUntilEnd(fin, 2 << 13);
                    StreamUtil.closeQuietly(fin);
                    eulatext = TextCodec.decodeUtf8(eula);
                } catch (Exception ex) {
                    act.finish();
                    return;
                }
                runOnUi(new EulaShowTask(this, config, eulatext));
            }
        } else {
            act.finish();
        }
    }

    /** Saves the current calculator engine state to persistent storage. */
    final void saveConfig() {
        // Called from onPause and from SaveConfigTask after acceptance; with no engine state
        // nothing is written.
        Document state = engine.getState();
        if (state != null) {
            realms.getRealm(RealmRegistry.CONFIG_DIR_REALM).saveNode(state, CONFIG_FILE);
        }
    }

    /** Toggles fullscreen mode by updating the window flags. */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            appActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            appActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        // Example: a pause at time t followed by a resume at t+400 ms gives 400 < 1000, so exiting
        // is set and the activity finishes without resuming.
        if (System.currentTimeMillis() - lastPauseTime < 1000L) {
            exiting = true;
            appActivity.finish();
        } else {
            exiting = false;
            super.onResume();
            runInBackground(new ConfigLoadTask(this));
        }
    }

    /** Creates the multi-pane UI and sets it as the active content view. */
    final void setupContent() {
        setFullscreen(appActivity.isLandscape() ? isLandscapeMode() : isPortraitMode());

        RootLayout layer = appActivity.getRootLayout();
        if (layer != null) {
            Context ctx = layer.getContext();
            MainFrame mp = new MainFrame(ctx, appActivity);
            // The new frame replaces any previous content, and its multi-pane becomes the first
            // back action.
            multiPane = mp;
            layer.setContentView(mp);
            layer.hideModal();
            backHandler.push(mp.getMultiPane());
        }
    }

    @Override
    protected void onPause() {
        // While exiting, only the pause time is stamped; content is not torn down and no config is
        // saved.
        if (exiting) {
            lastPauseTime = System.currentTimeMillis();
        } else {
            // The frame is hidden, destroyed and detached, so the next setupContent builds a fresh
            // one.
            MainFrame mp = multiPane;
            if (mp != null) {
                mp.setVisibility(View.GONE);
                mp.onDestroy();
                multiPane = null;
                appActivity.getRootLayout().setContentView(null);
            }
            backHandler.clear();
            saveConfig();
            super.onPause();
            lastPauseTime = System.currentTimeMillis();
        }
    }

    /** Re-applies fullscreen for the current orientation, after a status setting changed. */
    public void applyFullscreen() {
        setFullscreen(appActivity.isLandscape() ? isLandscapeMode() : isPortraitMode());
    }

    /**
     * Stores the value in the engine's history flag, which isLandscapeMode returns. Fullscreen
     * changes at once only in landscape. Passing the current value does nothing.
     */
    public void setLandscapeMode(boolean enabled) {
        if (engine.isHistoryEnabled() != enabled) {
            engine.setHistoryEnabled(enabled);
            if (appActivity.isLandscape()) {
                setFullscreen(enabled);
            }
        }
    }

    /**
     * Same pattern with the engine's degree flag, which isPortraitMode returns, applied at once
     * only in portrait.
     */
    public void setPortraitMode(boolean enabled) {
        if (engine.isDegreeMode() != enabled) {
            engine.setDegreeMode(enabled);
            if (appActivity.isPortrait()) {
                setFullscreen(enabled);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** Shows the EULA acceptance dialog to the user. */
    final void showEula(final Document config, String eula) {
        // Accepting copies this version into config.code, so the next loadConfig finds a match and
        // skips the dialog; refusing or cancelling finishes the activity.
        final AppActivity act = appActivity;
        final String signature = act.getAppConfig().getEulaVersion();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        int title = StringIds.eula_title;
        builder.setTitle(title);
        builder.setMessage(eula);
        int acceptMsg = StringIds.eula_btn_accept;
        builder.setPositiveButton(acceptMsg, new EulaAcceptListener(this, config, signature));
        int refuseMsg = StringIds.eula_btn_refuse;
        builder.setNegativeButton(refuseMsg, new EulaRefuseListener(this, act));
        builder.setOnCancelListener(new EulaCancelListener(this, act));

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected boolean onBackPressed() {
        return backHandler.execute();
    }

    public RealmRegistry getRealms() {
        return realms;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    @Override
    public FileStorage getStorage(String realm) {
        // Storages are created on first use; a name RealmRegistry does not know throws
        // IllegalArgumentException.
        return realms.getRealm(realm);
    }

    public Calculator getEngine() {
        return engine;
    }

    public MainFrame getMultiPane() {
        return multiPane;
    }

    public void addBackHandler(Action handler) {
        backHandler.push(handler);
    }

    public Action popBackHandler() {
        return backHandler.pop();
    }

    public float getDensity() {
        // Uses the frame's density while content exists, otherwise one computed from the display
        // metrics.
        MainFrame mp = multiPane;
        if (mp != null) return mp.getDensity();

        AppActivity act = appActivity;
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        return act.densityOf(metrics);
    }

    /**
     * True on phone-sized screens, whose screen layout size is normal or small.
     */
    public boolean isCompactLayout() {
        // The mask keeps the size bits: SMALL 1, NORMAL 2, LARGE 3, XLARGE 4, and UNDEFINED 0. A
        // LARGE screen gives 3 > 2, so false, while UNDEFINED counts as compact.
        int size = appActivity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public boolean isLandscapeMode() {
        return engine.isHistoryEnabled();
    }

    public boolean isPortraitMode() {
        return engine.isDegreeMode();
    }

    public Catalog getCurrentTheme() {
        return ColorThemes.themeFor(engine.getThemeName());
    }

    public String getErrorMessage(String error) {
        Resources res = getActivity().getResources();

        // Keys arrive from the engine through CalcLogger.translate; null or any other key gets the
        // generic error text.
        if (error != null) switch (error) {
            case "err":
                return res.getString(StringIds.msg_error);
            case "div0":
                return res.getString(StringIds.msg_div_by_0);
            case "ovfl":
                return res.getString(StringIds.msg_overflow);
        }
        return res.getString(StringIds.msg_error);
    }
}
