package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.views.ThirdLayerVideoListFragment;

import java.util.List;

/**
 * Pages of the second video layer, one video list per sub-category. The list is the caller's;
 * after it changes, notifyDataSetChanged rebuilds the pages.
 */
public class ThirdLayerPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ThirdLayerVideoListFragment> fragments;

    public ThirdLayerPagerAdapter(FragmentManager fm, List<ThirdLayerVideoListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount. The list itself is never checked.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page from the list. Without it,
        // the pager keeps the fragments it already holds even after the list has changed.
        return POSITION_NONE;
    }
}
