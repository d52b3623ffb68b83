/*
 * Draws a fixed set of star bitmaps and keeps a twinkle animation running. Construction builds one
 * Star per row of starParams, then starts a one-second 0→255→0 animator whose frames go to
 * StarAlphaUpdater. onDraw paints each star with its own scale and alpha. The animator is
 * cancelled on detach and started again on reattach.
 */
package com.zallarix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现首页闪星效果的视图
 */
public class ShiningStar extends View {

    //存储星星的属性值 xy坐标 及其大小
    private static final int[][] starParams = {
            {230, 0, 90},
            {240, 30, 60},
            {30, 200, 100},

            {80, 80, 66},
            {100, 100, 40},
            {160, 80, 80},

            {240, 160, 100},
            {120, 240, 120},
            {360, 480, 66},

            {600, 600, 120},
            {720, 500, 120},
            {360, 100, 66},

            {600, 160, 120},
            {720, 240, 120},
            {860, 80, 80}
    };

    /**
     * One drawable star. Each starParams row is {left, top, size} in raw canvas pixels, not scaled
     * for density. bounds is the square target rect built from those values, and scale and alpha
     * start at 1 and 255.
     */
    class Star {
        int left;
        int top;
        int size;
        float scale;
        float alpha;
        Rect bounds;
    }

    /**
     * Filled once during construction and walked in order on every draw.
     */
    List<Star> stars = new ArrayList<Star>();

    private Bitmap starBitmap = null;

    private Paint starPaint = null;

    private ValueAnimator twinkleAnimator = null;

    public ShiningStar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ShiningStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShiningStar(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(starBitmap != null){
            for(int i = 0; i < stars.size(); i ++){
                Star isv = stars.get(i);
                canvas.save();

                // Scaling is about the star's centre, using integer half of size. For example, the
                // {230, 0, 90} star has bounds 230,0–320,90 and pivot 275,45, so it grows in
                // place. save and restore keep one star's scale off the next.
                canvas.scale(isv.scale, isv.scale, isv.left + isv.size / 2, isv.top + isv.size / 2);
                // The per-star float alpha is truncated to the paint's integer alpha.
                starPaint.setAlpha((int) stars.get(i).alpha);
                // A null source rect draws the whole bitmap stretched into the square bounds.
                canvas.drawBitmap(starBitmap, null, isv.bounds, starPaint);
                canvas.restore();
            }
        }
    }

    private void init(){
        createStars();
        startTwinkle();
    }

    private void createStars(){
        for(int i = 0; i < starParams.length; i ++){
            Star isv = new Star();
            isv.left = starParams[i][0];
            isv.top = starParams[i][1];
            isv.size = starParams[i][2];
            isv.scale = 1;
            isv.alpha = 255;

            isv.bounds = new Rect(isv.left, isv.top, isv.left + isv.size, isv.top + isv.size);
            stars.add(isv);
        }
    }

    /**
     * 加载Bitmap资源 然后使用ValueAnimator执行闪烁动画
     */
    private void startTwinkle(){
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.found_star);
        starPaint = new Paint();
        starPaint.setAlpha(255);
        // Values run linearly from 0 to 255 and back over 1000 ms, which is half a second up and
        // half down, repeating without end.
        ValueAnimator va = ValueAnimator.ofFloat(0, 255, 0);
        va.setInterpolator(new LinearInterpolator());
        va.setDuration(1000);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.addUpdateListener(new StarAlphaUpdater(this));
        // The animator starts before the view is attached; onAttachedToWindow starts it again only
        // if a detach has cancelled it.
        va.start();
        twinkleAnimator = va;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (twinkleAnimator != null && !twinkleAnimator.isStarted()) {
            twinkleAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (twinkleAnimator != null) {
            // Cancelling on detach stops the infinite animator from running frames for a view that
            // is off screen.
            twinkleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
