/*
 * Pager adapter that serves pages straight from HeroesFragment.classifyFragments, so pages change
 * by replacing that list and calling notifyDataSetChanged.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HeroPagerAdapter extends FragmentPagerAdapter {
    final HeroesFragment fragment;

    HeroPagerAdapter(HeroesFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.classifyFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.classifyFragments.get(position);
    }

    // 数据变化时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as removed, so ViewPager instantiates each
        // position again against the new list.
        return POSITION_NONE;
    }
}
