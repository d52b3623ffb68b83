/*
 * Draws the current image cropped into a circle, with an optional solid fill behind it and an
 * optional ring border around it. Every image setter and geometry setter funnels into updateBitmap
 * or updateShader. Those methods turn the drawable into a Bitmap, wrap it in a BitmapShader, and
 * work out the square border and image rectangles and their radii from the view size and padding.
 * updateShaderMatrix then center-crops the bitmap into the image circle, and onDraw paints fill,
 * image, border and press overlay in that order. When the press effect is enabled, touches go
 * through a GestureDetector instead of the superclass.
 */
package com.zallarix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zallarix.widget.tint.TintImageView;
import com.jiajiu.library.R;

public class CircleImageView extends TintImageView implements GestureDetector.OnGestureListener {

    /**
     * The only scale type this view accepts or reports; updateShaderMatrix always center-crops
     * itself, whatever the superclass holds.
     */
    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * This field has no initializer, so a value set while the superclass constructor runs survives
     * into setup(), which then replays the deferred updateShader.
     */
    private boolean pendingSetup;
    private boolean disableCircularTransformation;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Radius of the image circle, derived from imageRect in updateShader; borderRadius is the
     * radius of the stroke's centre line around borderRect.
     */
    private float imageRadius = 0.0F;

    private float borderRadius;

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int fillColor = Color.TRANSPARENT;

    private ColorFilter colorFilter;

    private boolean ready;

    private boolean borderOverlay;

    /**
     * Set between showPressed and hidePressed; onDraw adds the dark overlay only while this and
     * pressEffectEnabled are both true.
     */
    private boolean pressed = false;
    private boolean pressEffectEnabled = false;
    private GestureDetector gestureDetector;
    private OnClickListener onClickListener;
    private TextView textView;
    /**
     * Alpha out of 255 for the black press overlay, so it darkens the circle to roughly half.
     */
    private int pressAlpha = 120;


    public CircleImageView(Context context) {
        this(context, null);
    }


    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        // 0: border width, 1: border color, 2: border overlay, 3: fill color
        borderWidth = a.getDimensionPixelSize(0, 0);
        borderColor = a.getColor(1, Color.BLACK);
        borderOverlay = a.getBoolean(2, false);
        fillColor = a.getColor(3, Color.TRANSPARENT);
        a.recycle();
        setup();
    }

    /**
     * Runs at the end of the constructor. Until ready is true, updateShader only records
     * pendingSetup, because calls made from the superclass constructor come before this class's
     * fields are initialized.
     */
    private void setup() {
        setScaleType(defaultScaleType);
        ready = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
        // The detector is only consulted by onTouchEvent when the press effect is enabled.
        gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any scale type other than CENTER_CROP throws, and super is never called, so the
        // superclass keeps its own scale type.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only true is rejected; false is accepted and ignored.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the transformation disabled the superclass draws the drawable as usual. Otherwise
        // nothing is drawn until updateShader has a bitmap.
        if (this.disableCircularTransformation) {
            super.onDraw(canvas);
        } else if (bitmap != null) {
            if (fillColor != Color.TRANSPARENT) {
                canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, fillPaint);
            }
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, imagePaint);
            if (borderWidth > 0) {
                canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
            }
            // 开启按下效果
            if (pressed && pressEffectEnabled) {
                // The overlay uses the border circle, so it also covers the ring.
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setAlpha(pressAlpha);
                canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, paint);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes are what first give updateShader a non-zero width, so the geometry is
        // computed here after layout.
        updateShader();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // Only the paint color changes, so a redraw is enough; border width and overlay change
        // geometry and go through updateShader instead.
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            borderPaint.setColor(this.borderColor);
            invalidate();
        }
    }

    @Deprecated
    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(ContextCompat.getColor(getContext(), borderColorRes));
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        if (fillColor != this.fillColor) {
            this.fillColor = fillColor;
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    @Deprecated
    public void setFillColorResource(int fillColorRes) {
        setFillColor(ContextCompat.getColor(getContext(), fillColorRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            updateShader();
        }
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay != this.borderOverlay) {
            this.borderOverlay = borderOverlay;
            updateShader();
        }
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.disableCircularTransformation != disableCircularTransformation) {
            this.disableCircularTransformation = disableCircularTransformation;
            // Rebuilds the bitmap because updateBitmap drops it while the transformation is
            // disabled.
            updateBitmap();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter reconverts the new drawable; getDrawable() returns what the superclass
        // now holds.
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }


    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compared by reference, so passing the same filter object again does nothing.
        if (cf != colorFilter) {
            colorFilter = cf;
            updateColorFilter();
            invalidate();
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    private void updateColorFilter() {
        // imagePaint is null only if this runs from the superclass constructor, before this
        // class's field initializers have run.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Returns a bitmap for the drawable, or null when there is none or rendering fails, in which
     * case onDraw draws nothing.
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly, without rendering.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap = null;

            if (drawable instanceof ColorDrawable) {
                // A solid color looks the same at any size once the shader stretches it, so a 2x2
                // bitmap is enough.
                bitmap = Bitmap.createBitmap(2, 2, defaultBitmapConfig);
            } else {
                // Drawables without an intrinsic size report -1, and createBitmap throws for sizes
                // of zero or less; the catch below turns that into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), defaultBitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When disabled, the bitmap is cleared so that a later re-enable rebuilds it from the current
     * drawable.
     */
    private void updateBitmap() {

        if (disableCircularTransformation) {
            bitmap = null;
        } else {
            bitmap = toBitmap(getDrawable());
        }

        updateShader();
    }

    private void updateShader() {

        // Deferred until setup() runs; setup then calls this method again.
        if (!ready) {
            pendingSetup = true;
            return;
        }
        // Only skipped when both sides are zero, i.e. before the first layout; onSizeChanged calls
        // back once there is a size.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Still invalidates so that a removed image stops being drawn.
        if (bitmap == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(getSquareBounds());
        // Stroke is centred on the path, so half the width is taken off the radius to keep the
        // outer edge inside the square. Example: a 100px square with border 4 gives radius 48, and
        // the stroke covers 46 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0F, (borderRect.width() - borderWidth) / 2.0F);

        imageRect.set(borderRect);
        if ((!borderOverlay) && (borderWidth > 0)) {
            // Insetting by one pixel less than the border lets the image run under the stroke's
            // inner edge. In the example, the 100px square shrinks to 94px, giving imageRadius 47
            // against the stroke's inner edge at 46.
            imageRect.inset(borderWidth - 1.0F, borderWidth - 1.0F);
        }
        imageRadius = Math.min(imageRect.height() / 2.0F, imageRect.width() / 2.0F);

        updateColorFilter();
        // Needs the new shader, the bitmap size and imageRect set above, so it must come after
        // them.
        updateShaderMatrix();

        invalidate();
    }

    private RectF getSquareBounds() {
        // Returns the largest square that fits inside the padding, centred on the free axis.
        // Example: a 200x100 view with no padding gives side 100, left 50, top 0.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - sideLength) / 2.0F;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2.0F;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    private void updateShaderMatrix() {
        float dx = 0.0F;
        float dy = 0.0F;

        // Passing null resets the matrix to identity before the new scale and translation.
        shaderMatrix.set(null);
        float scale;
        // Cross-multiplied aspect test: true when the bitmap is wider than imageRect. Its height
        // is then scaled to fit and it is centred horizontally (dx is zero or negative); otherwise
        // the width fits and dy centres it vertically.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5F;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5F;
        }
        shaderMatrix.setScale(scale, scale);
        // The int cast snaps the centring offset to whole pixels, then imageRect's origin moves
        // the bitmap into the padded square.
        shaderMatrix.postTranslate((int) (dx + 0.5F) + imageRect.left, (int) (dy + 0.5F) + imageRect.top);

        shader.setLocalMatrix(shaderMatrix);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without the press effect, touch handling and clicks stay with the superclass.
        if (!pressEffectEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Clears the press state on release or cancel, even when the detector raises no tap.
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP) {
                hidePressed();
            }

            ViewParent parent = getParent();
            // The same event is also handed to the parent's onTouchEvent, so the parent sees these
            // touches as well.
            if (parent != null) {
                ((ViewGroup) parent).onTouchEvent(event);
            }
            // super.onTouchEvent is skipped here, so clicks and long clicks come only from
            // onSingleTapUp and onLongPress.
            return gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept in a field as well as in the superclass; no code shown here reads it back.
        onClickListener = l;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }


    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true makes the detector keep receiving the gesture, so tap-up and long-press
        // can fire.
        showPressed();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        hidePressed();
        // Clears the overlay first, then runs the registered click listener through performClick.
        performClick();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event0, MotionEvent event1, float x, float y) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent event0, MotionEvent event1, float x, float y) {
        return false;
    }

    public void setPressEffectEnabled(boolean pressEffectEnabled) {
        this.pressEffectEnabled = pressEffectEnabled;
    }

    public void showPressed() {
        // Does nothing unless the press effect is enabled. The linked TextView, if set, mirrors
        // the pressed state.
        if (pressEffectEnabled) {
            if (textView != null) {
                textView.setPressed(true);
            }
            pressed = true;
            Drawable drawable = this.getDrawable();
            if (drawable == null) {
                drawable = this.getBackground();
            }
            if (drawable != null) {
                // The gray multiply tints the drawable, but in circular mode onDraw paints from
                // the bitmap shader, so this tint only shows when the superclass draws the
                // drawable or background.
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            invalidate();
        }
    }

    public void hidePressed() {
        if (pressEffectEnabled) {
            if (textView != null) {
                textView.setPressed(false);
            }
            pressed = false;
            Drawable drawable = this.getDrawable();
            if (drawable == null) {
                drawable = this.getBackground();
            }
            if (drawable != null) {
                // Removes any color filter on the drawable, not only the gray one set by
                // showPressed.
                drawable.clearColorFilter();
            }
            invalidate();
        }
    }
}
