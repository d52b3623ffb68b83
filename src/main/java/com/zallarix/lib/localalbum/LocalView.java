/*
 * A ViewGroup that draws an image filling its fixed size, with a 32dp square badge in the
 * top-right corner. It uses the default measurement until viewWidth or viewHeight is non-zero, and
 * from then on reports exactly that size. setData hands the URL, passed through keepUrl with 0, to
 * ImageDisplayer for the image view.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallarix.lib.showlargeimage.decode.ImageDisplayer;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.CircleImageView;

public class LocalView extends ViewGroup {

    private ImageView imageView;

    private CircleImageView badgeView;

    private int viewHeight;

    private int viewWidth;

    public void setData(String url) {
        ImageDisplayer.displayImage(ImageUtils.keepUrl(url, 0), null, null, imageView, 0,0);
    }

    public LocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {

    }

    /**
     * While both sizes are 0 the standard ViewGroup measurement runs; once either size is set,
     * exactly viewWidth x viewHeight is reported.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth == 0 && viewHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    /**
     * Children are placed from the stored sizes, not from the bounds passed in. Each child is laid
     * out only when it is non-null. The badge spans from viewWidth minus 32dp to viewWidth, and
     * from 0 to 32dp.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (imageView != null) {
            imageView.layout(0, 0, viewWidth, viewHeight);
        }
        if (badgeView != null) {
            badgeView.layout(viewWidth - ScreenUtil.dipToPx(32F), 0, viewWidth, ScreenUtil.dipToPx(32F));
        }
    }
}
