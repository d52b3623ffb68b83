/*
 * Runs after the title animation to decorate the title bar. It puts a square video icon to the
 * left of the title text and tints the back icon with the configured title-bar text color, also
 * passing text_grey to the tint helper.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

class TitleIconRunnable implements Runnable {
    final TitleAnimatorListener listener;

    TitleIconRunnable(TitleAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Drawable drawable = ContextCompat.getDrawable(this.listener.activity.getContext(), R.drawable.icon_video);
        // The icon side is half the title view's height, so a 48 px tall title gives a 24 by 24
        // icon. setCompoundDrawables draws with exactly these bounds.
        drawable.setBounds(0, 0, this.listener.activity.mTitleBar.getTitleTv().getHeight() / 2, this.listener.activity.mTitleBar.getTitleTv().getHeight() / 2);
        this.listener.activity.mTitleBar.getTitleTv().setCompoundDrawables(drawable, null, null, null);
        TintUtils.setImageTint(this.listener.activity.getContext(), this.listener.activity.mTitleBar.getLeftIv(), R.drawable.top_icon_back, Integer.valueOf(AppConfigManager.getInstance().getTitleBarTextColor()), null, null, Integer.valueOf(AppInfoUtil.getColor(R.color.text_grey)));
    }
}
