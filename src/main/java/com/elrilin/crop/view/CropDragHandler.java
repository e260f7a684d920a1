package com.elrilin.crop.view;

import android.graphics.Rect;

import com.elrilin.ui.widget.gesture.GestureListener;
import com.elrilin.ui.widget.gesture.TouchGesture;

/**
 * CropDragHandler is the gesture listener driving a single overlay drag.
 *
 * It owns its per-gesture snapshots: originX/Y and scale map view
 * coordinates to image coordinates; baseRect holds the crop rect at
 * gesture-begin. Every onGestureUpdate recomputes the candidate rect
 * from raw gesture coordinates and the snapshots, applies the ratio
 * lock, then asks the controller to repaint.
 *
 * onGestureEnd nulls overlay.dragHandler to drop the strong reference.
 */
class CropDragHandler implements GestureListener
{
    /// Owning overlay.
    final CropOverlay overlay;

    // per-gesture state captured at onGestureBegin
    float downX, downY, lastX, lastY;
    float centerX, centerY;

    /**
     * All fields below are final, so one handler serves one drag. Its geometry cannot be updated
     * mid-gesture; a new drag needs a new handler.
     */
    private final int cropRight;
    private final int cropLeft;
    private final int cropBottom;
    private final int cropTop;
    private final int originX;
    private final float scale;
    private final int originY;
    private final int handle;
    private final Rect baseRect;
    private final int imageWidth;
    private final int imageHeight;
    private final Rect cropRect;
    private final AspectRatio ratioMode;
    private final float ratioY;
    private final float ratioX;

    // gesture type captured at onGestureBegin
    int lastAction;
    float stretchX, stretchY;

    /**
     * Construct a handler for one drag gesture.
     *
     * @param overlay   the owning CropOverlay
     * @param baseRect  the crop rect at gesture-begin; every update derives
     *                  from it
     * @param cropRect  the rect receiving the result
     * @param ratioMode ratio lock
     */
    CropDragHandler(CropOverlay overlay, int cropRight, int cropLeft, int cropBottom, int cropTop, int originX, float scale, int originY, int handle, Rect baseRect, int imageWidth, int imageHeight, Rect cropRect, AspectRatio ratioMode, float ratioY, float ratioX)
    {
        // baseRect and cropRect are kept by reference, not copied. Changing baseRect elsewhere
        // during the drag shifts every later update.
        this.overlay          = overlay;
        this.imageHeight      = imageHeight;
        this.imageWidth       = imageWidth;
        this.cropRect         = cropRect;
        this.cropRight        = cropRight;
        this.cropLeft         = cropLeft;
        this.cropBottom       = cropBottom;
        this.cropTop          = cropTop;
        this.originX          = originX;
        this.scale            = scale;
        this.originY          = originY;
        this.handle           = handle;
        this.baseRect         = baseRect;
        this.ratioMode        = ratioMode;
        this.ratioY           = ratioY;
        this.ratioX           = ratioX;
    }

    /**
     * Capture the gesture-begin state: the view center for type 3,
     * the anchor point for type 4.
     */
    @Override public void onGestureBegin(TouchGesture gesture)
    {
        lastAction = gesture.type;

        switch (gesture.type)
        {
            case TouchGesture.TYPE_SCROLL:
                // Half of the crop size in display pixels. For example, cropRight 1080 with
                // cropLeft 64 gives centerX 508.
                this.centerX = (cropRight  - cropLeft) / 2.0f;
                this.centerY = (cropBottom - cropTop) / 2.0f;
                break;

            case TouchGesture.TYPE_ROTATE:
                this.downX  = gesture.centroidX;
                this.downY  = gesture.centroidY;
                // NaN stays NaN through arithmetic and compares false with everything, so it
                // cannot be mistaken for a real position.
                this.lastX  = Float.NaN;
                this.lastY  = Float.NaN;
                break;

            default:
                // No per-gesture snapshot for these types.
                break;
        }
    }

    // Only gesture type 3 moves or resizes the crop rect.
    @Override public void onGestureUpdate(TouchGesture gesture)
    {
        switch (gesture.type)
        {
            case TouchGesture.TYPE_SCROLL:
            {
                // The view offset from the fixed origin, divided by scale, gives image pixels. For
                // example, currentX 260, originX 60 and scale 0.5 give dx 400. It is measured from
                // originX, not from the previous event, so it is the total drag.
                int dx = Math.round((gesture.currentX - originX) / scale);
                int dy = Math.round((gesture.currentY - originY) / scale);

                // Every branch derives the candidate rect by offsetting the
                // gesture-begin base by the raw drag delta, so repeated
                // updates never drift the rect.
                if (handle == 1)
                {
                    // Whole-rect move. Step = clamp(desired, -base, size - base),
                    // so the moved edge lands exactly on 0 or size.
                    int stepX = Math.max(-baseRect.left,  Math.min(dx, imageWidth  - baseRect.right));
                    int stepY = Math.max(-baseRect.top,   Math.min(dy, imageHeight - baseRect.bottom));

                    // Both edges shift by the same step, so the base size is kept. For example,
                    // left 10, right 110, imageWidth 200 and dx 150 give stepX = max(-10, min(150,
                    // 90)) = 90, so the rect spans 100..200.
                    cropRect.set(baseRect.left + stepX, baseRect.top + stepY, baseRect.right + stepX, baseRect.bottom + stepY);
                }
                else if (ratioMode == AspectRatio.R_ANY)
                {
                    // Handles 2 to 5 are the four corners. Any other value leaves cropRect
                    // unchanged, but the view still repaints.
                    switch (handle)
                    {
                        case 3:
                        {
                            // SW: left edge follows X-drag, bottom edge follows
                            // Y-drag; right/top anchored. Keep handles apart.
                            final int MIN_SPAN = 32;

                            // Limits are in image pixels. Left may move right until 32 remain
                            // before right, and may move left to 0. Bottom may rise until the
                            // height is 32, and may drop to imageHeight.
                            int rLim = baseRect.right - baseRect.left - MIN_SPAN;
                            int dLim = imageHeight - baseRect.bottom;
                            int lLim = -baseRect.left;
                            int uLim = baseRect.top - baseRect.bottom + MIN_SPAN;

                            // For example, base left 10, right 110 and dx 90 give rLim 68, so
                            // stepX is 68 and left lands at 78, 32 short of right.
                            int stepX = Math.max(lLim, Math.min(dx, rLim));
                            int stepY = Math.max(uLim, Math.min(dy, dLim));

                            cropRect.set(baseRect.left + stepX, baseRect.top, baseRect.right, baseRect.bottom + stepY);
                            break;
                        }

                        case 2:
                        {
                            // NW: left/top edges follow the drag corner, right/
                            // bottom anchored. Keep handles apart.
                            final int MIN_SPAN = 32;

                            // Left and top stop 32 short of the anchored right and bottom edges.
                            // The lower limits keep them at 0 or above.
                            int rLim = baseRect.right - baseRect.left - MIN_SPAN;
                            int dLim = baseRect.bottom - baseRect.top - MIN_SPAN;
                            int lLim = -baseRect.left;
                            int uLim = -baseRect.top;

                            int stepX = Math.max(lLim, Math.min(dx, rLim));
                            int stepY = Math.max(uLim, Math.min(dy, dLim));

                            cropRect.set(baseRect.left + stepX, baseRect.top + stepY, baseRect.right, baseRect.bottom);
                            break;
                        }

                        case 4:
                        {
                            // SE: right/bottom edges follow the drag, left/top
                            // anchored. Keep handles apart.
                            final int MIN_SPAN = 32;

                            // Right and bottom may grow to the image size, and may shrink to 32
                            // past the anchored left and top.
                            int rLim = imageWidth  - baseRect.right;
                            int dLim = imageHeight - baseRect.bottom;
                            int lLim = baseRect.left - baseRect.right + MIN_SPAN;
                            int uLim = baseRect.top  - baseRect.bottom + MIN_SPAN;

                            int stepX = Math.max(lLim, Math.min(dx, rLim));
                            int stepY = Math.max(uLim, Math.min(dy, dLim));

                            cropRect.set(baseRect.left, baseRect.top, baseRect.right + stepX, baseRect.bottom + stepY);
                            break;
                        }

                        case 5:
                        {
                            // NE: right/top edges follow the drag, left/bottom
                            // anchored. Keep handles apart.
                            final int MIN_SPAN = 32;

                            // Right grows to imageWidth or shrinks to 32 past left. Top rises to 0
                            // or drops to 32 above bottom.
                            int rLim = imageWidth - baseRect.right;
                            int dLim = baseRect.bottom - baseRect.top - MIN_SPAN;
                            int lLim = baseRect.left - baseRect.right + MIN_SPAN;
                            int uLim = -baseRect.top;

                            int stepX = Math.max(lLim, Math.min(dx, rLim));
                            int stepY = Math.max(uLim, Math.min(dy, dLim));

                            cropRect.set(baseRect.left, baseRect.top + stepY, baseRect.right + stepX, baseRect.bottom);
                            break;
                        }
                    }
                }
                else
                {
                    // Aspect-lock branch. The corner opposite the dragged
                    // handle stays put; the rect scales uniformly by a factor
                    // clamped between a minimum size and the image bounds.
                    final float MIN_SPAN = 32.0f;
                    // These are the lowest factors that keep each side at 32 or more. For example,
                    // ratioX 100 and ratioY 50 give 0.32 and 0.64, so lowBound 0.64 yields at
                    // least 64 by 32.
                    final float minScaleX = MIN_SPAN / ratioX;
                    final float minScaleY = MIN_SPAN / ratioY;

                    // s multiplies (ratioX, ratioY), so s = 1 gives a ratioX by ratioY rect and
                    // the ratio holds for any s, up to rounding. Handles other than 2 to 5 leave
                    // cropRect unchanged.
                    switch (handle)
                    {
                        case 2:
                        {
                            // NW: anchor = BR, free = TL at (left, top).
                            float widthCap  = (baseRect.left  + ratioX) / ratioX;
                            float heightCap = (baseRect.top   + ratioY) / ratioY;
                            float lowBound  = Math.max(minScaleX, minScaleY);
                            float hiBound   = Math.min(widthCap, heightCap);
                            float horizContrib = Math.max(lowBound, Math.min(hiBound, (ratioX - dx) / ratioX));
                            float vertContrib  = Math.max(lowBound, Math.min(hiBound, (ratioY - dy) / ratioY));
                            // Each axis proposes its own factor and the smaller one wins. For
                            // example, ratioX 100, ratioY 50, dx -20 and dy -5 give 1.2 and 1.1,
                            // so s is 1.1 and the rect is 110 by 55.
                            float s = Math.min(horizContrib, vertContrib);
                            // Right and bottom are the anchor. Rounding each side separately can
                            // shift the ratio by less than a pixel.
                            cropRect.set(baseRect.right - Math.round(ratioX * s), baseRect.bottom - Math.round(ratioY * s), baseRect.right, baseRect.bottom);
                            break;
                        }

                        case 3:
                        {
                            // SW: anchor = TR at (right, top), free = BL.
                            // Left tracks -dx, bottom tracks +dy.
                            float widthCap  = (baseRect.left  + ratioX) / ratioX;
                            // Keeps the bottom inside the image: top + ratioY * s <= imageHeight.
                            float heightCap = (imageHeight - baseRect.top) / ratioY;
                            float lowBound  = Math.max(minScaleX, minScaleY);
                            float hiBound   = Math.min(widthCap, heightCap);
                            float horizContrib = Math.max(lowBound, Math.min(hiBound, (ratioX - dx) / ratioX));
                            // Here a positive dy grows the rect, unlike the NW case.
                            float vertContrib  = Math.max(lowBound, Math.min(hiBound, (dy + ratioY) / ratioY));
                            float s = Math.min(horizContrib, vertContrib);
                            cropRect.set(baseRect.right - Math.round(ratioX * s), baseRect.top, baseRect.right, baseRect.top + Math.round(ratioY * s));
                            break;
                        }

                        case 5:
                        {
                            // NE: anchor = BL at (left, bottom), free = TR.
                            // Right tracks +dx, top tracks -dy.
                            float widthCap  = (imageWidth - baseRect.left) / ratioX;
                            float heightCap = (baseRect.top + ratioY) / ratioY;
                            float lowBound  = Math.max(minScaleX, minScaleY);
                            float hiBound   = Math.min(widthCap, heightCap);
                            float horizContrib = Math.max(lowBound, Math.min(hiBound, (dx + ratioX) / ratioX));
                            float vertContrib  = Math.max(lowBound, Math.min(hiBound, (ratioY - dy) / ratioY));
                            float s = Math.min(horizContrib, vertContrib);
                            cropRect.set(baseRect.left, baseRect.bottom - Math.round(ratioY * s), baseRect.left + Math.round(ratioX * s), baseRect.bottom);
                            break;
                        }

                        case 4:
                        {
                            // SE: anchor = TL, free = BR at (right, bottom).
                            float widthCap  = (imageWidth  - baseRect.left) / ratioX;
                            // Both caps keep the free corner inside the image, measured from the
                            // fixed top-left.
                            float heightCap = (imageHeight - baseRect.top)  / ratioY;
                            float lowBound  = Math.max(minScaleX, minScaleY);
                            float hiBound   = Math.min(widthCap, heightCap);
                            float horizContrib = Math.max(lowBound, Math.min(hiBound, (dx + ratioX) / ratioX));
                            float vertContrib  = Math.max(lowBound, Math.min(hiBound, (dy + ratioY) / ratioY));
                            float s = Math.min(horizContrib, vertContrib);
                            cropRect.set(baseRect.left, baseRect.top, baseRect.left + Math.round(ratioX * s), baseRect.top + Math.round(ratioY * s));
                            break;
                        }
                    }
                }

                // Runs for every type-3 update, even when no branch changed cropRect.
                overlay.model.invalidateView();
                break;
            }

            default:
                // Other gesture types leave the crop rect alone
                break;
        }
    }

    /**
     * Drop the overlay's strong reference so the handler - and its
     * snapshots - can be collected once the gesture ends.
     */
    @Override public void onGestureEnd(TouchGesture gesture)
    {
        overlay.gesture = null;
    }
}
