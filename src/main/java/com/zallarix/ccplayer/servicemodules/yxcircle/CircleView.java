/*
 * Header view pager that inflates the circle detail layout into itself when it is constructed, and
 * gives the iv_zoom view as the view to zoom.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

public class CircleView extends HeaderViewPager {
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        inflateLayout();
    }


    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_detail, this);
    }


    @Override
    public View getZoomView() {
        // Looked up on each call, so this returns null if the inflated layout has no view with
        // that id.
        return findViewById(R.id.iv_zoom);
    }
}
