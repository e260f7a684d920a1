package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.AppConfig;
import com.elrilin.app.BaseLayout;

/**
 * Flags are bit values and may be combined. The shadow view is added before the header, so it is
 * drawn beneath it.
 */
public class Panel extends BaseLayout implements PositionHolder {

	public static final int FLAG_BOTTOM_ALIGN = 1;

	public static final int FLAG_FULLSCREEN = 1 << 1;

	public static final int FLAG_DRAGGABLE = 1 << 2;

	public static final int FLAG_NO_SHADOW = 1 << 3;

	public static final int FLAG_PERSISTENT = 1 << 4;

	public static final int PADDING_DP = 8;

	public static final int MIN_WIDTH = 150;

	/**
	 * Holds flags as defined in this panel
	 */
	private final int flags;

	private CloseListener closeListener;

	View body;

	int frameBgColor;

	/**
	 * Set to {@link #PADDING_DP} in case the frame view is enabled. Otherwise
	 * set this to zero.
	 */
	final int shadowInset;

	private final int minWidth;

	private final PanelHeader headerView;

	private final ShadowView shadowView;

	/**
	 * The position of this panel.
	 */
	private Position position;

	/**
	 * Indicates whether this panel is currently being dragged.
	 * 
	 * @see #handleDrag(MotionEvent)
	 * @see #onTouchEvent(MotionEvent)
	 */
	private boolean dragging;

	/**
	 * Holds the X coordinate of the location on the screen when we started the
	 * dragging operation.
	 * 
	 * @see #dragStartLeft
	 */
	private int dragStartX;

	/**
	 * Holds the Y coordinate of the location on the screen when we started the
	 * dragging operation.
	 * 
	 * @see #dragStartTop
	 */
	private int dragStartY;

	/**
	 * Holds the {@link #getLeft()} value when the dragging operation started.
	 */
	private int dragStartLeft;

	/**
	 * Holds the {@link #getTop} value when the dragging operation started.
	 */
	private int dragStartTop;

	public Panel(final Context ctx, AppActivity a, String headerText, int flags) {
		this(ctx, a, headerText, flags, null);
	}

	public Panel(final Context ctx, AppActivity a, String headerText,
			int flags, View body) {
		super(ctx, a);

		this.flags = flags;

		AppConfig appConfig = a.getAppConfig();

		ctx.getResources().getDisplayMetrics();
		final float density = getDensity();
		final int minWidth = Math.round(MIN_WIDTH * density);
		this.minWidth = minWidth;

		this.frameBgColor = appConfig.getFrameBgColor();

		// With a shadow, shadowInset is 8 dp (16 px at density 2) on every side. Without one it is
		// 0.
		if ((flags & FLAG_NO_SHADOW) == 0) {
			final int padding = Math.round(PADDING_DP * density);
			this.shadowInset = padding;
			final ShadowView frameView = this.shadowView = new ShadowView(
					this, ctx);
			addView(frameView);
		} else {
			this.shadowInset = 0;
			this.shadowView = null;
		}

		PanelHeader panelHeader = new PanelHeader(ctx, a, this, headerText,
				flags);
		this.headerView = panelHeader;
		addView(panelHeader);
		this.position = new Position();

		if (body != null) {
			setBody(body);
		}
	}

	/**
	 * Tells if this panel is the topmost one in the container.
	 */
	private boolean isTopmost() {
		ViewGroup vg;
		ViewParent vp = this.getParent();
		boolean result;

		if (vp instanceof ViewGroup) {
			vg = (ViewGroup) vp;
			// The last child is drawn on top, so topmost means being at the highest index.
			result = (vg.indexOfChild(this) + 1) == vg.getChildCount();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected String getLogTag() {
		return "DF";
	}

	@Override
	public void setCoordinates(final float x, final float y) {
		final Position p = this.position;
		// setPosition may have stored null, so a position is created on demand.
		if (p == null) {
			this.position = new Position(x, y);
		} else {
			p.set(x, y);
		}
	}

	/**
	 * Invoked by {@link PanelHeader} to pass very basic drag gestures.
	 * 
	 * @see #onTouchEvent(MotionEvent)
	 */
	void handleDrag(final MotionEvent event) {
		// Dragging is only possible within a parent that supports it
		if (this.getParent() instanceof DragLayer) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if ((this.flags & FLAG_DRAGGABLE) == 0) {
					break;
				}
				// Raw screen coordinates are used because the panel itself moves during the drag.
				// View-relative coordinates would shift along with it.
				this.dragStartX = (int) event.getRawX();
				this.dragStartY = (int) event.getRawY();
				this.dragStartLeft = getLeft();
				this.dragStartTop = getTop();
				this.dragging = true;
				bringToFront();
				if (this.body instanceof DragListener) {
					((DragListener) this.body).onDragStart(this);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Any release, cancel or extra pointer ends the drag. onDragEnd fires even if no
				// drag was started.
				this.dragging = false;
				if (this.body instanceof DragListener) {
					((DragListener) this.body).onDragEnd(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.dragging) {
					// The new bounds always come from the start position plus the total delta,
					// never from the last move, so rounding errors do not add up.
					final int deltaX = (int) event.getRawX() - this.dragStartX;
					final int deltaY = (int) event.getRawY() - this.dragStartY;
					invalidate();
					final DragLayer dl = (DragLayer) getParent();
					dl.updateBounds(this, this.dragStartLeft + deltaX,
							this.dragStartTop + deltaY,
							this.dragStartLeft + deltaX + getWidth(),
							this.dragStartTop + deltaY + getHeight());
					invalidate();
				}
				break;
			} // switch
		} // if
	}

	@Override
	public void onHide() {
		// Clean up your panel if you like.
	}

	public boolean isPersistent() {
		return (this.flags & FLAG_PERSISTENT) != 0;
	}

	public View getBody() {
		return this.body;
	}

	public CloseListener getCloseListener() {
		return this.closeListener;
	}

	public int getFrameBgColor() {
		return this.frameBgColor;
	}

	@Override
	public Position getPosition() {
		return this.position;
	}

	public View removeBody() {
		View oldBody = this.body;
		if (oldBody != null) {
			removeView(oldBody);
			this.body = null;
		}
		return oldBody;
	}

	/**
	 * Closes (hides) this panel and notifies the close listener.
	 * 
	 */
	void dismiss() {
		// Clearing the listener after the call makes onClose fire at most once per
		// setCloseListener.
		onBeforeDismiss();
		CloseListener listener = this.closeListener;
		if (listener != null) {
			listener.onClose(this);
			this.closeListener = null;
		}

		// A non-persistent panel repaints its area in the parent and becomes GONE. A persistent
		// panel stays visible and only gets onHide.
		if ((flags & FLAG_PERSISTENT) == 0) {
			invalidate();
			if (this.body != null) {
				this.body.invalidate();
			}
			View parent = (View) getParent();
			if (parent != null) {
				parent.invalidate(getLeft(), getTop(), getRight(), getBottom());
			}
			setVisibility(View.GONE);
		} else {
			onHide();
		}
	}

	/**
	 * Invoked from {@link #dismiss()} before this panel is hidden.
	 * <p>
	 * The default implementation does nothing.
	 */
	protected void onBeforeDismiss() {
		// NOP
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// Any touch inside the panel raises it to the top. Returning false still lets its children
		// receive the event.
		if (!isTopmost()) {
			this.bringToFront();
			if (this.shadowView != null) {
				this.shadowView.invalidate();
			}
			if (this.headerView != null) {
				this.headerView.invalidate();
			}
			if (this.body != null) {
				this.body.invalidate();
			}
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int w = r - l;
		final int h = b - t;

		// Layout the frame, if activated
		if (this.shadowView != null) {
			this.shadowView.layout(0, 0, w, h);
		}

		// Layout the header view
		int top = this.shadowInset;
		int left = top;
		final PanelHeader header = this.headerView;
		header.layout(left, top, w - left, top + header.getMeasuredHeight());

		// Layout main view
		final View body = this.body;
		if (body != null) {
			final int bW = body.getMeasuredWidth();
			final int bH = body.getMeasuredHeight();
			// The body is centred horizontally, but never left of the inset. It starts just below
			// the header.
			final int bLMin = Math.max(left, (w - bW) >> 1);
			final int bLMax = bLMin + bW;
			final int bT = top + header.getMeasuredHeight();
			final int bTMax = bT + bH;
			body.layout(bLMin, bT, bLMax, bTMax);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);
		int x = this.shadowInset;
		measureChild(this.headerView, w | MeasureSpec.AT_MOST, h
				| MeasureSpec.AT_MOST);
		int titleWidth = this.headerView.getMeasuredWidth();
		final int titleHeight = this.headerView.getMeasuredHeight();

		// The width is the largest of header plus both insets, minWidth (150 dp) and body plus
		// both insets. The height is both insets plus header plus body.
		int width = Math.max(titleWidth + x * 2, minWidth);
		int height = (x * 2) + titleHeight;
		final View body = this.body;
		if (body != null) {
			measureChild(body, w | MeasureSpec.AT_MOST, (h - titleHeight)
					| MeasureSpec.AT_MOST);
			int bodyWidth = body.getMeasuredWidth();
			int bodyHeight = body.getMeasuredHeight();
			if (bodyWidth + x * 2 > width) {
				width = bodyWidth + x * 2;
			}
			height += bodyHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int flags = this.flags;
		final Object parent = getParent();

		// This is the only place a non-draggable panel inside a DragLayer is raised on touch-down.
		// Returning true keeps the events from reaching views underneath.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN
				&& (flags & FLAG_DRAGGABLE) == 0
				&& parent instanceof DragLayer) {
			this.bringToFront();
		}

		// Touch events do not propagate to lower views
		return true;
	}

	public void setBody(final View body) {
		if (body != this.body) {
			if (this.body != null) {
				removeView(this.body);
			}
			this.body = body;
			if (body != null) {
				addView(body);
			}

			// The header icon comes from the body, sized to the header's icon dimension in pixels.
			if (body instanceof IconProvider) {
				Bitmap icon = ((IconProvider) body)
						.createIcon(this.headerView.getIconDim());
				this.headerView.setIcon(icon);
			}
			invalidate();
			requestLayout();
		}
	}

	public void setCloseListener(final CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setFrameBgColor(final int frameBgColor) {
		this.frameBgColor = frameBgColor;
		ShadowView frameView = this.shadowView;
		if (frameView != null) {
			frameView.paint.setColor(frameBgColor);
		}
	}

	@Override
	public void setPosition(final Position position) {
		this.position = position;
	}

}
