/*
 * Zoomable header for the community screen. While it is pulled, pullHeaderToZoom sets the root
 * view's zoom view and mZoomView to the header height plus the pull distance; smoothScrollToTop
 * animates both back to mHeaderHeight over 500 ms. mHeaderHeight starts at 0 until setHeadHeight
 * is called, and mZoomView stays unset until setZoomView supplies one. createRootView supplies the
 * CommunityView root, and a pull may start only when it reports isHeadTop.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.util.AppLogger;
import com.zallarix.widget.pullzoom.PullToZoomBase;

/**
 * 社区中的下拉放大，和收起
 *
 */
public class PullToZoomCommunityView extends PullToZoomBase<CommunityView> {

    /**
     * Created lazily and reused. It is cancelled when a new pull arrives, so the drag and the
     * spring-back never both set heights.
     */
    private ValueAnimator mAnimator;

    /**
     * Resting header height and the target of smoothScrollToTop; it stays 0 until setHeadHeight is
     * called.
     */
    private int mHeaderHeight;

    public PullToZoomCommunityView(Context context) {
        super(context);
    }

    public PullToZoomCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHideHeader(boolean hideHeader) {
        super.setHideHeader(hideHeader);
    }

    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        if (mZoomView != null) {
            ViewGroup.LayoutParams mRootViewLp = getPullRootView().getZoomView().getLayoutParams();
            // abs keeps either scroll direction growing the header. For example, a header of 300
            // and a scroll value of -120 give 420.
            mRootViewLp.height = Math.abs(newScrollValue) + mHeaderHeight;
            getPullRootView().getZoomView().setLayoutParams(mRootViewLp);

            ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
            lp.height = Math.abs(newScrollValue) + mHeaderHeight;
            mZoomView.setLayoutParams(lp);
        }
    }

    @Override
    public void setHeaderView(View headerView) {
        // 头部视图不在此处设置
    }

    public void setHeadHeight(int headHeight) {
        mHeaderHeight = headHeight;
    }

    @Override
    public void setZoomView(View zoomView) {
        // A null argument is ignored, so the previous zoom view is kept.
        if (null != zoomView) {
            mZoomView = zoomView;
        }
    }

    @Override
    protected CommunityView createRootView(Context context, AttributeSet attrs) {
        return new CommunityView(context,attrs);
    }

    @Override
    protected void smoothScrollToTop() {
        // Starts from the current real height of the root's zoom view, so a partial pull springs
        // back from where it was.
        int startHeight = getPullRootView().getZoomView().getHeight();
        final int endHeight = mHeaderHeight;

        if(AppLogger.isDebugEnabled()) {
            AppLogger.debug("tag", "smoothScrollToTop(): from " + startHeight + ", to " + endHeight);
        }

        // The update listener is attached only once; later calls just reset the start and end
        // values.
        if (null == mAnimator) {
            mAnimator = ValueAnimator.ofInt(startHeight, endHeight);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentHeight = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams rootLp = getPullRootView().getZoomView().getLayoutParams();
                    rootLp.height = currentHeight;
                    getPullRootView().getZoomView().setLayoutParams(rootLp);

                    ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
                    lp.height = currentHeight;

                    if(AppLogger.isDebugEnabled()) {
                        AppLogger.debug("tag", "smoothScrollToTop(): "+lp.height+","+currentHeight);
                    }

                    mZoomView.setLayoutParams(lp);
                }
            });
        } else {
            mAnimator.setIntValues(startHeight, endHeight);
        }

        mAnimator.setDuration(500);
        mAnimator.start();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull counts only when the community root view reports that its head is at the top.
        return getPullRootView().isHeadTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
