/*
 * Puts a zoomable header on a GridViewWithHeaderAndFooter root. A FrameLayout, headerContainer,
 * holds the zoom view and then the header view, and it is added as the grid's header.
 * handleStyledAttributes creates the container, so attachHeader and the setters that call it do
 * nothing before that. A pull stretches the container to the pull distance plus headerHeight,
 * smoothScrollToTop animates it back, and onScroll shifts the header content for a parallax
 * effect.
 */
package com.zallarix.widget.pullzoom;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.zallarix.widget.GridViewWithHeaderAndFooter;

/**
 *
 * 有下拉放大效果的GridView
 *
 */
public class PullToZoomGridView extends PullToZoomBase
        implements AbsListView.OnScrollListener
{
    /**
     * Children are stacked, so the header view, added after the zoom view, is drawn over it.
     */
    FrameLayout headerContainer;
    private int headerHeight;
    private ValueAnimator zoomAnimator;

    @Override
    protected View createRootView(Context context, AttributeSet attrs)
    {
        GridViewWithHeaderAndFooter gridView = createGridView(context, attrs);
        return gridView;
    }

    public PullToZoomGridView(Context context, AttributeSet attrs)
    {
        // The grid's scroll callbacks go to onScroll below, which drives the parallax.
        super(context, attrs);
        ((GridViewWithHeaderAndFooter)mRootView).setOnScrollListener(this);
    }


    @Override
    public void setHideHeader(boolean hide)
    {
        // Acts only when the hidden state really changes, so repeated calls don't remove or add
        // the header twice.
        if (hide != isHideHeader())
        {
            super.setHideHeader(hide);
            if (hide)
            {
                detachHeader();
            } else
            {
                attachHeader();
            }
        }
    }

    @Override
    public void setHeaderView(View headerView)
    {
        if (headerView != null)
        {
            mHeaderView = headerView;
            attachHeader();
        }
    }

    @Override
    public void setZoomView(View zoomView)
    {
        if (zoomView != null)
        {
            mZoomView = zoomView;
            attachHeader();
        }

    }

    private void detachHeader()
    {
        if (headerContainer != null)
        {
            ((GridViewWithHeaderAndFooter)mRootView).removeHeaderView(headerContainer);
        }
    }

    private void attachHeader()
    {
        // Before the container exists nothing happens, but the views stay in the fields and
        // handleStyledAttributes adds them when it creates it.
        if (headerContainer != null)
        {
            ((GridViewWithHeaderAndFooter)mRootView).removeHeaderView(headerContainer);
            // The container is taken out of the grid and out of any other parent first, because
            // adding a view that still has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup)headerContainer.getParent();
            if (parent != null)
            {
                parent.removeView(headerContainer);
            }
            headerContainer.removeAllViews();
            if (mZoomView != null)
            {
                headerContainer.addView(mZoomView);
            }
            if (mHeaderView != null)
            {
                headerContainer.addView(mHeaderView);
            }
            // If read before a layout pass this can still be 0; onLayout fills it in later in that
            // case.
            headerHeight = headerContainer.getHeight();
            // The rebuilt container goes back into the grid only while the header is shown;
            // setHideHeader(false) adds it later.
            if (!isHideHeader())
            {
                ((GridViewWithHeaderAndFooter)mRootView).addHeaderView(headerContainer);
            }
        }
    }

    public void setAdapter(ListAdapter adapter)
    {
        ((GridViewWithHeaderAndFooter)mRootView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        ((GridViewWithHeaderAndFooter)mRootView).setOnItemClickListener(listener);
    }

    /**
     * Defines the number of columns in the grid
     *
     * @param columnCount the number of columns, either a fixed count or
     * {@link AbsListView#AUTO_FIT}
     */
    public void setNumColumns(int columnCount)
    {
        ((GridViewWithHeaderAndFooter)mRootView).setNumColumns(columnCount);
    }

    public void setHorizontalSpacing(int spacing)
    {
        ((GridViewWithHeaderAndFooter)mRootView).setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(int spacing)
    {
        ((GridViewWithHeaderAndFooter)mRootView).setVerticalSpacing(spacing);
    }


    public void setRootView(GridViewWithHeaderAndFooter gridview)
    {
        if (mRootView != null)
        {
            removeView(mRootView);
        }
        mRootView = gridview;
        // -1 is MATCH_PARENT, so the new grid fills this widget in both directions; the old root
        // is removed first so that only one is present.
        addView(mRootView, -1, -1);
    }

    protected GridViewWithHeaderAndFooter createGridView(Context context, AttributeSet attrs)
    {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
        return gridView;
    }

    @Override
    protected void smoothScrollToTop()
    {
        // Animates from the container's current stretched height back to headerHeight over 500 ms;
        // the decelerate interpolator, set last, is the one in effect.
        int originalValue = headerContainer.getHeight();
        zoomAnimator = ValueAnimator.ofInt(originalValue, headerHeight);
        zoomAnimator.addUpdateListener(new GridViewZoomUpdateListener(this, originalValue));
        zoomAnimator.setDuration(500L);
        zoomAnimator.setInterpolator(new LinearInterpolator());
        zoomAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
        zoomAnimator.setEvaluator(new FloatEvaluator());
        zoomAnimator.start();
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue)
    {
        // A pull stops a running return animation, so the drag alone decides the height.
        if ((zoomAnimator != null) && (zoomAnimator.isRunning()))
        {
            zoomAnimator.cancel();
        }
        if (headerContainer != null)
        {
            ViewGroup.LayoutParams headerParams = headerContainer.getLayoutParams();
            // With headerHeight 400 and newScrollValue -150 the container becomes 550 high; the
            // grid's top is also shifted by newScrollValue.
            headerParams.height =
                    (Math.abs(newScrollValue) + this.headerHeight);
            headerContainer.setLayoutParams(headerParams);
            ((GridViewWithHeaderAndFooter) mRootView).setTop(((GridViewWithHeaderAndFooter) mRootView).getTop() + newScrollValue);
        }
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (isHideHeader() || !isPullToZoomEnabled())
        {
            return;
        }


        //listview 的头部distance
        float distance = headerHeight - headerContainer.getBottom();
        // distance is how much of the header has scrolled off the top: with headerHeight 400 and
        // the container's bottom at 200, distance is 200 and the content is scrolled to -130,
        // moving it down by 0.65 of that part so it trails the grid.
        if (isParallax())
        {
            if ((distance > 0) && (distance < headerHeight))
            {
                headerContainer.scrollTo(0, -(int) (0.65F *distance));
            } else if (headerContainer.getScrollY() != 0)
            {
                headerContainer.scrollTo(0, 0);
            }
        }
    }





    @Override protected boolean isReadyForPullStart()
    {
        return isListAtTop();
    }

    private boolean isListAtTop()
    {
        Adapter adapter = ((GridViewWithHeaderAndFooter) mRootView).getAdapter();
        boolean bool;
        // A null or empty adapter counts as at top, so an empty grid can always be pulled.
        if (adapter!= null&& !adapter.isEmpty())
        {
            // When position 0 or 1 is the first visible one, the result is true only if the first
            // child's top is at or below the grid's top; otherwise, or when there is no child, it
            // is false.
            if (((GridViewWithHeaderAndFooter) mRootView).getFirstVisiblePosition() <= 1)
            {
                View view = ((GridViewWithHeaderAndFooter) mRootView).getChildAt(0);
                if (view != null)
                {
                    return view.getTop() >= ((GridViewWithHeaderAndFooter) mRootView).getTop();
                }
            }
            bool = false;
        }
        else
        {
            bool = true;
        }
        return bool;
    }



    @Override
    public void handleStyledAttributes(TypedArray a)
    {
        // Builds the container from whatever zoom and header views are already set and installs it
        // as the grid's header; no attribute is read from the array.
        headerContainer = new FrameLayout(getContext());
        if (mZoomView != null)
        {
            headerContainer.addView(mZoomView);
        }
        if (mHeaderView != null)
        {
            headerContainer.addView(mHeaderView);
        }
        ((GridViewWithHeaderAndFooter)mRootView).addHeaderView(headerContainer);
    }

    public void setHeaderLayoutParams(FrameLayout.LayoutParams params)
    {
        if (headerContainer != null)
        {
            headerContainer.setLayoutParams(params);
            this.headerHeight = params.height;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // headerHeight is filled only while it is 0, so a height from setHeaderLayoutParams is
        // kept.
        if ((headerHeight == 0)
            && (headerContainer != null))
        {
            this.headerHeight = headerContainer.getHeight();
        }
    }


}
