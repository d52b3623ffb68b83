package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.os.Build;

import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

/**
 * Runs once the title bar is laid out: the header sticks just below the translucent title bar
 * (and the status bar above API 19).
 */
class HeaderOffsetUpdater implements Runnable {
    final PersonalInfoNewActivity activity;

    HeaderOffsetUpdater(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The title bar is made transparent and lineless so the header shows through it.
        activity.mTitleBar.setBackgroundResource(R.color.transparent);
        activity.mTitleBar.hideBottomLine();
        // getHeight is 0 before layout, which is why this runs afterwards. Example: a 144px title
        // bar plus a 72px status bar gives a cut offset of 216 above API 19, and 144 on API 19 and
        // below.
        activity.headerViewPager.setCutOffset(activity.mTitleBar.getHeight()
                + (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : StatusBarUtil.getStatusBarHeight(activity)));
    }
}
