/*
 * Draws photo-upload progress as a percentage label centred in the view, a thin grey ring of fixed
 * 21 dp radius, and a thicker green arc growing clockwise from the top. onMeasure caches the
 * centre, text position and arc bounds, and onDraw only paints from them. setProgress and
 * setProgressColor trigger a repaint.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

/**
 * 发表照片的转圈进度条
 */
public class PhotoProgressBar extends View {
	private Paint circlePaint;
	private Paint textPaint;

	// 背景半径
	private static final float radius = ScreenUtil.dipToPxFloat(21);
	private static final int strokeWidthSmall = ScreenUtil.dipToPx(2);
	private static final int strokeWidthLarge = ScreenUtil.dipToPx(4);

	// 中心点
	private int centerX;
	private int centerY;

	// 文本坐标
	private float textX;
	private float textY;

	private int backgroundColor;
	private int progressColor;

	private int progress;// 进度百分比

	private Paint.FontMetrics fontMetrics;
	private Rect textBounds;
	private RectF arcBounds;

	public PhotoProgressBar(Context context) {
		super(context);
		initPaints();
	}

	public PhotoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public PhotoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	protected void initPaints() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenUtil.dipToPxTruncated(11));
		textPaint.setTextAlign(Paint.Align.CENTER);
		fontMetrics = textPaint.getFontMetrics();

		backgroundColor = Color.parseColor("#BBBBBB");
		progressColor = Color.parseColor("#06bd04");

		textPaint.setColor(backgroundColor);
		textBounds = new Rect();

		arcBounds = new RectF();
        setBackgroundResource(R.drawable.bg_picprogress);
	}

	public void setProgress(int progress) {
		// Negative values are ignored. There is no upper clamp, and from 100 up the sweep reaches
		// 360 degrees, so the arc is a full circle.
		if (progress >= 0) {
			this.progress = progress;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		centerX = getMeasuredWidth() / 2;
		centerY = getMeasuredHeight() / 2;

		textBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		textX = textBounds.centerX();
		// Baseline that centres the glyphs vertically. With height 100, top -30 and bottom 8, it
		// gives (100 - 8 + 30) / 2 = 61.
		textY = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

		arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circlePaint.setColor(backgroundColor);

		// The label is painted in the ring's grey, not in the progress colour.
		canvas.drawText(progress + "%", textX, textY, textPaint);

		circlePaint.setStrokeWidth(strokeWidthSmall);
		circlePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);

		circlePaint.setColor(progressColor);
		circlePaint.setStrokeWidth(strokeWidthLarge);
		// Starts at -90 degrees, which is 12 o'clock, and sweeps progress * 3.6 degrees; 50 gives
		// 180, half the ring.
		canvas.drawArc(arcBounds, -90, (float) (progress * 3.6), false, circlePaint);
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

}
