/*
 * Adds pull-to-zoom to a HeroView root: pullHeaderToZoom stretches the HeroView's zoom view and
 * mZoomView together, and smoothScrollToTop animates the HeroView's zoom view back to headHeight.
 * A pull can begin only while the HeroView reports isHeadTop.
 */
package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.servicemodules.home.fragments.HeroView;
import com.zallarix.util.AppLogger;

/**
 *
 * 有下拉放大效果的HeroView
 *
 */
public class PullToZoomHeroView extends PullToZoomBase
{
	private ValueAnimator zoomAnimator;
	/**
	 * Height the zoom views return to; it is 0 until setHeadHeight is called.
	 */
	private int headHeight;

	@Override
	protected View createRootView(Context context, AttributeSet attrs) {
		return createHeroView(context, attrs);
	}

	public PullToZoomHeroView(Context context) {
		super(context);
	}

	public PullToZoomHeroView(Context context, AttributeSet attrs) {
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
		// Any running return animation is cancelled, so it no longer competes with the drag.
		if (zoomAnimator != null) {
			zoomAnimator.cancel();
		}
		
		if (mZoomView != null) {
			// Nothing is resized until setZoomView has supplied a view; with headHeight 200 and
			// newScrollValue -60, both views become 260 high.
			ViewGroup.LayoutParams heroZoomParams = ((HeroView)getPullRootView()).getZoomView().getLayoutParams();
	        (heroZoomParams).height  = (Math.abs(newScrollValue) + headHeight);
	        ((HeroView)getPullRootView()).getZoomView().setLayoutParams(heroZoomParams);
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
		if (zoomView != null) {
			// Null arguments are ignored and the previous zoom view is kept.
			mZoomView = zoomView;
		}
	}

	protected HeroView createHeroView(Context context, AttributeSet attrs) {
		HeroView headerViewPager = new HeroView(context, attrs);
		return headerViewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return ((HeroView)getPullRootView()).isHeadTop();
	}
	
	@Override
	protected void smoothScrollToTop() {
		// Starting from the current zoom height continues the animation from where the last pull
		// stopped; the animator is built once and later only gets new values, so one listener
		// stays attached.
		int from = ((HeroView)getPullRootView()).getZoomView().getHeight();
		int to = headHeight;
		AppLogger.debug("tag", "smoothScrollToTop(): from " +from +", to " +to); 
		if (zoomAnimator == null) {
			zoomAnimator = ValueAnimator.ofInt(from, to);
			zoomAnimator.addUpdateListener(new HeroViewZoomUpdateListener(this));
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
