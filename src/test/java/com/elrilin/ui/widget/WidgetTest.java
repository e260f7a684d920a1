/*
 * Checks two library widgets inside a WidgetHost. A Panel placed as the root layout's overlay
 * becomes visible once the main looper idles, and it goes away through its header's close button.
 * A ProgressPopup opens a PopupWindow whose spinner ticks on the UI thread until it is hidden.
 */
package com.elrilin.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own freshly
	 * set-up activity.
	 */
	private final WidgetHost a = Robolectric.buildActivity(WidgetHost.class).setup().get();

	@Test
	public void panelOpensAndItsCloseButtonDismissesIt() {
		Panel panel = new Panel(a, a, "Title", Panel.FLAG_BOTTOM_ALIGN);
		final Panel[] closed = new Panel[1];
		panel.setCloseListener(p -> closed[0] = p);
		a.getRootLayout().setOverlayView(panel);
		// Runs the layout and attach work that was posted, because isShown is only true after the
		// panel is attached and visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(panel.isShown());

		PanelHeader header = (PanelHeader) panel.getChildAt(1); // after the shadow
		// The test reaches into the children by position: the header is the panel's second child
		// and the close button is the header's second.
		WidgetHost.tap(header.getChildAt(1)); // the close button, after the title
		assertEquals(View.GONE, panel.getVisibility());
		assertSame(panel, closed[0]);
	}

	@Test
	public void progressPopupShowsSpinsAndHides() throws InterruptedException {
		ProgressPopup popup = new ProgressPopup(a, a);
		popup.show("Loading");
		PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing() && window.isShowing());
		assertSame(popup.body2, window.getContentView());

		// A real sleep gives the ticker time to fire, and idling then runs the spinner steps it
		// posted to the main looper.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, popup.animationTick); // the ticker stepped the spinner on the UI thread

		popup.hide();
		assertFalse(popup.isShowing() || window.isShowing());
	}
}
