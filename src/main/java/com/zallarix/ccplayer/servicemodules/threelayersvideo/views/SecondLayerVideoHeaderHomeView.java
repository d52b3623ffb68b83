/*
 * A header view pager that fills itself from the second-layer navigation layout. All three
 * constructors inflate that layout after the superclass is built, so the content is present
 * however the view is created.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

public class SecondLayerVideoHeaderHomeView extends HeaderViewPager {


    public SecondLayerVideoHeaderHomeView(Context context) {
        super(context);
        initView();
    }

    public SecondLayerVideoHeaderHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SecondLayerVideoHeaderHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_second_navigation_video_home, this);
    }
}
