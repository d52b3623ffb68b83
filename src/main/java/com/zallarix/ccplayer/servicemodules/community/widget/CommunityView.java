/*
 * A HeaderViewPager that inflates view_community into itself from both constructors and supplies
 * the iv_zoom view as its zoom view.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

/**
 *
 * 社区view
 */
public class CommunityView extends HeaderViewPager {

    public CommunityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_community, this);
    }

    @Override
    public View getZoomView() {
        // Looked up on every call. It returns null if the inflated layout has no iv_zoom view.
        return findViewById(R.id.iv_zoom);
    }


}
