package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the first video layer, one fragment per category. The list is the caller's; after it
 * changes, notifyDataSetChanged rebuilds the pages.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged and
        // rebuild it from the list. Otherwise, replaced fragments would keep showing their old
        // pages.
        return POSITION_NONE;
    }
}
