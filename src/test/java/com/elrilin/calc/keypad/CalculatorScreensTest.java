/*
 * Drives the whole app through AppDriver, which starts MainActivity and feeds it key codes,
 * toolbar taps and dialog answers, then reads the Calculator engine behind the screen. Every test
 * but the two EULA tests starts from accepted(), so the EULA is out of the way before keys are
 * pressed. The last test also shuts the activity down and starts a fresh driver, to check what the
 * first start left behind.
 */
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

    /**
     * Starts a fresh activity and answers its EULA, the state each keypad test needs before it can
     * press keys.
     */
    private static AppDriver accepted() {
        AppDriver app = new AppDriver().start();
        app.accept();
        return app;
    }

    @Test
    public void firstStartShowsEulaAndAcceptShowsCalculator() {
        AppDriver app = new AppDriver().start();
        assertNotNull(app.eula());
        // Before acceptance no MainFrame exists, so the keypad cannot be reached yet.
        assertNull(app.app().getMultiPane());
        app.accept();
        assertNull(app.eula());
        MainFrame frame = app.app().getMultiPane();
        assertSame(frame, app.activity.getRootLayout().getContentView());
        // Pane 0 is the calculator pane, the one shown right after acceptance.
        assertEquals(0, frame.getMultiPane().getActivePaneId());
    }

    @Test
    public void refuseClosesTheApp() {
        AppDriver app = new AppDriver().start();
        app.answerEula(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void keypadGivesResultOnDisplay() {
        AppDriver app = accepted();
        Calculator calc = app.app().getEngine();
        // 12 + 3 × 2 = is worked left to right in the simple mode, by precedence in the other.
        app.press(1, 2, 40, 3, 42, 2, 21);
        // By the comment above, 40 is plus, 42 times and 21 equals; left to right 12 + 3 = 15,
        // then 15 × 2 = 30.
        assertEquals("30", calc.getDisplayText());
        // Toolbar button 4 opens the settings pane and button 1 returns to the keypad; the
        // Precedence setting switches the engine mode between the two runs.
        app.tapToolbar(4);
        app.tapSetting("Precedence");
        app.tapToolbar(1);
        app.press(1, 2, 40, 3, 42, 2, 21);
        // With precedence 3 × 2 = 6 is worked first, then 12 + 6 = 18.
        assertEquals("18", calc.getDisplayText());
        app.press(5, 43, 0, 21);
        // Key 43 divides here, so 5 ÷ 0 shows the division-by-zero message.
        assertEquals("Division by zero", calc.getDisplayText());
    }

    @Test
    public void memoryKeys() {
        AppDriver app = accepted();
        Calculator calc = app.app().getEngine();
        // 7 ms, C, 2 m+, C, mr
        app.press(7, 33, 22, 2, 35, 22, 34);
        assertEquals("9", calc.getDisplayText());
        // A digit typed next replaces the recalled value: 5 + 1 =.
        app.press(5, 40, 1, 21);
        assertEquals("6", calc.getDisplayText());
        app.press(32, 22, 34);
        // Key 32 empties the memory, so the C and mr after it leave the memory null and the
        // display at 0.
        assertNull(calc.getMemory());
        assertEquals("0", calc.getDisplayText());
    }

    @Test
    @Config(qualifiers = "land")
    public void radDegKeySwitchesTheAngleUnit() {
        AppDriver app = accepted();
        Calculator calc = app.app().getEngine();
        // The function key 69 is in the landscape layout, hence the land qualifier; sin of 90 in
        // radians is 0.8939966636.
        app.press(9, 0, 69, 21);
        assertEquals("0.8939966636", calc.getDisplayText());
        // Key 27 sets the inverse flag, which here switches the angle unit, so after C the same
        // keys give sin 90° = 1.
        app.press(27, 22, 9, 0, 69, 21);
        assertTrue(calc.isInverse());
        assertEquals("1", calc.getDisplayText());
    }

    @Test
    public void newStartBringsBackHistoryAndSettingsWithoutEula() throws InterruptedException {
        AppDriver app = accepted();
        app.press(2, 40, 3, 21);
        app.tapToolbar(4);
        app.tapSetting("Precedence");
        // The activity goes through its full shutdown before a new driver starts, so the second
        // start sees only what the first one kept.
        app.controller.pause().stop().destroy();
        // CalculatorActivity finishes a resume that comes within a second of the last pause.
        Thread.sleep(1100);

        AppDriver next = new AppDriver().start();
        // The earlier acceptance is remembered, so no EULA shows, and the sleep above keeps this
        // resume from being finished.
        assertNull(next.eula());
        assertFalse(next.activity.isFinishing());
        Calculator calc = next.app().getEngine();
        assertEquals(1, calc.getHistory().size());
        // The one history entry is 2 + 3 =, and engine mode 1 is the precedence mode set above.
        assertEquals(1, calc.getEngineMode());
    }
}
