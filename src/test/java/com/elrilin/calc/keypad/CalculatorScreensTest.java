package com.elrilin.calc.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.elrilin.formula.Calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The calculator screens through MainActivity: EULA, keypad, memory and Rad/Deg keys, and what a
 * new start brings back.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorScreensTest {

    private static AppDriver accepted() {
        AppDriver app = new AppDriver().start();
        app.accept();
        return app;
    }

    @Test
    public void firstStartShowsEulaAndAcceptShowsCalculator() {
        AppDriver app = new AppDriver().start();
        assertNotNull(app.eula());
        assertNull(app.app().getMultiPane());
        app.accept();
        assertNull(app.eula());
        MainFrame frame = app.app().getMultiPane();
        assertSame(frame, app.activity.getRootLayout().getContentView());
        assertEquals(0, frame.getMultiPane().getActivePaneId());
    }

    @Test
    public void refuseClosesTheApp() {
        AppDriver app = new AppDriver().start();
        app.answerEula(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.activity.isFinishing());
    }
}
