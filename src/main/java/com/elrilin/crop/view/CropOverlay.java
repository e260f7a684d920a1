/*
 * Draws the bitmap, the crop area, a thirds grid and a rounded frame, and turns a touch-down near
 * the crop into a drag gesture. onDraw and onTouchEvent each compute the same mapping from bitmap
 * pixels to view pixels, using a fit scale and a centering offset. If that mapping changes in one
 * method, it must change in the other, or touches land away from what is drawn. The crop rectangle
 * lives in the controller and is only read here. A copy of it, plus the display geometry, goes to
 * a CropDragHandler inside a TouchGesture, which receives every event until the gesture ends.
 */
package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;
import com.elrilin.ui.widget.gesture.GestureConfig;
import com.elrilin.ui.widget.gesture.TouchGesture;

class CropOverlay extends BaseView {
    final CropController model;
    /**
     * Non-null only while a drag started by onTouchEvent is running.
     */
    TouchGesture gesture;
    /**
     * The rectangles, path and corner box are reused on every frame, so onDraw allocates nothing.
     */
    private final Rect drawSrcRect = new Rect();
    private final Rect drawDstRect = new Rect();
    private final Path cropPath = new Path();
    private final RectF cornerRect = new RectF();
    private final Paint outerPaint;
    private final Paint innerPaint;
    private final Paint gridPaint;
    private final Paint gridThinPaint;
    private final Paint handlePaint;
    private final Paint handleStrokePaint;
    private final Paint bitmapPaint;
    private final int strokeOuterWidth;
    private final int strokeInnerWidth;
    private final int strokeGridWidth;
    private final int strokeGridThinWidth;
    private final int handleSize;
    private final int handleStrokeSize;
    private final int cornerRadius;
    private final int touchSlop;
    /**
     * Margin in pixels kept between the fitted bitmap and each view edge; the fit computation
     * subtracts it twice from each view dimension.
     */
    private final int bitmapPadding;
    private final GestureConfig gestureConfig;

    private static final int STROKE_OUTER_DP = 8;

    private static final int STROKE_INNER_DP = 4;

    private static final int STROKE_GRID_DP = 6;

    private static final int STROKE_GRID_THIN_DP = 2;

    private static final int HANDLE_DP = 7;

    private static final int HANDLE_STROKE_DP = 3;

    private static final int OUTER_COLOR = 0x80808080;

    private static final int INNER_COLOR = 0xc0ffffff;

    private static final int GRID_COLOR = 0x60808080;

    private static final int GRID_THIN_COLOR = 0x60ffffff;

    private static final int CORNER_RADIUS_DP = 48;

    /**
     * Distance around the displayed crop edges that still counts as a hit; it also sets how far
     * each corner zone reaches.
     */
    private static final int TOUCH_SLOP_DP = 32;

    private static final int HANDLE_TOUCH_DP = 32;

    private static final int HANDLE_SIZE_DP = 32;

    /**
     * Drag modes chosen in onTouchEvent from where the touch lands, and passed to CropDragHandler.
     */
    private static final int DRAG_NONE = 0;

    private static final int DRAG_MOVE = 1;

    private static final int DRAG_TOP_LEFT = 2;

    private static final int DRAG_BOTTOM_LEFT = 3;

    private static final int DRAG_BOTTOM_RIGHT = 4;

    private static final int DRAG_TOP_RIGHT = 5;


    CropOverlay(Context context, AppActivity appActivity, CropController model) {
        super(context, appActivity);
        this.model = model;
        // Each dp constant becomes whole pixels by multiplying by the density and rounding, e.g. 8
        // dp at density 2.75 gives 22 px.
        final float d = getDensity();
        strokeOuterWidth = Math.round(STROKE_OUTER_DP * d);
        strokeInnerWidth = Math.round(STROKE_INNER_DP * d);
        strokeGridWidth = Math.round(STROKE_GRID_DP * d);
        strokeGridThinWidth = Math.round(STROKE_GRID_THIN_DP * d);
        handleSize = Math.round(HANDLE_DP * d);
        handleStrokeSize = Math.round(HANDLE_STROKE_DP * d);
        cornerRadius = Math.round(CORNER_RADIUS_DP * d);
        touchSlop = Math.round(TOUCH_SLOP_DP * d);
        bitmapPadding = Math.round(HANDLE_TOUCH_DP * d);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(strokeOuterWidth);
        outerPaint.setColor(OUTER_COLOR);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(strokeInnerWidth);
        innerPaint.setColor(INNER_COLOR);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeGridWidth);
        gridPaint.setColor(GRID_COLOR);
        gridThinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridThinPaint.setStyle(Paint.Style.STROKE);
        gridThinPaint.setStrokeWidth(strokeGridThinWidth);
        gridThinPaint.setColor(GRID_THIN_COLOR);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(handleSize);
        handlePaint.setColor(OUTER_COLOR);
        handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        handleStrokePaint.setStrokeWidth(handleStrokeSize);
        handleStrokePaint.setColor(INNER_COLOR);
        // FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled down.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        gestureConfig = new GestureConfig(context, d);
    }


    @Override
    protected String getLogTag() {
        return "GP";
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final Bitmap bitmap = model.getBitmap();
        if (bitmap == null) {
            return;
        }
        // cropRect is in bitmap pixels; every disp value below is in view pixels.
        final Rect cropRect = model.getCropRect();
        final int cropW = cropRect.width();
        final int cropH = cropRect.height();
        final int p = bitmapPadding;
        final int viewW = getWidth();
        final int viewH = getHeight();
        final int bmpW = bitmap.getWidth();
        final int bmpH = bitmap.getHeight();
        final Rect srcRect = drawSrcRect;
        final Rect dstRect = drawDstRect;
        // scale down (never up) so the bitmap fits inside the padded view
        final float fitScale = Math.min(1.0f, Math.min(Math.min(bmpW, viewW - (p << 1))
            / (float) bmpW, Math.min(bmpH, viewH - (p << 1)) / (float) bmpH));
        // Example: a 4000x3000 bitmap in a 1080x1920 view with 96 px padding gets min(888/4000,
        // 1728/3000) = 0.222 and shows as 888x666; a 500x400 bitmap keeps scale 1.
        final int dispW = Math.round(bmpW * fitScale);
        final int dispH = Math.round(bmpH * fitScale);
        // The shift binds after the subtraction, so this is half the leftover space, which centers
        // the bitmap: (1080 - 888) / 2 = 96 and (1920 - 666) / 2 = 627.
        final int dispOffX = viewW - dispW >> 1;
        final int dispOffY = viewH - dispH >> 1;
        final int cropDispW = Math.round(cropW * fitScale);
        final int cropDispH = Math.round(cropH * fitScale);
        // Crop edges use the same scale and offset as the bitmap, so the frame lines up with the
        // drawn pixels.
        final int cropDispL = Math.round(cropRect.left * fitScale) + dispOffX;
        final int cropDispT = Math.round(cropRect.top * fitScale) + dispOffY;
        final int cropDispR = cropDispL + cropDispW;
        final int cropDispB = cropDispT + cropDispH;
        // With the crop covering the whole bitmap, the full bitmap is drawn. Otherwise only the
        // cropped part is drawn, at its displayed position, and the area around it stays undrawn.
        if (bmpW == cropW && bmpH == cropH) {
            srcRect.set(0, 0, bmpW, bmpH);
            dstRect.set(dispOffX, dispOffY, dispOffX + dispW, dispOffY + dispH);
        } else {
            srcRect.set(cropRect);
            dstRect.set(cropDispL, cropDispT, cropDispR, cropDispB);
        }
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        final Paint gp = gridPaint;
        final Paint gtp = gridThinPaint;
        // Thirds of the displayed crop, used for two vertical and two horizontal guide lines.
        final float colThird = cropDispW / 3f;
        final float rowThird = cropDispH / 3f;
        // Each guide line is drawn twice: first wide in translucent gray, then thin in translucent
        // white on top, giving a white line with a gray edge.
        canvas.drawLine(cropDispL + colThird, cropDispT, cropDispL + colThird, cropDispB, gp);
        canvas.drawLine(cropDispL + 2f * colThird, cropDispT, cropDispL + 2f * colThird,
            cropDispB, gp);
        canvas.drawLine(cropDispL, cropDispT + rowThird, cropDispR, cropDispT + rowThird, gp);
        canvas.drawLine(cropDispL, cropDispT + 2f * rowThird, cropDispR, cropDispT + 2f
            * rowThird, gp);
        canvas.drawLine(cropDispL + colThird, cropDispT, cropDispL + colThird, cropDispB, gtp);
        canvas.drawLine(cropDispL + 2f * colThird, cropDispT, cropDispL + 2f * colThird,
            cropDispB, gtp);
        canvas.drawLine(cropDispL, cropDispT + rowThird, cropDispR, cropDispT + rowThird, gtp);
        canvas.drawLine(cropDispL, cropDispT + 2f * rowThird, cropDispR, cropDispT + 2f
            * rowThird, gtp);
        // The frame is pushed outward by half the outer stroke width, so that stroke falls outside
        // the crop instead of over the image inside it.
        final float outer = strokeOuterWidth / 2f;
        final float left = cropDispL - outer;
        final float top = cropDispT - outer;
        final float right = cropDispR + outer;
        final float bottom = cropDispB + outer;
        // The unsigned shift halves the corner radius, e.g. 48 dp at density 3 gives 144 px and a
        // 72 px offset.
        final int corner = cornerRadius >>> 1;
        final RectF cr = cornerRect;
        final Path path = cropPath;
        // rewind clears the reused path but keeps its storage.
        path.rewind();
        // The edges are joined by arcs; before each arcTo, the bounding box cr is moved to the
        // next corner.
        path.moveTo(left + corner, top);
        path.lineTo(right - corner, top);
        cr.left = right - corner;
        cr.top = top - corner;
        cr.right = right + corner;
        cr.bottom = top + corner;
        path.arcTo(cr, 180, 270);
        path.lineTo(right, bottom - corner);
        cr.top = bottom - corner;
        cr.bottom = bottom + corner;
        path.arcTo(cr, 270, 270);
        path.lineTo(left + corner, bottom);
        cr.left = left - corner;
        cr.right = left + corner;
        path.arcTo(cr, 0, 270);
        path.lineTo(left, top + corner);
        cr.top = top - corner;
        cr.bottom = top + corner;
        path.arcTo(cr, 90, 270);
        path.close();
        // The same path is stroked twice: the wide gray stroke first, then the narrower white
        // stroke on top.
        canvas.drawPath(path, outerPaint);
        canvas.drawPath(path, innerPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action ignores the pointer index, so ACTION_POINTER_UP matches whichever
        // finger lifts.
        final int action = event.getActionMasked();
        boolean consumed;
        // While a gesture is active, every event goes to it and is consumed. It is dropped when a
        // second finger lifts, when the stream is cancelled, or when it reports finished or
        // cancelled; after that only a new ACTION_DOWN can start another.
        if (gesture != null) {
            gesture.onTouchEvent(event);
            consumed = true;
            if (action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_CANCEL
                || (gesture != null && (gesture.isFinished() || gesture.isCancelled()))) {
                gesture = null;
            }
        } else if (action != MotionEvent.ACTION_DOWN) {
            consumed = false;
        } else {
            final Bitmap bitmap = model.getBitmap();
            if (bitmap == null) {
                return false;
            }
            final int bmpW = bitmap.getWidth();
            final int bmpH = bitmap.getHeight();
            // The bitmap's pixel size is compared directly with HANDLE_SIZE_DP; a smaller bitmap
            // ignores touches.
            if (bmpW < HANDLE_SIZE_DP || bmpH < HANDLE_SIZE_DP) {
                return false;
            }
            final AspectRatio ratio = model.getRatioMode();
            final Rect curCrop = model.getCropRect();
            float cropH = curCrop.height();
            float cropW;
            // With a fixed ratio, the hit-test width is the height times the ratio, capped at the
            // bitmap width right of the crop's left edge. E.g. height 400, ratio 1.5 and left 3700
            // in a 4000-wide bitmap give min(300, 600) = 300.
            if (ratio == AspectRatio.R_ANY) {
                cropW = curCrop.width();
            } else {
                cropW = Math.min(bmpW - curCrop.left, Math.round(ratio.getRatio() * cropH));
            }
            final int p = bitmapPadding;
            final int viewW = getWidth();
            final int viewH = getHeight();
            // This repeats the fit and centering from onDraw; the two must stay in step.
            final float fitScale = Math.min(1.0f, Math.min(
                Math.min(bmpW, viewW - (p << 1)) / (float) bmpW,
                Math.min(bmpH, viewH - (p << 1)) / (float) bmpH));
            final int dispW = Math.round(bmpW * fitScale);
            final int dispH = Math.round(bmpH * fitScale);
            final int dispOffX = viewW - dispW >> 1;
            final int dispOffY = viewH - dispH >> 1;
            final int cropDispW = Math.round(cropW * fitScale);
            final int cropDispH = Math.round(cropH * fitScale);
            final int cropDispL = dispOffX + Math.round(curCrop.left * fitScale);
            final int cropDispT = dispOffY + Math.round(curCrop.top * fitScale);
            final int cropDispR = cropDispL + cropDispW;
            final int cropDispB = cropDispT + cropDispH;
            final int slop = touchSlop;
            final int touchX = Math.round(event.getX());
            final int touchY = Math.round(event.getY());
            // A touch more than slop outside the displayed crop is rejected.
            if (touchX < cropDispL - slop || touchX > cropDispR + slop
                || touchY < cropDispT - slop || touchY > cropDispB + slop) {
                return false;
            }
            // corners get their own mode within touchSlop, anything else inside is a move
            int dragMode;
            // Example with slop 96 and the crop shown from (200, 300) to (800, 900): a touch at
            // (250, 350) is top-left, (750, 880) is bottom-right and (500, 350) is a move. The top
            // test runs before the bottom and the left before the right, so on a crop smaller than
            // twice the slop the top and left corners win.
            if (touchY <= cropDispT + slop) {
                if (touchX <= cropDispL + slop) {
                    dragMode = DRAG_TOP_LEFT;
                } else if (touchX >= cropDispR - slop) {
                    dragMode = DRAG_TOP_RIGHT;
                } else {
                    dragMode = DRAG_MOVE;
                }
            } else if (touchY >= cropDispB - slop) {
                if (touchX <= cropDispL + slop) {
                    dragMode = DRAG_BOTTOM_LEFT;
                } else if (touchX >= cropDispR - slop) {
                    dragMode = DRAG_BOTTOM_RIGHT;
                } else {
                    dragMode = DRAG_MOVE;
                }
            } else {
                dragMode = DRAG_MOVE;
            }
            // The handler gets a copy of the crop as it was at touch-down, together with the
            // model's rectangle, the ratio, the bitmap size and all display geometry.
            final Rect savedRect = new Rect(curCrop);
            gesture = new TouchGesture(event, 6, gestureConfig, new CropDragHandler(this,
                cropDispR, cropDispL, cropDispB, cropDispT, touchX, fitScale, touchY, dragMode,
                savedRect, bmpW, bmpH, curCrop, ratio, cropH, cropW));
            consumed = true;
        }
        return consumed;
    }

}
