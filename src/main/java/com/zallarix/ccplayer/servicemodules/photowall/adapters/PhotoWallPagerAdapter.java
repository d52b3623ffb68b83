/*
 * Pages through PhotoWall items for PhotoWallDetailActivity, with a new PhotoDetailView for each
 * position, plus one trailing page when hasMore was passed. That page is a single loadingView
 * built in the constructor, with a GIF and a loading label centered over the empty and error
 * views, and it is reused whenever that position is instantiated. setLoading and network
 * availability decide which of its three states is visible, and ErrorRetryListener reaches the
 * same package-visible views to switch back to loading on retry. getItemPosition answers
 * POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallDetailActivity;
import com.zallarix.ccplayer.servicemodules.photowall.customviews.PhotoDetailView;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.xlistview.GifDrawableCache;
import com.jiajiu.yxdm.R;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PhotoWallPagerAdapter extends PagerAdapter{

    private PhotoWallDetailActivity activity;
    private SparseArray<PhotoDetailView> pageViews = new SparseArray<>();
    private List<PhotoWall> walls;
    /**
     * Fixed at construction; when true, getCount adds one page after the walls.
     */
    private boolean showLoadingItem = false;
    private ViewGroup loadingView;
    View emptyView;
    View errorView;
    LinearLayout loadingContainer;
    /**
     * Read only when the trailing page is instantiated: true shows the spinner, false the empty
     * view.
     */
    private boolean loading = true;

    public PhotoWallPagerAdapter(PhotoWallDetailActivity context, List<PhotoWall> list, boolean hasMore) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.activity = context;
        loadingContainer = new LinearLayout(context);
        loadingContainer.setOrientation(LinearLayout.VERTICAL);

        loadingView = (ViewGroup)inflater.inflate(R.layout.view_pw_loading, null);

        GifImageView gifImageView = new GifImageView(context);
        GifDrawable gifDrawable = (GifDrawable) GifDrawableCache.getLoadingGif();
        gifImageView.setImageDrawable(gifDrawable);
        // The shared loading GIF is started here and shown at 100 dp, with its top margin taken
        // from gif_top_margin.
        gifDrawable.start();
        LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(ScreenUtil.dipToPx(100),
                ScreenUtil.dipToPx(100));
        gifParams.topMargin = (int) context.getResources().getDimension(R.dimen.gif_top_margin);
        loadingContainer.addView(gifImageView, gifParams);

        TextView textView = new TextView(context);
        textView.setText(R.string.loading);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingContainer.addView(textView, textViewParams);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.addView(loadingContainer, containerParams);

        emptyView = loadingView.findViewById(R.id.empty_view);
        errorView = loadingView.findViewById(R.id.error_view);
        errorView.setOnClickListener(new ErrorRetryListener(this, context));

        // The same list object the caller passed, so later additions to it change getCount.
        walls = list;
        showLoadingItem = hasMore;
    }

    @Override
    public int getCount() {
        // Example: 5 walls with showLoadingItem give 6 pages, index 5 being the loading page.
        int size = walls.size();
        if (showLoadingItem) {
            size ++;
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;

        // the extra last page shows the loading / empty / error state
        if (showLoadingItem && position >= getCount() - 1) {
            view = loadingView;
            // With network, the loading flag picks the spinner or the empty view; without network,
            // only the error view shows.
            if (NetworkUtils.isNetworkAvailable()) {
                loadingContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
                emptyView.findViewById(R.id.empty_view).setVisibility(loading ? View.GONE : View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
            container.addView(view);
        } else {
            PhotoWall wall = walls.get(position);
            // A fresh PhotoDetailView is created for every instantiation.
            PhotoDetailView pv = new PhotoDetailView(activity);
            pv.setData(wall);
            view = pv;
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void removePageView(int position) {
        pageViews.remove(position);
    }

    public void setLoading(boolean loading) {
        // Affects only the next instantiation of the trailing page; views already shown are not
        // updated here.
        this.loading = loading;
    }
}
