/*
 * Turns keypad key codes into calls on one Calculator and keeps the screen in step with it.
 * pressKey handles digits, clear, equals, sign, backspace and the memory keys with direct calls,
 * and sends every other code through mapKeyCode to applyOperator. After each key it sets whether
 * the top pane's content is enabled and asks both panes of the SplitPaneView to show again. The
 * display setters write one setting into the same Calculator and then call onShow on the
 * activity's multi-pane. In the code here, keypadMode and keypadLayer are plain ints that only
 * their own getters and setters touch.
 */
package com.elrilin.calc.keypad;

import com.elrilin.formula.Calculator;
import com.elrilin.g.calculator.CalculatorActivity;

public class KeyboardController {
    /**
     * KEY_CODE_61 to KEY_CODE_70 are consecutive codes that mapKeyCode turns into operator ids 16
     * to 25 in the same order, so 61 gives 16 and 70 gives 25.
     */
    static final int KEY_CODE_61 = 61;
    static final int KEY_CODE_62 = 62;
    static final int KEY_CODE_63 = 63;
    static final int KEY_CODE_64 = 64;
    static final int KEY_CODE_65 = 65;
    static final int KEY_CODE_66 = 66;
    static final int KEY_CODE_67 = 67;
    static final int KEY_CODE_68 = 68;
    static final int KEY_CODE_69 = 69;
    static final int KEY_CODE_70 = 70;
    /**
     * Codes below 16 belong to the digit keys. Every code used in the switches of pressKey and
     * mapKeyCode must differ from the others, because Java rejects duplicate case labels.
     */
    static final int KEY_CODE_DECIMAL = 20;
    static final int KEY_CODE_CLEAR = 22;
    static final int KEY_CODE_EQUALS = 21;
    static final int KEY_CODE_MINUS = 32;
    static final int KEY_CODE_TIMES = 33;
    static final int KEY_CODE_DIVIDE = 34;
    static final int KEY_CODE_ADD = 35;
    static final int KEY_CODE_SUBTRACT = 36;
    static final int KEY_CODE_SIGN = 23;
    static final int KEY_CODE_COMMA_DOT = 25;
    static final int KEY_CODE_BACKSPACE = 26;
    static final int KEY_CODE_RANDOM = 30;
    static final int KEY_CODE_ROOT = 28;
    static final int KEY_CODE_ROOT2 = 29;
    static final int KEY_CODE_POWER = 40;
    static final int KEY_CODE_POWER2 = 41;
    static final int KEY_CODE_POWER3 = 42;
    static final int KEY_CODE_POWER4 = 43;
    static final int KEY_CODE_LOG10 = 44;
    static final int KEY_CODE_MC = 24;
    static final int KEY_CODE_MR = 27;
    static final int KEY_CODE_MS = 50;
    static final int KEY_CODE_MMINUS = 51;
    static final int KEY_CODE_PI = 71;
    static final int KEY_CODE_TAU = 72;
    static final int KEY_CODE_PHI = 73;
    static final int KEY_CODE_LN2 = 74;
    static final int KEY_CODE_GAMMA = 75;
    static final int KEY_CODE_EULER = 76;
    static final int KEY_CODE_QUARTER = 77;
    static final int KEY_CODE_INFINITY = 78;
    static final int KEY_CODE_PPM = 79;
    static final int KEY_CODE_PERCENT = 80;
    static final int KEY_CODE_E = 81;
    static final int KEY_CODE_DEGREE = 82;
    static final int KEY_CODE_SPEED_OF_LIGHT = 83;
    static final int KEY_CODE_AVOGADRO = 84;
    static final int KEY_CODE_ELECTRON = 85;
    static final int KEY_CODE_BOHR_RADIUS = 86;
    /**
     * Digit codes double as digit values: pressKey passes the code straight to appendDigit, so
     * KEY_DIGIT_11 appends the digit 11, and isDigitKey tests this same 0 to 15 range.
     */
    static final int KEY_DIGIT_0 = 0;
    static final int KEY_DIGIT_1 = 1;
    static final int KEY_DIGIT_2 = 2;
    static final int KEY_DIGIT_3 = 3;
    static final int KEY_DIGIT_4 = 4;
    static final int KEY_DIGIT_5 = 5;
    static final int KEY_DIGIT_6 = 6;
    static final int KEY_DIGIT_7 = 7;
    static final int KEY_DIGIT_8 = 8;
    static final int KEY_DIGIT_9 = 9;
    static final int KEY_DIGIT_10 = 10;
    static final int KEY_DIGIT_11 = 11;
    static final int KEY_DIGIT_12 = 12;
    static final int KEY_DIGIT_13 = 13;
    static final int KEY_DIGIT_14 = 14;
    static final int KEY_DIGIT_15 = 15;
    static final int KEYPAD_MODE_NAVIGATION = 1;
    static final int KEYPAD_MODE_STANDARD = 2;
    private final CalculatorActivity app;
    private final SplitPaneView host;
    private final Calculator state;
    private final KeyLabelCache history;

    /**
     * keypadMode starts at 1, the value of KEYPAD_MODE_NAVIGATION, and keypadLayer starts at 2;
     * neither setter checks its range.
     */
    private int keypadMode = 1;
    private int keypadLayer = 2;

    /**
     * The engine is fetched from the activity once and kept, and KeyLabelCache is built over that
     * same Calculator, so labels, setters and key presses all act on one instance.
     */
    KeyboardController(CalculatorActivity app, SplitPaneView host) {
        this.app = app;
        this.host = host;
        state = app.getEngine();
        history = new KeyLabelCache(state);
    }

    /**
     * True for codes 0 through 15 inclusive, the same range pressKey treats as digits; 15 gives
     * true, while 16 and -1 give false.
     */
    public static boolean isDigitKey(int keyCode) {
        return keyCode >= 0 && keyCode <= 15;
    }

    // Maps a key code to the calculator's operator id, or -1 if the key has none.
    public static int mapKeyCode(int keyCode) {
        int result;

        // Codes that pressKey handles itself, such as digits, clear and equals, fall to the
        // default here. KEY_CODE_PI (71) gives 26, and KEY_CODE_MC (24) gives 5, because pressKey
        // has no case of its own for MC.
        switch (keyCode) {
            case KEY_CODE_MC:
                result = 5;
                break;
            case KEY_CODE_COMMA_DOT:
                result = 6;
                break;
            case KEY_CODE_POWER:
                result = 7;
                break;
            case KEY_CODE_POWER2:
                result = 8;
                break;
            case KEY_CODE_POWER3:
                result = 9;
                break;
            case KEY_CODE_POWER4:
                result = 10;
                break;
            case KEY_CODE_LOG10:
                result = 12;
                break;
            case KEY_CODE_MS:
                result = 42;
                break;
            case KEY_CODE_MMINUS:
                result = 43;
                break;
            case KEY_CODE_61:
                result = 16;
                break;
            case KEY_CODE_62:
                result = 17;
                break;
            case KEY_CODE_63:
                result = 18;
                break;
            case KEY_CODE_64:
                result = 19;
                break;
            case KEY_CODE_65:
                result = 20;
                break;
            case KEY_CODE_66:
                result = 21;
                break;
            case KEY_CODE_67:
                result = 22;
                break;
            case KEY_CODE_68:
                result = 23;
                break;
            case KEY_CODE_69:
                result = 24;
                break;
            case KEY_CODE_70:
                result = 25;
                break;
            case KEY_CODE_PI:
                result = 26;
                break;
            case KEY_CODE_TAU:
                result = 27;
                break;
            case KEY_CODE_PHI:
                result = 28;
                break;
            case KEY_CODE_LN2:
                result = 29;
                break;
            case KEY_CODE_GAMMA:
                result = 30;
                break;
            case KEY_CODE_EULER:
                result = 31;
                break;
            case KEY_CODE_QUARTER:
                result = 32;
                break;
            case KEY_CODE_INFINITY:
                result = 33;
                break;
            case KEY_CODE_PPM:
                result = 34;
                break;
            case KEY_CODE_PERCENT:
                result = 35;
                break;
            case KEY_CODE_E:
                result = 36;
                break;
            case KEY_CODE_DEGREE:
                result = 37;
                break;
            case KEY_CODE_SPEED_OF_LIGHT:
                result = 38;
                break;
            case KEY_CODE_AVOGADRO:
                result = 39;
                break;
            case KEY_CODE_ELECTRON:
                result = 40;
                break;
            case KEY_CODE_BOHR_RADIUS:
                result = 41;
                break;
            default:
                // pressKey checks for a negative result, which leaves the calculator untouched.
                result = -1;
                break;
        }
        return result;
    }

    public CalculatorActivity getApp() {
        return app;
    }

    public void setKeypadMode(int mode) {
        keypadMode = mode;
    }

    /**
     * Each display setter writes the value into the Calculator first and only then calls onShow on
     * the multi-pane, so the refresh runs after the new value is stored.
     */
    public void setThemeName(String text) {
        state.setThemeName(text);
        app.getMultiPane().onShow();
    }

    public int getKeypadMode() {
        return keypadMode;
    }

    public void setKeypadLayer(int layer) {
        keypadLayer = layer;
    }

    public void setStyleName(String text) {
        state.setStyleName(text);
        app.getMultiPane().onShow();
    }

    public int getKeypadLayer() {
        return keypadLayer;
    }

    public void setEngineMode(int mode) {
        state.setEngineMode(mode);
        app.getMultiPane().onShow();
    }

    SplitPaneView getHost() {
        return host;
    }

    public void setDisplayFormat(int mode) {
        state.setDisplayFormat(mode);
        app.getMultiPane().onShow();
    }

    public Calculator getState() {
        return state;
    }

    /**
     * The mode is stored as the calculator's minimum fraction digits.
     * LevelSlider passes values from 0 to 15.
     */
    public void setMinFractionDigits(int mode) {
        state.setMinFractionDigits(mode);
        app.getMultiPane().onShow();
    }

    public KeyLabelCache getHistory() {
        return history;
    }

    /**
     * The mode is stored as the calculator's maximum fraction digits, using the same 0 to 15 range
     * as setMinFractionDigits.
     */
    public void setMaxFractionDigits(int mode) {
        state.setMaxFractionDigits(mode);
        app.getMultiPane().onShow();
    }

    public void pressKey(int keyCode) {
        Calculator calc = state;
        // Codes not listed in this switch go through mapKeyCode. A code with no mapping changes
        // nothing in the calculator, but the panes below are still refreshed.
        switch (keyCode) {
            case KEY_DIGIT_0:
            case KEY_DIGIT_1:
            case KEY_DIGIT_2:
            case KEY_DIGIT_3:
            case KEY_DIGIT_4:
            case KEY_DIGIT_5:
            case KEY_DIGIT_6:
            case KEY_DIGIT_7:
            case KEY_DIGIT_8:
            case KEY_DIGIT_9:
            case KEY_DIGIT_10:
            case KEY_DIGIT_11:
            case KEY_DIGIT_12:
            case KEY_DIGIT_13:
            case KEY_DIGIT_14:
            case KEY_DIGIT_15:
                // The key code itself is the digit value, so code 10 appends the digit 10.
                calc.appendDigit(keyCode);
                break;
            case KEY_CODE_CLEAR:
                calc.clearOrReset();
                break;
            case KEY_CODE_DECIMAL:
                calc.startDecimal();
                break;
            case KEY_CODE_EQUALS:
                calc.evaluate();
                break;
            case KEY_CODE_SIGN:
                calc.toggleSign();
                break;
            case KEY_CODE_BACKSPACE:
                calc.backspace();
                break;
            // Code 27 goes to toggleInverse, and the five memory calls are bound to codes 32 to
            // 36, KEY_CODE_MINUS through KEY_CODE_SUBTRACT. These codes never reach mapKeyCode,
            // which would return -1 for them.
            case KEY_CODE_MR:
                calc.toggleInverse();
                break;
            case KEY_CODE_RANDOM:
                calc.randomNumber();
                break;
            case KEY_CODE_MINUS:
                calc.clearMemory();
                break;
            case KEY_CODE_TIMES:
                calc.storeMemory();
                break;
            case KEY_CODE_DIVIDE:
                calc.recallMemory();
                break;
            case KEY_CODE_ADD:
                calc.addToMemory();
                break;
            case KEY_CODE_SUBTRACT:
                calc.subtractFromMemory();
                break;
            default: {
                int op = mapKeyCode(keyCode);
                if (op >= 0) {
                    calc.applyOperator(op);
                }
                break;
            }
        }
        // This runs after every key, mapped or not. The top pane's content is enabled only while
        // hasInput() is false, and the flag is set before onShow so the pane is shown with it.
        host.getTopPane().setContentEnabled(!calc.hasInput());
        host.getTopPane().onShow();
        host.getBottomPane().onShow();
    }

    /**
     * Returns false for every key code.
     */
    public boolean canRepeat(int keyCode) {
        return false;
    }

}
