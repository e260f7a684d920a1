package com.elrilin.keypad;

import android.content.Context;
import android.graphics.Canvas;

import com.elrilin.app.AppActivity;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.calc.keypad.LongPressButton;
import com.elrilin.model.Catalog;

/**
 * Button displaying a label on the palette.
 */
/* package */
class LabelButton extends LongPressButton {

    /**
     * The owner of this palette.
     */
    /* package */
    final StylePanel owner;

    /**
     * The label to display.
     */
    private final String label;

    /**
     * Class constructor.
     */
    /* package */
    LabelButton(StylePanel o, Context c, AppActivity a, int k, KeyListener l,
        String s) {

        super(c, a, k, l);
        owner = o;
        label = s;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Get some data.
        Catalog sty = owner.getCatalog();
        // The button also shows as pressed while the listener reports its label as the current
        // one, so the selection stays visible after the finger is lifted.
        boolean pr = isPressed() || listener.onKeyDown(buttonId);
        int w = getWidth();
        int h = getHeight();
        // The 3 dp margin is converted to pixels. For example, at density 2 this gives m = 6, and
        // a 100x80 button leaves an 88x68 area for the label.
        int m = Math.round(getDensity()*3);
        int dw0 = w - 2*m;
        int dh0 = h - 2*m;

        // Draw the background.
        owner.getFillPaint();
        if (pr) {
            canvas.drawColor(0xFFF0F0F0);
        }
        // The translation is undone by hand below rather than by save/restore, so the two
        // translate calls must stay paired.
        canvas.translate(m, m);
        owner.keyPainter.drawButton(canvas, label, sty.right, false, dw0, dh0);
        canvas.translate(-m, -m);
    }
}
