/*
 * Draws a bitmap scaled to cover a target size, centred horizontally and clipped to rounded
 * corners, with an optional border, blur and pressed feedback. onDraw gets the fit scale and
 * offset from computeOffsets, builds a BitmapShader whose matrix applies them, and fills a rounded
 * rect with that shader. setImageBitmap first passes the bitmap through applyBlur, which may show
 * a placeholder until a background blur finishes. With touch feedback on, touches go to a
 * GestureDetector whose callbacks drive showPressed, hidePressed and the click calls.
 */
package com.zallarix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 缩放图片的显示方式：按较大比例等比缩放以填满控件
 */
public class ScaleImageView extends BaseImageView implements GestureDetector.OnGestureListener {

    /**
     * Fit scale and centring offsets written by computeOffsets, which onDraw calls before each
     * custom draw.
     */
    private float scale;
    private float offsetX;
    private float offsetY;
    /**
     * Size the image is fitted to; 0 means onDraw takes the view size instead. The matching fixed
     * size forces the measured size when both of its values are nonzero.
     */
    private int targetWidth;
    private int fixedWidth;
    private int targetHeight;
    private int fixedHeight;
    private Paint bitmapPaint = new Paint();
    private Matrix shaderMatrix = new Matrix();
    private float cornerRadius = 10.0f;
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;
    private boolean pressed = false;
    private boolean touchFeedbackEnabled = false;
    /**
     * Alpha, out of 255, of the black overlay drawn while pressed.
     */
    private int pressedAlpha = 120;
    private android.view.View.OnClickListener clickListener;
    private boolean needSendEventBus;
    private boolean needBlur;
    /**
     * Decoded once per view and shown in place of the image while a blur is pending.
     */
    private Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lose_img);
    /**
     * Built before the view has a size; onDraw sets its right and bottom before each use.
     */
    RectF viewRect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
    Paint borderPaint = new Paint();
    RectF destRect = new RectF();
    RectF sourceRect = new RectF();

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, this);
    }

    public ScaleImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
    }

    public void setNeedSendEventBus(boolean needSendEventBus) {
        this.needSendEventBus = needSendEventBus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both fixed sizes must be nonzero to override what the superclass measured.
        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        }
    }

    /**
     * Sets the fit target and the fixed measured size together. Layout params change only when
     * they exist and both sizes are nonzero. Passing 0 makes onDraw fall back to the view size.
     */
    public void setTargetSize(int width, int height) {
        this.targetWidth = this.fixedWidth = width;
        this.targetHeight = this.fixedHeight = height;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            if (width != 0 && height != 0) {
                params.width = width;
                params.height = height;
                setLayoutParams(params);
            }
        }

        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        }
        invalidate();
    }

    public void setIsNeedBlur(boolean isNeedBlur) {
        this.needBlur = isNeedBlur;
    }

    /**
     * With blur off, the bitmap is returned unchanged. With blur on, a tag under R.string.tag
     * gives a cache key of the tag plus "_blur". A hit in ImageLoader's memory cache is returned
     * at once. A miss hands the bitmap to blurImageView on a task from AppContext.executeTask and
     * returns the placeholder in the meantime.
     */
    private Bitmap applyBlur(Bitmap bitmap) {
        if (needBlur) {


            // A missing tag leaves the key null, so no cached blur is looked up.
            String key = getTag(R.string.tag) != null ? getTag(R.string.tag).toString() + "_blur" : null;
            Bitmap blurBitmap = null;
            if (getTag(R.string.tag) != null) {
                blurBitmap = ImageLoader.getInstance().getMemoryCache().get(key);
            }

            if (blurBitmap == null) {
                // An effectively final copy for the Runnable, because the bitmap parameter is
                // reassigned below.
                Bitmap finalBitmap = bitmap;
                AppContext.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(key)) {
                            blurImageView(finalBitmap, ScaleImageView.this, key, MainThread.getInstance());
                        } else {
                            blurImageView(finalBitmap, ScaleImageView.this, null, MainThread.getInstance());
                        }

                    }
                });
                bitmap = placeholderBitmap;
            } else {
                bitmap = blurBitmap;
            }
        }
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        bitmap = applyBlur(bitmap);
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each case the custom drawing can't handle falls back to plain ImageView drawing: size
        // adjustment off, no target size, a non-bitmap drawable, or an empty bitmap.
        if (!adjustSizeEnabled) {
            super.onDraw(canvas);
            return;
        }
        // Once filled from the view size, these stay set until setTargetSize runs again, so later
        // size changes of the view don't update them.
        if (targetWidth == 0) {
            targetWidth = getWidth();
        }
        if (targetHeight == 0) {
            targetHeight = getHeight();
        }

        if (targetWidth == 0 || targetHeight == 0) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (sourceBitmap == null
                || sourceBitmap.getWidth() == 0
                || sourceBitmap.getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        computeOffsets(sourceBitmap);

        int saveCount = canvas.getSaveCount();

        // The border is the whole view filled as a rounded rect in borderColor, with the image
        // drawn on top of it, inset by borderWidth.
        if (borderWidth > 0) {
            viewRect.right = getWidth();
            viewRect.bottom = getHeight();
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(viewRect, cornerRadius, cornerRadius, borderPaint);
            destRect.set(borderWidth, borderWidth, targetWidth - borderWidth, targetHeight - borderWidth);
        } else {
            destRect.set(0, 0, targetWidth, targetHeight);
        }

        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix.reset();

        // With a border, the matrix first maps the full target rect onto the inset rect; the scale
        // and shift below are applied after that mapping.
        if (borderWidth > 0) {
            sourceRect.set(0, 0, targetWidth, targetHeight);
            shaderMatrix.setRectToRect(sourceRect, destRect, Matrix.ScaleToFit.FILL);
        }
        shaderMatrix.postScale(scale, scale);

        // 根据图片的中心取值
        float offsetX = -this.offsetX;
        // The vertical shift is zero, so when the scaled image is taller than the target, its top
        // part is the part shown.
        int offsetY = 0;
        shaderMatrix.postTranslate(offsetX, offsetY);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.reset();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);
        // The shader paints only inside this rounded rect, which clips the image to the corner
        // radius.
        canvas.drawRoundRect(destRect, cornerRadius, cornerRadius, bitmapPaint);
        canvas.restoreToCount(saveCount);
        // Only when touch feedback is enabled does the pressed state add a black overlay at
        // pressedAlpha over the image area.
        if (pressed && touchFeedbackEnabled) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAlpha(pressedAlpha);
            canvas.drawRoundRect(destRect, cornerRadius, cornerRadius, paint);
        }
    }

    public void computeOffsets(Bitmap sourceBitmap) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        try {
            float bitmapWidth = sourceBitmap.getWidth();
            float bitmapHeight = sourceBitmap.getHeight();

            scale = computeFitScale(bitmapWidth, bitmapHeight);
            offsetX = 0;
            offsetY = 0;

            float realWidth = bitmapWidth * scale;
            float realHeight = bitmapHeight * scale;
            // Half of the overflow is stored as the offset. Example: a 300x200 target and a
            // 600x300 bitmap give a scale of 0.667 and a scaled size of 400x200, so offsetX is 50
            // and the middle 300 columns show.
            if (realWidth > targetWidth) {
                offsetX = (realWidth - targetWidth) * 1f / 2f;
            }

            if (realHeight > targetHeight) {
                offsetY = (realHeight - targetHeight) / 2;
            }
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    public float computeFitScale(float bitmapWidth, float bitmapHeight) {
        float scale = 1;
        try {
            // Taking the larger ratio makes the scaled image cover the target on both axes: one
            // side matches exactly and the other overflows.
            scale = Math.max(targetWidth * 1.0f / bitmapWidth, targetHeight * 1.0f / bitmapHeight);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return scale;
    }

    /**
     * Treats the int as a dimension resource id; when no such resource exists, the int itself is
     * used as the radius in pixels.
     */
    public void setCornerRadius(int radiusId) {
        try {
            this.cornerRadius = getResources().getDimension(radiusId);
        } catch (Resources.NotFoundException e) {
            this.cornerRadius = radiusId;
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /**
     * The int must be a dimension resource id; getDimension throws Resources.NotFoundException for
     * any other value, and this overload does not catch it.
     */
    public void setBorderWidth(int bidWidthId) {
        setBorderWidth(getResources().getDimension(bidWidthId));
    }

    public void setBorderWidth(float widthPixel) {
        // Truncates to whole pixels and redraws only when the value changes; for example, 2.7
        // becomes 2.
        if (borderWidth != (int) widthPixel) {
            borderWidth = (int) widthPixel;
            invalidate();
        }
    }

    boolean adjustSizeEnabled = true;

    public void setAdjustSize(boolean enabled) {
        adjustSizeEnabled = enabled;
    }


    private TextView pressedView;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch feedback off, touches get default ImageView handling and the gesture detector
        // is not used.
        if (!touchFeedbackEnabled) {
            return super.onTouchEvent(event);
        }

        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            hidePressed();
        }
        // The event also goes to the parent's onTouchEvent, so the parent sees the same stream;
        // the parent must be a ViewGroup for this cast.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).onTouchEvent(event);
        }
        // Clicks come from the gesture detector: onSingleTapUp calls performClick and onLongPress
        // calls performLongClick.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    public void setTextView(TextView view) {
        pressedView = view;
    }

    /**
     * Tints the drawable gray with MULTIPLY, or the background when there is no drawable. It also
     * marks the linked TextView pressed and sets the flag for the overlay in onDraw. hidePressed
     * undoes all three, and both act only while touch feedback is enabled.
     */
    public void showPressed() {
        if (touchFeedbackEnabled) {
            if (pressedView != null) {
                pressedView.setPressed(true);
            }
            pressed = true;
            Drawable div = this.getDrawable();
            if (div == null) {
                div = this.getBackground();
            }
            if (div != null) {
                div.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            invalidate();
        }
    }

    public void hidePressed() {
        if (touchFeedbackEnabled) {
            if (pressedView != null) {
                pressedView.setPressed(false);
            }
            pressed = false;
            Drawable div = this.getDrawable();
            if (div == null) {
                div = this.getBackground();
            }
            if (div != null) {
                div.clearColorFilter();
            }
            invalidate();
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector claim the down event, so this view keeps receiving the
        // rest of the gesture.
        showPressed();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        hidePressed();
        performClick();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setTouchFeedbackEnabled(boolean enabled) {
        touchFeedbackEnabled = enabled;
    }
}
