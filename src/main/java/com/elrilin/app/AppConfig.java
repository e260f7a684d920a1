package com.elrilin.app;

/**
 * Holder of commonly used configurable constants. An implementation supplies the texts; the
 * values here are the application's own. The constructor calls no getter, so an implementation
 * may set its fields after super() returns.
 */
public abstract class AppConfig {

/*
 * Texts supplied by the implementation.
 */

    public abstract String getTitle();

    public abstract String getSubtitle();

    /**
     * @param i the text type index.
     * @return the text, or null if the index has none.
     */
    public abstract String getTextForIndex(int i);

    public abstract String getOptionalText();

    public abstract String getPrimaryText();

    public abstract String getSecondaryText();

    public abstract String getTertiaryText();

    public abstract String getHint();

    public abstract String getAppName();

    public abstract String getCancelLabel();

    public abstract String getDoneLabel();

    public abstract String getBackLabel();

    public abstract String getResetLabel();

    public abstract String getClearLabel();

    public abstract String getNextLabel();

    public abstract String getPrevLabel();

    public abstract String getFooter();

/*
 * The application's own values.
 */

    /**
     * The version of the EULA; a user who accepted this version is not asked again.
     *
     * @return the version, never empty.
     */
    public String getEulaVersion() {
        return "1";
    }

    /**
     * @return the path of the EULA text in the assets.
     */
    public String getEulaAssetPath() {
        return "eula.txt";
    }

    /**
     * The base address of the report server, ending with a slash. The system property
     * elrilin.server.url sets it; by default it is this machine.
     *
     * @return the address.
     */
    public String getServerUrl() {
        return System.getProperty("elrilin.server.url", "http://localhost:8080/");
    }

    /**
     * @return the platform's HTTP user agent, or the title where it has none.
     */
    public String getUserAgent() {
        return System.getProperty("http.agent", getAppTitle());
    }

    /**
     * @return the title shown on the toolbar.
     */
    public String getAppTitle() {
        return "ZipCalc";
    }

    public String getSupportEmail() {
        return "support@elrilin.example";
    }

    public int getFrameBgColor() {
        return 0xff303030;
    }

    public int getHeaderTopColor() {
        return 0xff505050;
    }

    public int getHeaderBottomColor() {
        return 0xff383838;
    }

    public int getTitleColor() {
        return 0xffffffff;
    }

    /**
     * @return the panel title size, in unscaled units.
     */
    public int getTitleSize() {
        return 18;
    }
}
