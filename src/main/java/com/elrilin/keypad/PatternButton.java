package com.elrilin.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.calc.keypad.LongPressButton;
import com.elrilin.model.Catalog;

/**
 * Button displaying a thumbnail of a certain pattern.
 */
/* package */
class PatternButton extends LongPressButton {

    /**
     * The owner of this palette.
     */
    /* package */
    final KeypadView owner;

    /**
     * The style to display.
     */
    private final Catalog cellSpec;

    /**
     * Class constructor.
     */
    /* package */
    PatternButton(KeypadView o, Context c, AppActivity a, int k,
        KeyListener li, Catalog s) {

        super(c, a, k, li);
        owner = o;
        cellSpec = s;
    }

    /**
     * Draw a pattern in the button.
     *
     * @param canvas the canvas to draw into.
     * @param w      the width.
     * @param h      the height.
     */
    private void drawPattern(Canvas canvas, int w, int h) {

        // Get the scheme to use.
        Catalog sty = cellSpec;

        // Get other necessary data.
        Paint pnt = owner.getFillPaint();
        // m is a 1 dp gap. Each cell is one column wide minus this gap, so neighbouring cells stay
        // apart.
        int m = Math.round(1*getDensity());
        int headerH = h/10;
        int columnW = w/5;
        int cellSize = columnW - m;
        // The keypad part is a square of side w at the bottom, and columnH is what is left between
        // it and the header. For example, w = 40 and h = 64 give headerH 6, columnW 8, cellSize 7
        // and columnH 18, so the keypad starts at y = 24.
        int columnH = h - headerH - w;

        // Paint the background of the cell.
        canvas.drawColor(sty.header.backgroundColor);

        // Paint the header.
        pnt.setColor(sty.body.faceColor);
        canvas.drawRect(0, 0, 0 + w, 0 + headerH, pnt);

        // Paint the band below the header.
        pnt.setColor(sty.footer.faceColor);
        canvas.drawRect(0, headerH, 0 + w, headerH+columnH, pnt);

        // Paint the keypad of the pattern.
        int keypadY = headerH + columnH;
        int x;
        int y;

        // Paint the left column.
        pnt.setColor(sty.bottom.faceColor);
        // The left column is column 0. It runs down from the keypad top until y reaches h, which
        // gives 5 cells when the keypad is a w-sized square.
        for (x = m, y = keypadY + m; y < h; y += columnW) {
            canvas.drawRect(x, y, x + cellSize, y + cellSize, pnt);
        }
        // Paint the top row.
        pnt.setColor(sty.right.faceColor);
        // The top row covers columns 1 to 4 in the right color. The next loop continues that color
        // down column 4, in rows 1 to 3.
        for (x = m + columnW, y = keypadY + m; x < w; x += columnW) {
            canvas.drawRect(x, y, x + cellSize, y + cellSize, pnt);
        }
        // Paint the right column.
        for (x = m + 4*columnW, y = keypadY + m + columnW; y < keypadY + m + 4*columnW; y += columnW) {
            canvas.drawRect(x, y, x + cellSize, y + cellSize, pnt);
        }
        // Paint the inner keys.
        pnt.setColor(sty.left.faceColor);
        // The inner keys form a grid of columns 1 to 3 by rows 1 to 4.
        for (x = m + columnW; x < m + 4*columnW; x += columnW) {
            for (y = keypadY + m + columnW; y < keypadY + m + 5*columnW; y += columnW) {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, pnt);
            }
        }
        // Paint the last key of the right column.
        pnt.setColor(sty.top.faceColor);
        // The bottom right cell, at column 4 and row 4, gets its own color and is drawn last.
        x = m + 4*columnW;
        y = keypadY + m + 4*columnW;
        canvas.drawRect(x, y, x + cellSize, y + cellSize, pnt);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Get some data.
        boolean pr = isPressed() || listener.onKeyDown(buttonId);

        // Paint the background.
        if (pr) {
            // The pressed fill is drawn before the translation, so it also covers the margin.
            canvas.drawColor(0xFFF0F0F0);
        }

        // Caculate button size.
        int w = getWidth();
        int h = getHeight();
        int m = Math.round(getDensity()*3);
        int dw0 = w - 2*m;
        int dh0 = h - 2*m;

        // Draw the pattern inside.
        canvas.save();
        // The clip keeps the pattern inside the margin even when cells overrun dw0 or dh0. The
        // restore undoes both the translation and the clip.
        canvas.translate(m, m);
        canvas.clipRect(0, 0, dw0, dh0);
        drawPattern(canvas, dw0, dh0);
        canvas.restore();
    }
}
