/*
 * Drives a dropdown arrow image. init tints it with the neutral colour, makes it visible when
 * count is positive and prepares two 200 ms rotation animators, 0° to 180° for opening and 180°
 * back to 0° for closing. changeArrowImageView plays one of them, so it must not be called before
 * init. updateArrowImageViewVisibility only retints the arrow: theme colour when open, cl_33
 * otherwise.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

/**
 * <p/>
 * description 箭头动画代理
 */
public class ArrowViewProxy {
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    private View mArrowImageView;

    public void init(int count, View arrowImageView) {
        mArrowImageView = arrowImageView;
        updateArrowImageViewVisibility(false);
        // With count 0 or less, visibility is left as the layout set it.
        if (count > 0) {
            mArrowImageView.setVisibility(View.VISIBLE);
        }

        initArrowImageView();
    }

    private void initArrowImageView() {
        // Animators are built once per proxy, on the first init call.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator
                    .ofFloat(mArrowImageView, "rotation", 0f, 180f);
            showAnimator.setDuration(200);

            hideAnimator = ObjectAnimator
                    .ofFloat(mArrowImageView, "rotation", 180f, 0f);
            hideAnimator.setDuration(200);

        }
    }

    /**
     * 执行箭头翻转动画
     *
     * @param isOpen 是否是打开的状态
     */
    public void changeArrowImageView(boolean isOpen) {
        if (isOpen) {
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    void updateArrowImageViewVisibility(boolean isOpen) {
        Integer cl = isOpen ? AppConfigManager.getInstance().getThemeColor() : AppInfoUtil.getColor(R.color.cl_33);
        // The view must be an ImageView, otherwise this cast throws ClassCastException.
        TintUtils.setImageTint(mArrowImageView.getContext(), (ImageView) mArrowImageView, R.drawable.triangle_normal, cl, null, null, null);
    }
}
