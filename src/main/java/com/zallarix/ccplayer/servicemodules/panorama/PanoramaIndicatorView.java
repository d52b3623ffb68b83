/*
 * Square view that draws one indicator bitmap rotated about its centre. setIndicatorSize decodes
 * and scales the bitmap once, and setRotationAngle stores the angle and redraws. The centre comes
 * from the size passed in, not from the view's measured size.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jiajiu.yxdm.R;

public class PanoramaIndicatorView extends View {

    /**
     * Degrees, handed straight to Canvas.rotate, which turns clockwise.
     */
    private float rotationAngle;
    private Bitmap indicatorBitmap;
    int size;
    RectF bounds = new RectF();
    Matrix matrix = new Matrix();
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public PanoramaIndicatorView(Context context) {
        super(context);
    }

    public PanoramaIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorSize(int size) {
        // Only the first call takes effect. Later calls with another size are ignored because the
        // bitmap is already decoded.
        if (indicatorBitmap != null) {
            return;
        }
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_panorama_indicator);
        this.size = size;
        // Example: a 96x96 resource with size 48 gives sx = sy = 0.5 and a 48x48 copy. Only the
        // width is compared, but each axis is scaled to size, so a non-square source ends up size
        // by size.
        if (indicatorBitmap != null && indicatorBitmap.getWidth() != this.size) {
            float sx = 1.0f * this.size / indicatorBitmap.getWidth();
            float sy = 1.0f * this.size / indicatorBitmap.getHeight();
            matrix.setScale(sx, sy);
            Bitmap result = Bitmap.createBitmap(indicatorBitmap, 0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight(), matrix, false);
            // createBitmap can return the source itself, and recycling it in that case would leave
            // nothing to draw.
            if (indicatorBitmap != result) {
                // the scaled copy replaces the source bitmap
                indicatorBitmap.recycle();
            }
            indicatorBitmap = result;
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorBitmap != null) {
            canvas.save();
            // Save and restore keep the rotation from affecting anything drawn later on this
            // canvas.
            canvas.rotate(rotationAngle, getCenterX(), getCenterY());
            // The bounds equal the bitmap's own size, centred on the centre point, so drawBitmap
            // does no further scaling.
            bounds.set(getCenterX() - indicatorBitmap.getWidth() / 2.0f,
                    getCenterY() - indicatorBitmap.getHeight() / 2.0f,
                    getCenterX() + indicatorBitmap.getWidth() / 2.0f,
                    getCenterY() + indicatorBitmap.getHeight() / 2.0f);
            canvas.drawBitmap(indicatorBitmap, null, bounds, paint);
            canvas.restore();
        }
    }

    public float getCenterX() {
        // This is integer division, so an odd size of 45 gives 22.0.
        return this.size / 2;
    }

    public float getCenterY() {
        return this.size / 2;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }
}
