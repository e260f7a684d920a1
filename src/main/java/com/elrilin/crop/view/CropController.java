package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elrilin.app.AppActivity;

/**
 * CropController owns the edit state for the crop editor: the source
 * bitmap, the working crop rect in bitmap-pixel coords, the aspect
 * ratio mode, the listener for begin/end notifications, the layout
 * root, and the paints (border / mask / grid / handle) set by the
 * caller.
 *
 * invalidateView repaints the layout tree via CropLayout.onShow.
 */
public class CropController {
    /// Container context.
    private final Context context;

    private final AppActivity activity;

    private final CropLayout layout;

    /// Listener for crop start/end notifications.
    private volatile CropListener listener;

    /// Source bitmap. Recycled by release.
    private volatile Bitmap bitmap;

    /// Second bitmap slot; cleared by clearImages and recycled by release.
    private volatile Bitmap backupBitmap;

    /// Working crop rect in source-bitmap-pixel coords.
    private final Rect cropRect = new Rect( );

    /// Active crop aspect ratio. R_ANY is free, the others lock the ratio.
    private volatile AspectRatio ratioMode = AspectRatio.R_ANY;

    /// Border paint; installed via setBorderPaint, read via getBorderPaint.
    private volatile Paint borderPaint;

    /// Mask paint; installed via setMaskPaint, read via getMaskPaint.
    private volatile Paint maskPaint;

    /// Grid paint; installed via setGridPaint, read via getGridPaint.
    private volatile Paint gridPaint;

    /// Handle paint; installed via setHandlePaint, read via getHandlePaint.
    private volatile Paint handlePaint;

    /**
     * Construct the controller and its layout.
     *
     * @param context  container context.
     * @param activity AppActivity root.
     */
    public CropController(Context context, AppActivity activity) {
        this.context = context;
        this.activity = activity;
        // Built after context and activity are set. getLayout returns null until this assignment
        // completes.
        this.layout = new CropLayout(context, activity, this);
    }

    /**
     * Drop bitmap references without recycling them.
     */
    public void clearImages( ) {
        // cropRect and ratioMode are kept. Until a new bitmap is set, getCroppedBitmap returns
        // null.
        this.bitmap = null;
        this.backupBitmap = null;
    }

    /**
     * Set the layout's background color.
     *
     * @param ov  packed 0xAARRGGBB color.
     */
    public void setOverlayColor(int ov) {
        this.layout.setBackgroundColor(ov);
    }

    /**
     * Install a new source bitmap. The crop rect resets to the new
     * bitmap's full extent (0,0,w,h), or empty for null, and the ratio
     * mode resets to R_ANY.
     *
     * @param bitmap  installed bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is replaced without being recycled.
        this.bitmap = bitmap;

        if (bitmap == null) {
            this.cropRect.setEmpty( );
        }
        else {
            // This is the full extent, which getCroppedBitmap answers with the source itself.
            this.cropRect.set(0, 0, bitmap.getWidth( ), bitmap.getHeight( ));
        }

        // Reset to the free-aspect mode on every new bitmap.
        this.ratioMode = AspectRatio.R_ANY;
        // ratioMode was assigned directly, not through setRatioMode, so the full-extent rect is
        // not recentred to a ratio.
        this.layout.onShow( );
    }

    /**
     * Install the border paint.
     *
     * @param p  new paint.
     */
    public void setBorderPaint(Paint p) {
        this.borderPaint = p;
    }

    /**
     * Switch the crop ratio mode. Locked modes reset the crop rect to
     * the largest centered rect of the new ratio that fits the image;
     * R_ANY changes the mode only.
     */
    void setRatioMode(AspectRatio ratioMode) {
        // Choosing the current mode again is a no-op and does not reset the rect. With no bitmap,
        // the mode still changes but the rect and view are left alone.
        if (ratioMode != this.ratioMode) {
            this.ratioMode = ratioMode;

            if (ratioMode != AspectRatio.R_ANY) {
                Bitmap bitmap = this.bitmap;

                if (bitmap != null) {
                    int width = bitmap.getWidth( );
                    int height = bitmap.getHeight( );

                    Rect crop = this.cropRect;

                    float ratio = ratioMode.getRatio( );
                    // This is the width the ratio needs at full height, so getRatio is treated
                    // here as width over height.
                    float candidate = height * ratio;

                    int newWidth;

                    int newHeight;

                    // For example, 4000x3000 at ratio 1.0: candidate 3000 fits, giving rect (500,
                    // 0, 3500, 3000). At 16/9, candidate 5333 exceeds 4000, giving 4000x2250 at
                    // (0, 375).
                    if (candidate > width) {
                        newWidth = width;
                        newHeight = Math.round(width / ratio);
                    }
                    else {
                        newWidth = Math.round(candidate);
                        newHeight = height;
                    }

                    int remX = width - newWidth;

                    // Halving by shift rounds down, so an odd remainder leaves the extra pixel on
                    // the right or bottom.
                    int insetX = remX >> 1;

                    int remY = height - newHeight;

                    int insetY = remY >> 1;

                    crop.set(insetX, insetY, insetX + newWidth, newHeight + insetY);

                    this.layout.onShow( );
                }
            }
        }
    }

    /**
     * Install the listener; null removes it.
     *
     * @param listener  the begin/end listener.
     */
    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * Release controller references. Bitmaps are recycled; the
     * listener reference is dropped without notification.
     */
    public void release( ) {
        this.layout.onDestroy( );
        this.listener = null;

        // getCroppedBitmap can return this very bitmap, so a result obtained that way is recycled
        // here too.
        if (this.bitmap != null) {
            // The guard skips recycle on a bitmap that is already recycled.
            if (!this.bitmap.isRecycled( )) {
                this.bitmap.recycle( );
            }

            this.bitmap = null;
        }

        if (this.backupBitmap != null) {
            if (!this.backupBitmap.isRecycled( )) {
                this.backupBitmap.recycle( );
            }

            this.backupBitmap = null;
        }
    }

    /**
     * Install the mask paint.
     *
     * @param p  new paint.
     */
    public void setMaskPaint(Paint p) {
        this.maskPaint = p;
    }

    /// Access the cached context.
    public Context getContext( ) {
        return this.context;
    }

    /**
     * Install the grid paint.
     *
     * @param p  new paint.
     */
    public void setGridPaint(Paint p) {
        this.gridPaint = p;
    }

    /**
     * Access the cached activity root.
     */
    public AppActivity getActivity( ) {
        return this.activity;
    }

    /**
     * Install the handle paint.
     *
     * @param p  new paint.
     */
    public void setHandlePaint(Paint p) {
        this.handlePaint = p;
    }

    /**
     * @return installed border paint.
     */
    Paint getBorderPaint( ) {
        return this.borderPaint;
    }

    /**
     * @return installed mask paint.
     */
    Paint getMaskPaint( ) {
        return this.maskPaint;
    }

    /**
     * @return installed grid paint.
     */
    Paint getGridPaint( ) {
        return this.gridPaint;
    }

    /**
     * @return installed handle paint.
     */
    Paint getHandlePaint( ) {
        return this.handlePaint;
    }

    /**
     * @return current ratio mode.
     */
    AspectRatio getRatioMode( ) {
        return this.ratioMode;
    }

    /**
     * Crop the source bitmap to the current cropRect and return the
     * result. cropRect is in bitmap-pixel coordinates.
     *
     * If cropRect is empty or matches the full bitmap size, the source
     * bitmap is returned unchanged.
     *
     * @return cropped bitmap, or `null` if no source image is installed.
     */
    public Bitmap getCroppedBitmap( ) {
        final Bitmap source = this.bitmap;

        if (source == null) {
            return null;
        }

        final Rect rect = this.cropRect;

        final int fullWidth = source.getWidth( );
        final int fullHeight = source.getHeight( );

        // A rect of the bitmap's own size that lies inside it must start at 0,0, so comparing
        // sizes is enough. An empty rect also means the whole image.
        boolean fullExtent = rect.isEmpty( ) || (fullWidth == rect.width( ) && fullHeight == rect.height( ));

        if (fullExtent) {
            return source;
        }

        // Bitmap.createBitmap throws IllegalArgumentException if the rect reaches outside the
        // source, so cropRect must stay within its bounds.
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width( ), rect.height( ));
    }

    /**
     * Read the source bitmap. Called from CropPreviewView.onDraw.
     *
     * @return installed bitmap or `null`.
     */
    Bitmap getBitmap( ) {
        return this.bitmap;
    }

    /**
     * @return the working crop rect.
     */
    Rect getCropRect( ) {
        // Returns the live rect, not a copy; writes through it change the crop directly.
        return this.cropRect;
    }

    /**
     * Repaint the layout tree via CropLayout.onShow.
     */
    void invalidateView( ) {
        // Goes through onShow, which both invalidates and refreshes the tree.
        this.layout.onShow( );
    }

    /**
     * Rotate the bitmap 90° counter-clockwise (270° clockwise), map
     * cropRect onto the rotated image and rotate the ratio mode.
     */
    void rotateCounterClockwise( ) {
        Bitmap bitmap = this.bitmap;

        if (bitmap != null) {
            int width = bitmap.getWidth( );
            int height = bitmap.getHeight( );

            Matrix matrix = new Matrix( );

            final float degrees = 270.0f;

            final float HALF = 2.0f;

            // createBitmap moves the rotated bounds back to the origin, so the result is height by
            // width whatever the pivot.
            matrix.setRotate(degrees, width / HALF, height / HALF);

            this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            Rect rect = this.cropRect;

            // Point (x, y) maps to (y, width - x). For example, in a 400x300 bitmap, rect (10, 20,
            // 110, 70) becomes (20, 290, 70, 390) in the 300x400 result.
            rect.set(rect.top, width - rect.right, rect.bottom, width - rect.left);

            this.ratioMode = this.ratioMode.rotate( );

            this.layout.onShow( );
        }
    }

    /**
     * Rotate the bitmap 90° clockwise, map cropRect onto the rotated
     * image and rotate the ratio mode.
     */
    void rotateClockwise( ) {
        Bitmap bitmap = this.bitmap;

        if (bitmap != null) {
            int width = bitmap.getWidth( );
            int height = bitmap.getHeight( );

            Matrix matrix = new Matrix( );

            final float degrees = 90.0f;

            final float HALF = 2.0f;

            matrix.setRotate(degrees, width / HALF, height / HALF);

            this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            Rect rect = this.cropRect;

            // Clockwise mapping: newLeft = height - rect.bottom,
            // newTop = rect.left, with width and height swapped.
            int newLeft = height - rect.bottom;

            int newTop = rect.left;

            // height() and width() are read before set replaces the rect, so they are the old
            // sizes, swapped. For example, in a 400x300 bitmap, rect (10, 20, 110, 70) becomes
            // (230, 10, 280, 110).
            rect.set(newLeft, newTop, newLeft + rect.height( ), newTop + rect.width( ));

            this.ratioMode = this.ratioMode.rotate( );

            this.layout.onShow( );
        }
    }

    /**
     * Flip the bitmap horizontally (mirror) and update the cropRect.
     * Under the mirror x -> width - x the updated cropRect is
     * (width - right, top, width - left, bottom).
     */
    void flipHorizontal( ) {
        Bitmap bitmap = this.bitmap;

        if (bitmap != null) {
            int width = bitmap.getWidth( );
            int height = bitmap.getHeight( );

            Matrix matrix = new Matrix( );

            matrix.preScale(-1.0f, 1.0f);

            this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            // Under the mirror x -> width - x, the [left, right] interval
            // maps to [width - right, width - left].
            Rect rect = this.cropRect;

            // For example, width 400 with left 10 and right 110 gives 290..390. ratioMode stays,
            // since a mirror keeps the rect's size.
            rect.set(width - rect.right, rect.top, width - rect.left, rect.bottom);

            this.layout.onShow( );
        }
    }

    /**
     * Flip the bitmap vertically (mirror) and update the cropRect.
     * Under the mirror y -> height - y the updated cropRect is
     * (left, height - bottom, right, height - top).
     */
    void flipVertical( ) {
        Bitmap bitmap = this.bitmap;

        if (bitmap != null) {
            int width = bitmap.getWidth( );
            int height = bitmap.getHeight( );

            Matrix matrix = new Matrix( );

            matrix.preScale(1.0f, -1.0f);

            this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            // Under the mirror y -> height - y, the [top, bottom] interval
            // maps to [height - bottom, height - top]; x coords are unchanged.
            Rect rect = this.cropRect;

            rect.set(rect.left, height - rect.bottom, rect.right, height - rect.top);

            this.layout.onShow( );
        }
    }

    /**
     * @return listener or `null`.
     */
    public CropListener getListener( ) {
        return this.listener;
    }

    /**
     * @return the root layout.
     */
    public CropLayout getLayout( ) {
        return this.layout;
    }

    /**
     * Notify the listener, if any, that a crop gesture started.
     */
    void dispatchCropStart( ) {
        // The listener is read once into a local, so a setListener(null) between the check and the
        // call cannot cause a NullPointerException.
        CropListener l = this.listener;

        if (l != null) {
            l.onCropStart(this);
        }
    }

    /**
     * Notify the listener, if any, that a crop gesture ended.
     */
    void dispatchCropEnd( ) {
        // Uses the same single read as dispatchCropStart.
        CropListener l = this.listener;

        if (l != null) {
            l.onCropEnd(this);
        }
    }
}
