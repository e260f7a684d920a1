/*
 * Drives a CropController hosted in a WidgetHost activity on a 400 × 300 bitmap, through its
 * bottom edit bar and its top accept and cancel buttons. The listener keeps the bitmap it receives
 * on accept and counts cancels; the checks show that onCropStart fires on accept and onCropEnd on
 * cancel. The ratio, rotation and flip steps are traced with their numbers through to the final
 * crop rect.
 */
package com.elrilin.crop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;

import com.elrilin.ui.widget.WidgetHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropEditorTest {

	@Test
	public void ratioRotateFlipThenAcceptGivesCroppedBitmapAndCancelIsHeard() {
		WidgetHost a = Robolectric.buildActivity(WidgetHost.class).setup().get();
		CropController c = new CropController(a, a);
		a.getRootLayout().setContentView(c.getLayout());
		// The main looper is idled so posted layout work has run before any tap.
		shadowOf(Looper.getMainLooper()).idle();
		final Bitmap[] accepted = new Bitmap[1];
		final int[] cancels = new int[1];
		c.setListener(new CropListener() {
			public void onCropStart(CropController cc) { accepted[0] = cc.getCroppedBitmap(); }
			public void onCropEnd(CropController cc) { cancels[0]++; }
		});
		c.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

		ImageEditBar bar = c.getLayout().bottomPanel;
		WidgetHost.tap(bar.getChildAt(4)); // crop: opens the ratio grid
		RatioGridView grid = (RatioGridView) shadowOf(a.getApplication())
				.getLatestPopupWindow().getContentView();
		// 16:9 on a 400-wide bitmap gives a height of 400 × 9 / 16 = 225.
		WidgetHost.tap(grid.getChildAt(5)); // 16:9 -> 400 x 225
		assertEquals(AspectRatio.R_16_9, c.getRatioMode());
		assertTrue(grid.getChildAt(5).isSelected());
		shadowOf(a.getApplication()).getLatestPopupWindow().dismiss(); // as a tap outside it does
		// Once the grid is dismissed the root layout stops blocking touches, so the bar taps that
		// follow reach it.
		assertFalse(a.getRootLayout().isBlockTouchEvents());
		// Rotating right turns the bitmap to 300 × 400 and the 400 × 225 crop to 225 × 400, which
		// is why the ratio mode reads 9:16 afterwards.
		WidgetHost.tap(bar.getChildAt(1)); // rotate right -> 225 x 400 of a 300 x 400 bitmap
		WidgetHost.tap(bar.getChildAt(2)); // flip horizontally
		assertEquals(AspectRatio.R_9_16, c.getRatioMode());

		RatioPickerLayout buttons = c.getLayout().topPanel;
		WidgetHost.tap(buttons.getChildAt(0)); // accept
		assertEquals(225, accepted[0].getWidth());
		assertEquals(400, accepted[0].getHeight());
		assertEquals(0, cancels[0]);
		WidgetHost.tap(buttons.getChildAt(1)); // cancel
		assertEquals(1, cancels[0]);
		// 225 of the 300 columns leave 75 spare: 37 on the left and 300 − 262 = 38 on the right.
		assertEquals(new Rect(37, 0, 262, 400), c.getCropRect()); // the flip mirrored the rect
	}
}
