/*
 * Fades a TitleBar inside a fragment, and the host window's status bar, between a see-through and
 * an opaque look. applyAlpha turns a fraction into a background colour with scaled alpha and an
 * icon and text tint that fades the opposite way, then calls updateStatusBar. setFraction reruns
 * only the status-bar step. Both read the colours and fraction applyAlpha leaves in the fields,
 * which the constructors seed from AppConfigManager and resources.
 */
package com.zallarix.ccplayer.servicemodules;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.jiajiu.yxdm.R;

/**
 * 可以控制透明度的TitleBar
 */
public class TitleBarFragmentAlpha {


    private TitleBar titleBar;

    /**
     * Full ARGB navigation colour; its alpha byte caps the alpha applyAlpha computes.
     */
    private int backgroundColor;
    private int rightImageRes;
    /**
     * Set only by the constructor that takes two icon resources; otherwise 0.
     */
    private int rightImage2Res;


    //颜色
    private int barColor;//状态栏颜色
    /**
     * RGB of backgroundColor with the alpha byte cleared, so applyAlpha can OR in its own alpha.
     */
    private int solidColor;
    /**
     * Last interpolated background alpha, also passed to ImmersionBar below Android M.
     */
    private int alpha;
    private int greyColor;
    private int greyColorRgb;
    // 只有 RGB 部分，alpha 在使用时拼接
    private int titleColor = 0xffffff;

    private int normalTextColor = Color.WHITE;

    private int statusBarColor;//系统状态栏颜色

    private BaseFragment fragment;

    /**
     * Passed negated to ImmersionBar while the bar is see-through.
     */
    private boolean fitStatusBar;

    /**
     * Last fraction set; updateStatusBar branches on it.
     */
    private float fraction;

    public TitleBarFragmentAlpha(TitleBar titleBar, int rightImageRes, BaseFragment fragment, boolean fitStatusBar) {
        this.titleBar = titleBar;
        this.rightImageRes = rightImageRes;
        this.fragment = fragment;
        backgroundColor = AppConfigManager.getInstance().getNavigationBgColor();
        solidColor = backgroundColor & 0xffffff;
        greyColor = AppInfoUtil.getColor(R.color.text_grey);
        greyColorRgb = greyColor & 0xffffff;
        normalTextColor = AppConfigManager.getInstance().getTitleBarIconColor();
        titleColor = 0xffffff;
        this.fitStatusBar = fitStatusBar;
    }

    public TitleBarFragmentAlpha(TitleBar titleBar, int rightImageRes, BaseFragment fragment) {
        this(titleBar, rightImageRes, fragment, false);
    }

    /**
     * The chained call leaves rightImage2Res at 0, so it is assigned afterwards.
     */
    public TitleBarFragmentAlpha(TitleBar titleBar, int rightImageRes, int rightImage2Res, BaseFragment fragment) {
        this(titleBar, rightImageRes, fragment, false);
        this.rightImage2Res = rightImage2Res;
    }

    /**
     * fraction runs from 0 (see-through) to 1 (opaque); any value of 1 or more takes the opaque
     * branch.
     */
    public void applyAlpha(float fraction) {
        this.fraction = fraction;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getTag(), "fraction = " + fraction);
        }
        // With a background alpha of 255 and fraction 0.5, alpha is (int)(255 * 0.5) = 127, so
        // barColor is 0x7F over the background RGB.
        alpha = interpolate(fraction, 0, backgroundColor >> 24 & 0xff);
        barColor = alpha << 24 | solidColor;
        statusBarColor = alpha << 24 | greyColorRgb;
        titleBar.setLineAlpha(fraction);
        if (fraction < 1) {
            titleBar.setBackgroundColor(barColor);
            // Text alpha runs the other way: fraction 0.5 gives (int)(-255 * 0.5) + 255 = 128 over
            // white RGB.
            int textColor = (interpolate(fraction, 255, 0) << 24) | titleColor;
            if (titleBar.getTitleTv() != null) {
                titleBar.getTitleTv().setTextColor(textColor);
            }
            if (titleBar.getLeftTv() != null) {
                titleBar.getLeftTv().setTextColor(textColor);
            }
            if (titleBar.getRightImage() != null) {
                TintUtils.setImageTint(titleBar.getContext(), titleBar.getRightImage(), rightImageRes, textColor,
                        null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
            // The second right icon is tinted whenever the view exists, using rightImage2Res as
            // set.
            if (titleBar.getRightImage2() != null) {
                TintUtils.setImageTint(titleBar.getContext(), titleBar.getRightImage2(), rightImage2Res, textColor,
                        null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
            if (titleBar.getLeftIv()!=null) {
                TintUtils.setImageTint(titleBar.getContext(), titleBar.getLeftIv(), R.drawable.top_icon_back, textColor,
                        null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
        } else {
            // In the opaque state the background, title and left text are rewritten only when they
            // differ, while each present icon takes the configured icon colour.
            titleBar.getTitleView().setAlpha(1);
            if (titleBar.getBackgroundColorInt() != backgroundColor) {
                titleBar.setBackgroundColor(backgroundColor);
            }
            if (titleBar.getTitleTv() != null && titleBar.getTitleTv().getCurrentTextColor() != normalTextColor) {
                titleBar.getTitleTv().setTextColor(normalTextColor);
                titleBar.getTitleTv().setAlpha(1);
            }
            if (titleBar.getLeftTv() != null && titleBar.getLeftTv().getCurrentTextColor() != normalTextColor) {
                titleBar.getLeftTv().setTextColor(normalTextColor);
            }
            if (titleBar.getRightImage() != null) {
                TintUtils.setImageTint(titleBar.getContext(), titleBar.getRightImage(), rightImageRes, normalTextColor,
                        null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
            if (titleBar.getRightImage2() != null) {
                TintUtils.setImageTint(titleBar.getContext(), titleBar.getRightImage2(), rightImage2Res, normalTextColor,
                        null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
            if (titleBar.getLeftIv()!=null) {
                TintUtils.setImageTint(titleBar.getContext(), titleBar.getLeftIv(), R.drawable.top_icon_back, normalTextColor,
                        null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
            titleBar.showBottomLine();
        }
        updateStatusBar();
    }

    /**
     * Changes only the status bar: barColor, alpha and statusBarColor keep their values from the
     * last applyAlpha, so the new fraction picks the branch and the computed number but not the
     * colours.
     */
    public void setFraction(float fraction) {
        this.fraction = fraction;
        updateStatusBar();
    }

    /**
     * Works on the fragment's activity window. If getActivity() returns null, the resulting
     * exception is caught and logged only when AppLogger debug is on. Nothing happens on KitKat
     * and older.
     */
    public void updateStatusBar() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                fragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                // In the see-through state on M and newer, barColor is passed with 50 +
                // (int)(fraction * 205), e.g. 152 at 0.5. Below M the grey-based statusBarColor
                // and the raw alpha are used, then the translucent flag is cleared.
                if (fraction < 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ImmersionBar.with(fragment)
                                .a(barColor)
                                .a((float) (50 + (int) (fraction * 205)))
                                .a(fitStatusBar ? false : true)
                                .a();
                    } else {
                        ImmersionBar.with(fragment)
                                .a(statusBarColor)
                                .a((float) alpha)
                                .a(fitStatusBar ? false : true)
                                .a();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            fragment.getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                    }
                } else {
                    // In the opaque state the translucent flag is cleared first. On M and newer
                    // the full background and 50 + (int)(41.0 * fraction) are passed, giving 91 at
                    // 1; below M the grey colour is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        fragment.getActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        ImmersionBar.with(fragment).a(backgroundColor).a((float) (50 + (int) (41.0 * fraction))).a
                                (true).a();
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        fragment.getActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        ImmersionBar.with(fragment).a(greyColor).a(true).a();
                    }
                }
            }
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(getTag(), e);
            }
        }
    }

    /**
     * Linear mix truncated toward zero: interpolate(0.5, 0, 255) = 127 and interpolate(0.5, 255,
     * 0) = 128.
     */
    private int interpolate(float fraction, int startValue, int endValue) {
        return (int) ((endValue - startValue) * fraction) + startValue;
    }

    public String getTag() {
        return TitleBarFragmentAlpha.class.getSimpleName();
    }
}
