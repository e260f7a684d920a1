package com.elrilin.ui.widget.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.UIUtil;

/**
 * A labelled button whose icon is a drawable resource, its white pixels tinted with the normal or
 * the pressed colour.
 */
public class IconTextButton extends LabelledButton {

	private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final Drawable drawable;

	private final Rect dest = new Rect();

	/** Tinted icons, built on first use: [0] normal, [1] pressed. */
	private final Bitmap[] icons = new Bitmap[2];

	public IconTextButton(Context context, AppActivity appActivity, int id, int drawableResId,
			int labelResId, ButtonColors colors) {
		super(context, appActivity, id, labelResId, colors);
		this.drawable = context.getResources().getDrawable(drawableResId);
	}

	@Override
	protected void drawIcon(Canvas canvas) {
		final int i = isPressed() ? 1 : 0;
		if (icons[i] == null) {
			icons[i] = UIUtil.colorizeWhite(drawable,
					i == 1 ? colors.getPressedColor() : colors.getNormalColor());
		}
		if (icons[i] != null) {
			final int size = getIconWidth();
			dest.set(0, 0, size, size);
			canvas.drawBitmap(icons[i], null, dest, PAINT);
		}
	}

	@Override
	protected String getButtonTag() {
		return "ITB";
	}

}
