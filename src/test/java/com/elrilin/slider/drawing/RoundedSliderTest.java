package com.elrilin.slider.drawing;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elrilin.ui.widget.WidgetHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundedSliderTest {

	@Test
	public void touchesMapToValuesOnTheLogScale() {
		WidgetHost a = Robolectric.buildActivity(WidgetHost.class).setup().get();
		RoundedSlider slider = new RoundedSlider(a, a, 0);
		slider.layout(0, 0, 224, 36); // density 1: thumb 24, so the thumb centre travels 12..212
		final float[] value = new float[1];
		slider.addListener((source, pos, fromUser) -> value[0] = LogScale.interpolateExp(pos, 0, 10));

		WidgetHost.tap(slider, 112, 18); // the middle: 2^5
		assertEquals(32f, value[0], 0.01f);
		WidgetHost.tap(slider, 500, 18); // past the end: clamped to 2^10
		assertEquals(1024f, value[0], 0.01f);
		slider.setReversePolarity(true);
		WidgetHost.tap(slider, 62, 18); // a quarter, read from the other end: 2^7.5
		assertEquals(181.02f, value[0], 0.01f);
		assertEquals(0.75f, LogScale.normalizeLog(value[0], 0, 10), 0.001f);

		// an exact size request is taken, so a wide slider runs horizontally
		int wide = View.MeasureSpec.makeMeasureSpec(224, View.MeasureSpec.EXACTLY);
		int tall = View.MeasureSpec.makeMeasureSpec(36, View.MeasureSpec.EXACTLY);
		slider.measure(wide, tall);
		LineSlider line = new LineSlider(a, a, 10, 0);
		line.measure(wide, tall);
		assertEquals(224, slider.getMeasuredWidth());
		assertEquals(224, line.getMeasuredWidth());
	}
}
