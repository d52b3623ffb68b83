/*
 * Draws one circle per banner, centred in the view, with the current dot opaque white and the rest
 * half-transparent white. setNum sets the count and asks for a new layout. setViewPager subscribes
 * to page selection, and select maps each pager position onto a dot.
 */
package com.zallarix.widget.autoscrollviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner pager, one per banner; the dot of the shown banner (the pager's
 * position modulo the count, for an endless pager) is filled.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int num;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Syncs the dot with the page already shown, since the listener only fires on later
        // selections.
        select(viewPager.getCurrentItem());
    }

    public void setNum(int num) {
        this.num = num;
        requestLayout();
        invalidate();
    }

    void select(int position) {
        // With an endless pager, position 7 and 3 banners selects dot 1. With no dots the index
        // falls back to 0, so there is no modulo by zero.
        current = num > 0 ? position % num : 0;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is num diameters plus num−1 gaps. At density 2, 3 dots give 3·12 + 2·16 = 68
        // px, plus padding.
        int width = (int) (num * 2 * radius + Math.max(0, num - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = num * 2 * radius + Math.max(0, num - 1) * gap;
        // This is the centre of the first dot, so the row stays centred in whatever width the
        // parent grants.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < num; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
