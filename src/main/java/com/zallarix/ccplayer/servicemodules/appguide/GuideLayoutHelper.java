/*
 * Sizes the guide's views as fractions of the screen. Widths scale with the shorter screen side,
 * while heights and vertical margins scale with statusBarAwareHeight, the longer side plus the
 * status bar height. The fragment calls it for the indicator, and the adapter calls it for each
 * page's content image and buttons.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jaeger.library.StatusBarUtil;
import com.shizhefei.view.indicator.FixedIndicatorView;

class GuideLayoutHelper {

    /**
     * Computed once when the class loads, so later screen size changes are not picked up. With a
     * longer side of 1920px and a 60px status bar, it is 1980, giving an indicator bottom margin
     * of (int)(1980*0.016)=31px.
     */
    private static final int statusBarAwareHeight = ScreenUtil.getMaxScreenSize() + StatusBarUtil.a(AppContext.getInstance());

    static void setIndicatorMargin(FixedIndicatorView indicatorView) {
        // The cast requires the indicator's parent to be a LinearLayout; otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        layoutParams.bottomMargin = (int) (statusBarAwareHeight * 0.016);
        indicatorView.setLayoutParams(layoutParams);
    }

    /**
     * Selected items become 23dp wide and unselected ones 12dp, both 12dp high.
     */
    static void setIndicatorItem(View indicatorView, boolean foucs) {
        ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
        int size = ScreenUtil.dipToPx(12f);
        layoutParams.width = foucs ? ScreenUtil.dipToPx(23f) : size;
        layoutParams.height = size;
        indicatorView.setLayoutParams(layoutParams);
    }

    static void setGuideImageLayout(ImageView contentView) {
        // The cast requires a RelativeLayout parent. With statusBarAwareHeight 1980 and a shorter
        // side of 1080px, this gives width 896, height 1504 and top margin 158.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.width = (int) (ScreenUtil.getMinScreenSize() * 0.83);
        layoutParams.height = (int) (statusBarAwareHeight * 0.76);
        layoutParams.topMargin = (int) (statusBarAwareHeight * 0.08);
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * With fewer than four pages, skip never shows and experience shows only on the last page.
     * With four or more, skip shows on every page except the last, where experience replaces it.
     * For example, five pages at position 2 show skip only; at position 4 they show experience
     * only.
     */
    static void setSkipButtons(int[] guideImageIds, TextView skipButton, TextView experienceButton, int position) {
        if (guideImageIds.length < 4) {
            skipButton.setVisibility(View.GONE);
            if (position == guideImageIds.length - 1) {
                experienceButton.setVisibility(View.VISIBLE);
            } else {
                experienceButton.setVisibility(View.GONE);
            }
        } else if (position == guideImageIds.length - 1) {
            skipButton.setVisibility(View.GONE);
            experienceButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            experienceButton.setVisibility(View.GONE);
        }

        // Sizes are applied only to buttons left visible, so these calls must follow the
        // visibility decisions above.
        setSkipLayout(skipButton);
        setExperienceLayout(experienceButton);
    }

    private static void setSkipLayout(TextView skipButton) {
        if (skipButton.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
            layoutParams.width = (int) (ScreenUtil.getMinScreenSize() * 0.14);
            layoutParams.height = (int) (statusBarAwareHeight * 0.03);
            layoutParams.topMargin = (int) (statusBarAwareHeight * 0.04);
            layoutParams.rightMargin = ScreenUtil.dipToPx(7.5f);
            skipButton.setLayoutParams(layoutParams);
        }
    }

    private static void setExperienceLayout(TextView experienceButton) {
        if (experienceButton.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) experienceButton.getLayoutParams();
            layoutParams.width = (int) (ScreenUtil.getMinScreenSize() * 0.66);
            layoutParams.height = (int) (statusBarAwareHeight * 0.06);
            layoutParams.bottomMargin = (int) (statusBarAwareHeight * 0.045);
            experienceButton.setLayoutParams(layoutParams);
        }
    }
}
