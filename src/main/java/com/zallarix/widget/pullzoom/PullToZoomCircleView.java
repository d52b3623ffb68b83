/*
 * Gives a CircleView root a pull-to-zoom header: during a pull, the CircleView's own zoom view and
 * the zoom view set here are both resized to the pull distance plus headHeight, and
 * smoothScrollToTop animates the CircleView's zoom view height back to headHeight over 500 ms.
 * Both paths share zoomAnimator and headHeight, so setHeadHeight should be called before any pull,
 * because headHeight stays 0 until then.
 */
package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.servicemodules.yxcircle.CircleView;
import com.zallarix.util.AppLogger;

public class PullToZoomCircleView extends PullToZoomBase
{
	private ValueAnimator zoomAnimator;
	/**
	 * Resting height of the zoom views in pixels; pulls add to it and the return animation ends at
	 * it.
	 */
	private int headHeight;

	@Override
	protected View createRootView(Context context, AttributeSet attrs) {
		return createCircleView(context, attrs);
	}

	public PullToZoomCircleView(Context context) {
		super(context);
	}

	public PullToZoomCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setHideHeader(boolean hide) {
		super.setHideHeader(hide);
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {

	}

	@Override
	protected void pullHeaderToZoom(int newScrollValue) {
		// A new pull cancels any running return animation, so only the drag sets the height from
		// here on.
		if (zoomAnimator != null) {
			zoomAnimator.cancel();
		}
		
		if (mZoomView != null) {
			// Pull direction is ignored and only its size counts: with headHeight 300 and
			// newScrollValue -120, both views get height 420.
			ViewGroup.LayoutParams circleZoomParams = ((CircleView)getPullRootView()).getZoomView().getLayoutParams();
	        (circleZoomParams).height  = (Math.abs(newScrollValue) + headHeight);
	        ((CircleView)getPullRootView()).getZoomView().setLayoutParams(circleZoomParams);
			ViewGroup.LayoutParams zoomParams = mZoomView.getLayoutParams();
	        (zoomParams).height  = (Math.abs(newScrollValue) + headHeight);
	        mZoomView.setLayoutParams(zoomParams);
		}
	}

	@Override
	public void setHeaderView(View headerView) {

	}

	public void setHeadHeight(int headHeight) {
		this.headHeight = headHeight;
	}

	@Override
	public void setZoomView(View zoomView) {
		// A null argument is ignored and the previous zoom view is kept.
		if (zoomView != null) {
			mZoomView = zoomView;
		}
	}

	protected CircleView createCircleView(Context context, AttributeSet attrs) {
		CircleView headerViewPager = new CircleView(context,attrs);
		return headerViewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return ((CircleView)getPullRootView()).isHeadTop();
	}
	
	@Override
	protected void smoothScrollToTop() {
		// The start value is the zoom view's current laid-out height, so the animation begins
		// where the last pull left it.
		int from = ((CircleView)getPullRootView()).getZoomView().getHeight();
		int to = headHeight;
		// The message string is only built when debug logging is on.
		if(AppLogger.isDebugEnabled()){
			AppLogger.debug("tag", "smoothScrollToTop(): from " +from +", to " +to);
		}
		// The animator is created once and reused; later calls only replace its start and end
		// values, so exactly one update listener stays attached.
		if (zoomAnimator == null) {
			zoomAnimator = ValueAnimator.ofInt(from, to);
			zoomAnimator.addUpdateListener(new CircleViewZoomUpdateListener(this));
		} else {
			zoomAnimator.setIntValues(from, to);
			
		}
		zoomAnimator.setDuration(500L);
		zoomAnimator.start();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
