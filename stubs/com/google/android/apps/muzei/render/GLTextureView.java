/* Stand-in for Muzei's GLTextureView (not served by any registry; an OpenGL renderer is not
 * rebuilt): a plain view that draws the panorama bitmap it is given, scaled to fill it. */
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here; Muzei's class extends TextureView.
 */
public class GLTextureView extends View {
    private Bitmap bitmap;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** EGL config (red, green, blue, alpha, depth, stencil bits): nothing to set up here. */
    public void a(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
