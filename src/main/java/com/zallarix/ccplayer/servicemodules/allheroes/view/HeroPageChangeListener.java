/*
 * Keeps the hero screen in step when the pager settles on a page: it moves the tab highlight,
 * reloads that page if it is empty, and points the header pager's scrolling at it.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.support.v4.view.ViewPager;

class HeroPageChangeListener implements ViewPager.OnPageChangeListener {
    final HeroesFragment fragment;

    HeroPageChangeListener(HeroesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.heroTab.setCurrentItem(position);
        // position indexes classifyFragments directly, which is the same list HeroPagerAdapter
        // counts pages from.
        fragment.classifyFragments.get(position).reloadIfEmpty();
        fragment.headerPager.setCurrentScrollableContainer(fragment.classifyFragments.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
