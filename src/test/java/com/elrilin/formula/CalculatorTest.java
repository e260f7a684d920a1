/*
 * Runs the Calculator engine without Android, pressing keys through the press helper and reading
 * back the display text. newCalculator gives each test a fresh Document state, US number
 * formatting and an engine mode; mode 1 honours precedence and mode 0 works left to right. The
 * tests cover both modes, percent with backspace, error messages, the angle unit, memory, and a
 * history that survives a write and read through the wire codec.
 */
package com.elrilin.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.codec.writer.StreamWriter;
import app.codec.writer.WireReader;
import app.util.ArrayBackedBuffer;
import com.elrilin.model.Asset;
import com.elrilin.model.Document;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

/**
 * Calculator driven as KeyboardController.pressKey drives it (digits appendDigit,
 * "." startDecimal, "=" evaluate, C clearOrReset, +/- toggleSign, operator keys applyOperator).
 */
public class CalculatorTest {

    /** Hands back the message key, so errors show as ovfl, div0 and err. */
    static final MessageLogger KEYS = new MessageLogger() {
        public String translate(String key) { return key; }
        public void log(int type, String text) { }
        public void logWithCause(int type, String text, Throwable error) { }
    };

    /**
     * setState gives the engine a fresh document to work on, and Locale.US fixes the decimal
     * separator to a point, so the expected strings hold on any machine.
     */
    static Calculator newCalculator(int engineMode) {
        Calculator calc = new Calculator(KEYS);
        calc.setState(new Document());
        calc.setLocale(Locale.US);
        calc.setEngineMode(engineMode);
        return calc;
    }

    /** Presses the keys given, separated by spaces, and returns the display. */
    static String press(Calculator calc, String keys) {
        // Tokens are split on single spaces; a doubled space yields an empty token, which falls to
        // the default case and presses nothing.
        for (String key : keys.split(" ")) {
            switch (key) {
                case "=": calc.evaluate(); break;
                case "C": calc.clearOrReset(); break;
                case "+/-": calc.toggleSign(); break;
                // The numbers are the operator codes applyOperator takes: 7 plus, 8 minus, 9
                // times, 10 divide, 12 percent, 19 power, 24 sine and 25 cosine.
                case "+": calc.applyOperator(7); break;
                case "-": calc.applyOperator(8); break;
                case "x": calc.applyOperator(9); break;
                case "/": calc.applyOperator(10); break;
                case "%": calc.applyOperator(12); break;
                case "^": calc.applyOperator(19); break;
                case "sin": calc.applyOperator(24); break;
                case "cos": calc.applyOperator(25); break;
                default:
                    for (char c : key.toCharArray()) {
                        // Any other character of a token is taken as a digit worth c − '0'.
                        if (c == '.') calc.startDecimal(); else calc.appendDigit(c - '0');
                    }
            }
        }
        return calc.getDisplayText();
    }

    @Test
    public void calculatesInBothModes() {
        // 2 + 3 × 4 gives 14 with precedence in mode 1, and (2 + 3) × 4 = 20 left to right in mode
        // 0.
        assertEquals("14", press(newCalculator(1), "2 + 3 x 4 ="));
        assertEquals("20", press(newCalculator(0), "2 + 3 x 4 ="));
        // Percent takes 10 % of the pending 200, so 200 + 20 = 220.
        assertEquals("220", press(newCalculator(0), "200 + 10 % ="));
        assertEquals("0.75", press(newCalculator(1), "3 / 4 ="));
        // A negated result is a flagged literal; evaluating it again must not flip it back.
        assertEquals("-10", press(newCalculator(1), "2 + 3 = +/- x 2 ="));
    }

    @Test
    public void backspaceUndoesAPercentAndInputGoesOn() {
        for (int mode = 0; mode < 2; mode++) {
            Calculator calc = newCalculator(mode);
            press(calc, "10 %");
            calc.backspace();
            // Backspace turns 10 % back into 10, so 10 ^ 2 = 100 in both modes.
            assertEquals("100", press(calc, "^ 2 ="));
        }
    }

    @Test
    public void errorsShowTheirMessages() {
        Calculator calc = newCalculator(1);
        assertEquals("div0", press(calc, "1 / 0 ="));
        // C clears the error first; 10^400 exceeds the largest double, about 1.8 × 10^308, and
        // shows the overflow key.
        assertEquals("ovfl", press(calc, "C 10 ^ 400 ="));
    }

    @Test
    public void functionsUseDegreesAfterRadDeg() {
        Calculator calc = newCalculator(1);
        // toggleInverse is the Rad/Deg switch here, so 30 is read as degrees and sin 30° = 0.5.
        calc.toggleInverse();
        assertEquals("0.5", press(calc, "sin 30 ="));
        // A second function key replaces the pending one.
        assertEquals("1", press(calc, "C sin cos 0 ="));
    }

    @Test
    public void memoryStoresAddsAndRecalls() {
        Calculator calc = newCalculator(0);
        press(calc, "5");
        calc.storeMemory();
        press(calc, "C 3");
        calc.addToMemory();
        calc.subtractFromMemory();
        calc.addToMemory();
        // 5 is stored, then + 3 = 8, − 3 = 5 and + 3 = 8, since the display still shows 3 for each
        // memory key.
        assertEquals(Double.valueOf(8), calc.getMemory());
        calc.clearOrReset();
        calc.recallMemory();
        // Recall puts 8 on the display after C, and 8 × 2 = 16.
        assertEquals("16", press(calc, "x 2 ="));
        calc.clearMemory();
        assertNull(calc.getMemory());
    }

    @Test
    public void historyIsKeptSavedAndRestored() throws Exception {
        Calculator calc = newCalculator(1);
        press(calc, "2 + 3 =");
        calc.setDisplayFormat(1);
        // The second entry, 1/3, is made under display format 1.
        press(calc, "1 / 3 =");
        List<Asset> history = calc.getHistory();
        assertEquals(2, history.size());
        // An entry keeps the digits it was made with, even after the settings change.
        calc.setMaxFractionDigits(2);
        // Index 0 holds the newest entry, 1/3, still printed with ten fraction digits in format 1
        // though the limit is now 2.
        assertEquals("3.3333333333E-1", calc.formatEntry(history.get(0)));
        calc.setDisplayFormat(0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamWriter writer = new StreamWriter(out);
        // The whole Document state is written as one root message and flushed into the byte array
        // before it is read back.
        writer.writeRootMessage(calc.getState());
        writer.flush();
        Document loaded = new WireReader(new ArrayBackedBuffer(out.toByteArray())).readGroup(Document.class);
        FormulaMath.restoreParentLinks(loaded);
        Calculator restored = newCalculator(1);
        restored.setState(loaded);
        assertEquals(calc.getDisplayText(), restored.getDisplayText());
        assertEquals(2, restored.getHistory().size());
        // Index 1 is the older 2 + 3 entry, so its node formats as 5.
        assertEquals("5", restored.formatValue(restored.getHistory().get(1).node));

        restored.clearHistory();
        assertEquals(0, restored.getHistory().size());
    }
}
