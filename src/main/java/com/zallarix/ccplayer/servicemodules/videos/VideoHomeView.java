/*
 * A HeaderViewPager that fills itself from view_video_home.
 */
package com.zallarix.ccplayer.servicemodules.videos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

/**
 * 有页头部的滑动列表
 */

public class VideoHomeView extends HeaderViewPager{
    public VideoHomeView(Context context) {
        super(context);
        initView();
    }

    public VideoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this. Inflating with this as the root attaches the layout's views as
     * children, so the view is built the same whether it is made in code or from XML.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_home,this);
    }
}
