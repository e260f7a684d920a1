/*
 * The activity tests' getTexts overrides each build a fresh instance. Every text and label is
 * null, so code that reads them must cope with null.
 */
package com.elrilin.app;

/**
 * A config for test activities: no texts, the app name "test"; the server address and the other
 * values are AppConfig's own.
 */
public class TestConfig extends AppConfig {
    @Override public String getTitle() { return null; }
    @Override public String getSubtitle() { return null; }
    @Override public String getTextForIndex(int i) { return null; }
    @Override public String getOptionalText() { return null; }
    @Override public String getPrimaryText() { return null; }
    @Override public String getSecondaryText() { return null; }
    @Override public String getTertiaryText() { return null; }
    @Override public String getHint() { return null; }
    /**
     * This is the only override that returns a value, so any text taken from it reads "test".
     */
    @Override public String getAppName() { return "test"; }
    @Override public String getCancelLabel() { return null; }
    @Override public String getDoneLabel() { return null; }
    @Override public String getBackLabel() { return null; }
    @Override public String getResetLabel() { return null; }
    @Override public String getClearLabel() { return null; }
    @Override public String getNextLabel() { return null; }
    @Override public String getPrevLabel() { return null; }
    @Override public String getFooter() { return null; }
}
