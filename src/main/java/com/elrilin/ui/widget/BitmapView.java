/*
 * Shows one bitmap at its natural pixel size, drawn at the view's top-left corner with a paint
 * shared by all instances. With no bitmap it draws nothing and measures like a plain view.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

public class BitmapView extends BaseView {

	/**
	 * Opaque white leaves the bitmap at full alpha, and FILTER_BITMAP_FLAG smooths the bitmap if
	 * the canvas scales it.
	 */
	private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	private Bitmap bitmap;

	static {
		PAINT.setColor(0xFFFFFFFF);
	}

	public BitmapView(Context context, AppActivity appActivity) {
		super(context, appActivity);
	}

	public BitmapView(Context context, AppActivity appActivity, Bitmap bitmap) {
		super(context, appActivity);
		this.bitmap = bitmap;
	}

	@Override
	protected String getLogTag() {
		return "BV";
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getBitmapHeight() {
		Bitmap bm = bitmap;
		return bm == null ? 0 : bm.getHeight();
	}

	public int getBitmapWidth() {
		Bitmap bm = bitmap;
		return bm == null ? 0 : bm.getWidth();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0F, 0F, PAINT);
		}
	}

	@Override
	protected void onMeasure(final int widthSpec, final int heightSpec) {
		// With a bitmap the measure specs are ignored entirely, so a 64x64 bitmap always measures
		// 64x64, even inside a smaller parent.
		if (bitmap == null) {
			super.onMeasure(widthSpec, heightSpec);
		} else {
			setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
		}
	}

	/**
	 * Changing the bitmap neither repaints nor requests a new layout, so callers must do both
	 * themselves.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
