package com.elrilin.zipcalc;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.util.common.support.Clock;

import com.elrilin.base.app.ActionHandler;
import com.elrilin.app.AppActivity;
import com.elrilin.app.AppConfig;
import com.elrilin.base.app.ComponentProvider;

/**
 * The main activity.
 */
public class MainActivity extends AppActivity {

    /**
     * The time captured when this class is initialized.
     */
    public static final long launchTime = Clock.now();

/*
 * Hooks to the implementation module.
 */

    /**
     * Get an instance of the holder of commonly used configurable
     * constants.
     *
     * @return the text provider.
     */
    @Override
    public AppConfig getTexts() {
        // texts, components and stateFlag are set by field initializers, which run only after the
        // AppActivity constructor returns. A getter called from that constructor would return
        // null.
        return texts;
    }

    /**
     * The text provider.
     */
    private final AppConfig texts = new TextProvider(this);

    /**
     * Get an instance of the components provider.
     *
     * @return the components provider.
     */
    @Override
    protected ComponentProvider getComponents() {
        // The same factory is returned on every call, but the factory itself builds new components
        // on each of its calls.
        return components;
    }

    /**
     * The components provider.
     */
    private final ComponentProvider components =
        new ComponentFactory(this);

    /*
     * Interactive state model.
     */

    /**
     * Get the state flag.
     *
     * @return the state flag.
     */
    @Override
    public ActionHandler getStateFlag() {
        // The same ActionState instance is returned for the life of this activity.
        return stateFlag;
    }

    /**
     * The state flag.
     */
    private final ActionHandler stateFlag =
        new ActionState(this);

    /**
     * Get the icon for this activity.
     *
     * @return the icon.
     */
    @Override
    public Drawable getIcon() {
        // The icon is looked up from the current resources on every call and is not cached.
        Resources r = getResources();
        return r.getDrawable(R.drawable.ic_launcher);
    }
}
