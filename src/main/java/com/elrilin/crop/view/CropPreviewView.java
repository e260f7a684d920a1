package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

/**
 * CropPreviewView draws the controller's bitmap, centered and scaled
 * down to fit inside a 32dp margin, through a paint that multiplies
 * it with a grey tint.
 */
class CropPreviewView
        extends BaseView
{
    private static final int MARGIN = 32;

    private final int padding;

    private final Paint bitmapPaint;

    /**
     * Both rects are reused on every draw, so onDraw allocates no Rect.
     */
    private final Rect sourceRect = new Rect( );

    private final Rect destRect = new Rect( );

    private final CropController controller;

    private float scale = 1.0f;

    /// Construct the preview.
    ///
    /// @param context     Activity context.
    /// @param appActivity AppActivity root.
    /// @param controller  owning CropController.
    CropPreviewView(Context context, AppActivity appActivity, CropController controller)
    {
        super(context, appActivity);

        this.controller = controller;
        // 32dp in pixels, kept clear on each side.
        this.padding = Math.round(MARGIN * this.getDensity( ));

        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setStyle(Paint.Style.FILL);
        // MULTIPLY with 0x70 per colour channel scales each channel to 112/255 of its value, about
        // 44%. The 0xFF alpha leaves the bitmap's alpha as it is.
        this.bitmapPaint.setColorFilter(new PorterDuffColorFilter(0xFF707070, PorterDuff.Mode.MULTIPLY));
    }

    /// Repaint, then forward to BaseView.onShow.
    @Override public void onShow( )
    {
        invalidate( );
        super.onShow( );
    }

    @Override protected String getLogTag( )
    {
        return "IP";
    }

    /// Paint the bitmap centered in the view, scaled down (never up)
    /// to fit inside the padding.
    @Override protected void onDraw(Canvas canvas)
    {
        Bitmap bitmap = this.controller.getBitmap( );

        if (bitmap != null)
        {
            int padding = this.padding;

            int viewWidth = getWidth( );

            int viewHeight = getHeight( );

            int bitmapWidth = bitmap.getWidth( );

            int bitmapHeight = bitmap.getHeight( );

            int contentWidth = viewWidth - (2 * padding);

            int contentHeight = viewHeight - (2 * padding);

            float scaleWidth = ((float) Math.min(bitmapWidth, contentWidth)) / bitmapWidth;

            float scaleHeight = ((float) Math.min(bitmapHeight, contentHeight)) / bitmapHeight;

            // For example, a 2000x1000 bitmap in a 1080x1000 view with padding 64 gives content
            // 952x872 and factors 0.476 and 0.872. Scale is 0.476, so the bitmap is drawn 952x476
            // at (64, 262).
            float scale = Math.min(1.0f, Math.min(scaleWidth, scaleHeight));

            int width = Math.round(bitmapWidth * scale);

            int height = Math.round(scale * bitmapHeight);

            // Shifting right by one halves the leftover space, which centres the bitmap.
            int left = (viewWidth - width) >> 1;

            int top = (viewHeight - height) >> 1;

            Rect source = this.sourceRect;
            Rect dest = this.destRect;

            source.set(0, 0, bitmapWidth, bitmapHeight);

            dest.set(left, top, left + width, height + top);

            canvas.drawBitmap(bitmap, source, dest, this.bitmapPaint);
        }
    }
}
