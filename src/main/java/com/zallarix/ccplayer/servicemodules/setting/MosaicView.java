/*
 * Each stroke is a path plus its own paint, kept at the same index in two parallel lists. onDraw
 * fits the bitmap into the view and keeps the inverse matrix, and onTouchEvent uses it to map the
 * finger into bitmap coordinates. Each paint is a coloured line, or the mosaic pattern that
 * setBitmap builds. A listener hears when drawing starts and ends.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a screenshot, fitted to the view, on which the finger draws pen lines or mosaic. Strokes
 * are kept in bitmap coordinates, so undo removes the last one and save writes the picture with
 * its strokes, at the bitmap's own size, to the out path.
 */
public class MosaicView extends View {

    /**
     * LINE draws in the stroke colour. DRAWABLE paints with the mosaic pattern, or falls back to a
     * line when no mosaic exists.
     */
    public enum Effect {
        LINE, DRAWABLE
    }

    public interface OnMosaicEventListener {
        /** 0 while a finger draws, 1 when it is lifted. */
        void onToolSelected(int newTool);

        void onPointerCountChanged(int pointerCount);
    }

    /**
     * Shrink factor of the mosaic: a 1080-pixel-wide bitmap shrinks to 67 pixels, so each block
     * comes back about 16 pixels wide.
     */
    private static final int MOSAIC_BLOCK = 16;

    private Bitmap bitmap;
    private Bitmap mosaic;
    private String outPath;
    private Effect effect = Effect.LINE;
    private int strokeColor = Color.RED;
    private OnMosaicEventListener listener;
    /**
     * Index i of paths and of paints together form one stroke, so both lists grow and shrink in
     * step.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * toView maps bitmap to view coordinates; toBitmap, its inverse, is refreshed in each onDraw
     * and maps touches back.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        mosaic = null;
        // max(1, ...) keeps a side under 16 pixels from shrinking to zero.
        if (bitmap != null) {
            // A block of the picture shrunk and stretched back gives the mosaic pattern.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / MOSAIC_BLOCK),
                    Math.max(1, bitmap.getHeight() / MOSAIC_BLOCK), false);
            // Scaling back without filtering keeps each small pixel as a solid square block.
            mosaic = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        }
        // Strokes belong to the old picture's coordinates, so they are dropped.
        paths.clear();
        paints.clear();
        invalidate();
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setClickStateListener(OnMosaicEventListener listener) {
        this.listener = listener;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    /**
     * Writes the picture with its strokes to the out path; false when there is nothing to write
     * or the file cannot be written.
     */
    public boolean save() {
        if (bitmap == null || outPath == null) {
            return false;
        }
        // No view matrix here: the picture and strokes are drawn one to one into a new ARGB copy,
        // leaving the shown bitmap unchanged.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        try (FileOutputStream stream = new FileOutputStream(outPath)) {
            // JPEG at quality 90; compress's result is returned, and try-with-resources closes the
            // stream either way.
            return out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return false;
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (effect == Effect.DRAWABLE && mosaic != null) {
            paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(bitmap.getWidth() / 12f);
        } else {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(bitmap.getWidth() / 100f + 2);
        }
        return paint;
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the picture: a 1000x2000 bitmap in a 500x500
        // view scales by 0.25 to 250x500, offset 125 pixels across.
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Refreshing the inverse here makes touch mapping follow the last drawn layout.
        toView.invert(toBitmap);
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap the touch is not claimed, so the gesture goes to other views.
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Points move into bitmap coordinates, so strokes stay aligned with the picture at any
        // view size.
        toBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Path path = new Path();
                path.moveTo(point[0], point[1]);
                paths.add(path);
                paints.add(newPaint());
                if (listener != null) {
                    listener.onToolSelected(0);
                    listener.onPointerCountChanged(event.getPointerCount());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Extends the stroke begun by the latest DOWN, using the first pointer's position.
                paths.get(paths.size() - 1).lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end of a gesture reports zero pointers and then tool 1, the reverse of the
                // order used on DOWN.
                if (listener != null) {
                    listener.onPointerCountChanged(0);
                    listener.onToolSelected(1);
                }
                break;
            default:
                break;
        }
        // Each handled event redraws and is consumed, so the view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }
}
