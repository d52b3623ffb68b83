/*
 * A HeaderViewPager whose content comes from inflating view_game_home into itself, whichever
 * constructor is used.
 */
package com.zallarix.ccplayer.servicemodules.community.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

public class GameHomeView extends HeaderViewPager {
    public GameHomeView(Context context) {
        super(context);
        init();
    }

    public GameHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views as children right away.
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_home, this);
    }
}
