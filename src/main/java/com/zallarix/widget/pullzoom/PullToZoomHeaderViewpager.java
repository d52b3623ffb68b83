/*
 * Gives a HeaderViewPager root a pull-to-zoom header: a pull resizes both the pager's own zoom
 * view and the zoom view set here to the pull distance plus headHeight, and smoothScrollToTop
 * animates the pager's zoom view height back to headHeight over 500 ms. The pager's content comes
 * from a layout named by an XML attribute, so building the root needs attrs.
 */
package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.util.AppLogger;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.app.R;

public class PullToZoomHeaderViewpager extends PullToZoomBase
{
	private ValueAnimator zoomAnimator;
	/**
	 * Resting zoom height in pixels; it stays 0 until setHeadHeight is called.
	 */
	private int headHeight;

	@Override
	protected View createRootView(Context context, AttributeSet attrs) {
		return createHeaderViewPager(context, attrs);
	}

	public PullToZoomHeaderViewpager(Context context) {
		super(context);
	}

	public PullToZoomHeaderViewpager(Context context, AttributeSet attrs) {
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
		// Cancelling here stops a return animation that is still running, so the drag alone sets
		// the height.
		if (zoomAnimator != null) {
			zoomAnimator.cancel();
		}
		
		if (mZoomView != null) {
			// Pull direction does not matter: with headHeight 250 and newScrollValue -80, both
			// zoom views become 330 high.
			ViewGroup.LayoutParams pagerZoomParams = ((HeaderViewPager)getPullRootView()).getZoomView().getLayoutParams();
	        (pagerZoomParams).height  = (Math.abs(newScrollValue) + headHeight);
	        ((HeaderViewPager)getPullRootView()).getZoomView().setLayoutParams(pagerZoomParams);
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
			mZoomView = zoomView;
		}
	}

	protected HeaderViewPager createHeaderViewPager(Context context, AttributeSet attrs) {
		// Without attrs there is no layout id to read, so this refuses to build the pager.
		if(attrs == null)
		{
			throw new IllegalStateException("don't have attrs");
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshHeadViewPager);
		// Index 0 of the styleable holds the header layout resource; if the attribute is absent
		// the id is 0.
		int headLayoutId = typedArray.getResourceId(0, 0);
		// The TypedArray is recycled right after the one value is read, as the framework requires.
		typedArray.recycle();
		HeaderViewPager headerViewPager = new HeaderViewPager(context);
		LayoutInflater shareInflater = LayoutInflater.from(context);
		// Inflating with the pager as root attaches the layout's views to it.
		shareInflater.inflate(headLayoutId, headerViewPager);
		return headerViewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return ((HeaderViewPager)getPullRootView()).isHeadTop();
	}
	
	@Override
	protected void smoothScrollToTop() {
		int from = ((HeaderViewPager)getPullRootView()).getZoomView().getHeight();
		int to = headHeight;
		AppLogger.debug("tag", "smoothScrollToTop(): from " +from +", to " +to); 
		// Created once and then reused: later calls only replace the start and end values, so
		// exactly one update listener stays attached.
		if (zoomAnimator == null) {
			zoomAnimator = ValueAnimator.ofInt(from, to);
			zoomAnimator.addUpdateListener(new HeaderViewPagerZoomUpdateListener(this));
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
