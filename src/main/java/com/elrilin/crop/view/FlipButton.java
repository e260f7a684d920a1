/*
 * Draws a flip button's icon: a square frame with a double-headed arrow inside, in the normal or
 * pressed color. It borrows the toolbar's shared paints and path, which the toolbar resets each
 * time they are fetched. All canvas transforms are undone through save and restore.
 */
package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.button.ButtonColors;
import com.elrilin.ui.widget.button.LabelledButton;

class FlipButton extends LabelledButton {
    final ImageEditBar toolbar;

    protected FlipButton(ImageEditBar toolbar, Context context, AppActivity appActivity, int id,
                         int label, ButtonColors colorProvider) {
        super(context, appActivity, id, label, colorProvider);
        this.toolbar = toolbar;
    }

    @Override
    protected void drawIcon(Canvas canvas) {
        final boolean pressed = isPressed();
        final ButtonColors colors = this.colors;
        final float d = getDensity();
        final int iconSize = getIconWidth();
        // The icon takes 75% of the icon width and is centered; for 96 px that gives size 72 and
        // offset 12.
        final int size = Math.round(iconSize * 0.75f);
        final int offset = iconSize - size >> 1;
        final Paint fillPaint = toolbar.getFillPaint();
        final Paint strokePaint = toolbar.getStrokePaint();
        final int normalOrPressed = pressed ? colors.getPressedColor() : colors.getNormalColor();
        strokePaint.setStrokeWidth(1.5f * d);
        strokePaint.setColor(normalOrPressed);
        // Alpha is set to 216 of 255 after each setColor, because setColor replaces the alpha.
        strokePaint.setAlpha(216);
        canvas.save();
        canvas.translate(offset, offset);
        // The frame is inset by one density unit so its stroke stays inside the square.
        canvas.drawRect(d, d, size - d, size - d, strokePaint);
        fillPaint.setColor(normalOrPressed);
        fillPaint.setAlpha(216);
        final float arrowSize = 6 * d;
        final float lineHalf = (9 * d) / 2f;
        final int delta = Math.round(2 * d);
        // The arrow is drawn in a square of side dim, inset by delta; mid is its center and the
        // pivot for the rotation.
        final int dim = size - (delta << 1);
        final int mid = dim >> 1;
        strokePaint.setStrokeWidth(4 * d);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.translate(delta, delta);
        final Path path = toolbar.path;
        // arrow head drawn once, then mirrored by the 180 degree rotation
        switch (action) {
            case 3:
                path.rewind();
                path.moveTo(0, mid);
                path.lineTo(arrowSize, mid - lineHalf);
                path.lineTo(arrowSize, mid + lineHalf);
                path.close();
                canvas.drawPath(path, fillPaint);
                canvas.rotate(180, mid, mid);
                canvas.drawPath(path, fillPaint);
                canvas.drawLine(arrowSize, mid, dim - arrowSize, mid, strokePaint);
                break;
            case 4:
                path.rewind();
                path.moveTo(mid, 0);
                path.lineTo(mid - lineHalf, arrowSize);
                path.lineTo(mid + lineHalf, arrowSize);
                path.close();
                canvas.drawPath(path, fillPaint);
                canvas.rotate(180, mid, mid);
                canvas.drawPath(path, fillPaint);
                canvas.drawLine(mid, arrowSize, mid, dim - arrowSize, strokePaint);
                break;
        }
        canvas.restore();
    }

    @Override
    protected String getButtonTag() {
        return "FB";
    }

}
