/*
 * Keeps the carousel title in step with the pager. On each page selection it finds the matching
 * video and copies that video's title into the holder's title view.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.support.v4.view.ViewPager;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;

import java.util.ArrayList;

class CarouselPageListener implements ViewPager.OnPageChangeListener {

    final VideoHeaderHolder owner;
    final ArrayList videos;

    CarouselPageListener(VideoHeaderHolder owner, ArrayList videos) {
        this.owner = owner;
        this.videos = videos;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The position is taken modulo the list size, so index 7 with 3 videos maps to video 1. An
     * empty list blanks the title instead of taking a modulo by zero.
     */
    public void onPageSelected(int position) {
        if (videos.size() > 0) {
            owner.titleView
                    .setText(((VideoItemData) videos.get(position % videos.size())).getTitle());
        } else {
            owner.titleView.setText("");
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
