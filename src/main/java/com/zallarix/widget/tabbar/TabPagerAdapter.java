/*
 * Feeds a FragmentPagerAdapter from its own copy of a fragment list. The page count is the smaller
 * of the set count and the list size.
 */
package com.zallarix.widget.tabbar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen's tabs: the given fragments, as many as the set count.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private int count;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the pager.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // With count 3 and five fragments the pager shows 3 pages. With count 0, the value until
        // setCount is called, it shows none.
        return Math.min(count, fragments.size());
    }
}
