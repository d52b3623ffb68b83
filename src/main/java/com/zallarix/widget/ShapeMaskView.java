/*
 * Draws the image clipped to the alpha of an optional mask drawable; without a mask it draws as a
 * plain ImageView. setShapeMask only stores the drawable, so a new mask appears on the next draw.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeMaskView extends ImageView {

	/**
	 * One paint is shared by every instance. SRC_IN keeps source pixels only where the destination
	 * layer already has alpha.
	 */
	private static final Paint maskPaint = createMaskPaint();

	private static Paint createMaskPaint() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		return p;
	}

	protected Drawable shapeMask;

	public ShapeMaskView(Context context) {
		super(context);
	}

	public ShapeMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShapeMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        if (shapeMask != null) {
        	int w = getWidth();
        	int h = getHeight();
        	// The first layer receives the mask, stretched to the view's full size.
        	canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        	shapeMask.setBounds(0,0,w,h);
			shapeMask.draw(canvas);
			// This second layer is composited back with SRC_IN. On the first restore, the image
			// survives only where the mask has alpha; the second restore puts the result on the
			// canvas. The two restores must match the two saveLayer calls.
			canvas.saveLayer(0, 0, w, h, maskPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			super.onDraw(canvas);
			canvas.restore();
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
    }

	@Override
	public boolean isOpaque() {
		// Pixels outside the mask are transparent, so the view never reports itself as opaque.
		return false;
	}

	public void setShapeMask(Drawable shapeMask) {
		this.shapeMask = shapeMask;
	}

}
