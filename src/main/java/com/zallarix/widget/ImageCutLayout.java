/*
 * Draws a translucent black mask over the whole view except for a centered crop box, and outlines
 * that box with a white stroke. The box starts as a square from a dimension resource and can be
 * changed with setCutSize. On the first draw it shrinks to fit the view if needed. Each draw
 * publishes the box bounds through the static cutLeft/cutRight/cutTop/cutBottom fields, so other
 * code can read the crop area. Touch events are also forwarded to an optional view set with
 * setTouchView, so a view underneath this overlay can still handle gestures.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jiajiu.yxdm.R;

/**
 * 图片裁剪
 * 
 */
public class ImageCutLayout extends View {

    /**
     * Static, so every instance shares these bounds and the most recent onDraw of any instance
     * wins; values are in this view's pixel coordinates and stay 0 until the first draw.
     */
    public static int cutLeft, cutRight, cutTop, cutBottom = 0;
    
    /**视图宽度*/
    private int viewWidth = 0;
    /**视图高度*/
    private int viewHeight = 0;
    
    /**裁剪框宽度*/
    private int cutWidth = 0;
    /**裁剪框高度*/
    private int cutHeight = 0;
    
    /**
     * Gets a copy of every touch event this overlay receives; null means events are not forwarded.
     */
    private View touchView = null;

    /**
     * Black at alpha 153 of 255, about 60% opaque, used for the four strips around the crop box.
     */
    private Paint maskPaint;
    
    private Paint borderPaint;
    
    public ImageCutLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public ImageCutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ImageCutLayout(Context context) {
        super(context);
        initPaints(context);
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    /**
     * Takes effect on the next draw; once the view size has been captured, this size is not
     * clamped to the view the way the initial size is.
     */
    public void setCutSize(int width, int height) {
        this.cutWidth = width;
        this.cutHeight = height;
        this.invalidate();
    }
        
    /**
     * The crop box starts square at the resource size; the view size is reset to 0 so onDraw reads
     * the real size on its first pass.
     */
    private void initPaints(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.cut_image_layout_square_width);
        cutWidth = cutHeight = size;
        viewHeight = viewWidth = 0;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(153);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAlpha(255);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchView sees the event before this view's own handling, and its return value is
        // ignored.
        if (this.touchView != null) {
            this.touchView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Reads the view size once; after both values are positive they are not read again.
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            // If either side of the box is larger than the view, the box becomes a square of the
            // smaller view side, e.g. a 600x600 box in a 480x800 view becomes 480x480.
            if (cutWidth > viewWidth || cutHeight > viewHeight) {
                cutWidth = cutHeight = Math.min(viewWidth, viewHeight);
            }
        }
        // Centers the box: a 480x800 view with a 400x400 box gives l=40, r=440, t=200, b=600.
        int l = (viewWidth - cutWidth) / 2;
        int r = l + cutWidth;
        int w = viewWidth;
        int t = (viewHeight - cutHeight) / 2;
        int b = t + cutHeight;
        int h = viewHeight;
        cutLeft = l; cutRight = r; cutTop = t; cutBottom = b; 
        // The strips above and below span the full width, and the left and right pieces only cover
        // t to b, so the strips do not overlap and the box stays unmasked.
        canvas.drawRect(0, 0, w, t, maskPaint);
        canvas.drawRect(0, b, w, h, maskPaint);
        canvas.drawRect(0, t, l, b, maskPaint);
        canvas.drawRect(r, t, w, b, maskPaint);
        // Inset by the stroke width (2px) on every side so the outline is drawn inside the box.
        canvas.drawRect(l + borderPaint.getStrokeWidth(), t + borderPaint.getStrokeWidth(),
                r - borderPaint.getStrokeWidth(), b - borderPaint.getStrokeWidth(), borderPaint);
        super.onDraw(canvas);
    }
}
