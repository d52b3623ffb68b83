package com.zallarix.widget.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over plain views: subclasses make a page in {@link #getView}, which gets back a
 * page view that has left the pager, for reuse.
 */
public abstract class AutoScrollPagerAdapter extends PagerAdapter {

    /**
     * Views that destroyItem took out of the pager, waiting for reuse.
     */
    private final List<View> recycled = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently recycled view. convertView is null when the pool is empty, so
        // getView must handle null.
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept rather than dropped, so the next instantiateItem can rebind it.
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the test.
        return view == object;
    }
}
