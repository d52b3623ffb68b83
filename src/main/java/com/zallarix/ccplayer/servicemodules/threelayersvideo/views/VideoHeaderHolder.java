/*
 * Holds the header views of the second-layer video screen: an auto-scrolling carousel with a page
 * indicator and title, and a scrollable strip of category tabs. The constructor only looks up
 * views. initViews configures carousel timing and tab styling, setCarouselData installs the banner
 * adapter, and bindCarouselData then starts scrolling, attaches the title listener and sets
 * visibility and the indicator count. titleView and tabStrip are package-visible so
 * CarouselPageListener and CategoryTabAdapter can read and update them.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters.BannerPagerAdapter;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.SecondLayerVideoCategory;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.autoscrollviewpager.AutoScrollViewPager;
import com.zallarix.widget.autoscrollviewpager.IndicatorView;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;

public class VideoHeaderHolder {

    private RelativeLayout carouselContainer;
    private Context context;
    private AutoScrollViewPager carouselPager;
    private IndicatorView pageIndicator;
    /**
     * Carousel title, written here and by CarouselPageListener on each page change.
     */
    TextView titleView;
    private BannerPagerAdapter carouselAdapter;
    private View indicatorContainer;
    ScrollIndicatorView tabStrip;
    private LinearLayout tabStripContainer;

    public VideoHeaderHolder(Context context, View view) {
        this.context = context;

        carouselContainer = view.findViewById(R.id.rl_carousel);
        carouselPager = view.findViewById(R.id.vpf_carousel);
        indicatorContainer = view.findViewById(R.id.rl_indicator);
        pageIndicator = view.findViewById(R.id.indicator);
        titleView = view.findViewById(R.id.tv_title);
        tabStripContainer = view.findViewById(R.id.videoTabStripLl);
        tabStrip = view.findViewById(R.id.video_tab_strip);
    }

    /**
     * Any running scroll is stopped before reconfiguring. The carousel is set to keep 3 offscreen
     * pages, a 5-second interval and a scroll duration factor of 3.75. Tabs get the theme color
     * when selected and the cl_66 color otherwise, both at size 14, with a drawable scroll bar.
     */
    public void initViews() {
        if (carouselPager != null) {
            carouselPager.stopAutoScroll();
            carouselPager.setOffscreenPageLimit(3);
            carouselPager.setInterval(5000L);
            carouselPager.setSlideBorderMode(3);
            carouselPager.setAutoScrollDurationFactor(3.75);
        }

        if (tabStrip != null) {
            int selectColor = AppConfigManager.getInstance().getThemeColor();
            int unselectColor = ContextCompat.getColor(context, R.color.cl_66);
            tabStrip.setOnTransitionListener(
                    new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(selectColor, unselectColor).setSize(14.0F, 14.0F));
            tabStrip.setScrollBar(
                    new com.shizhefei.view.indicator.slidebar.DrawableBar(context, R.drawable.video_second_category));
        }
    }

    public void setCarouselData(ArrayList<VideoItemData> videoLists) {
        // A null or empty list leaves any earlier adapter in place.
        if (videoLists != null && !videoLists.isEmpty() && carouselPager != null) {
            carouselAdapter = new BannerPagerAdapter(context, videoLists.size(), videoLists);
            carouselPager.setAdapter(carouselAdapter);
        }
    }

    /**
     * Expects a non-null list. Call it after setCarouselData so the adapter exists to receive the
     * data.
     */
    public void bindCarouselData(ArrayList<VideoItemData> videoLists) {
        if (carouselPager != null) {
            carouselPager.startAutoScroll(1000);
            carouselPager.setBorderAnimation(false);
            carouselPager.addOnPageChangeListener(new CarouselPageListener(this, videoLists));

            // An empty list hides the carousel and stops scrolling. Otherwise, the title comes
            // from the current item modulo the size, so item 4 of 3 videos gives video 1. Dots
            // appear only when there is more than one video.
            if (videoLists.size() == 0) {
                setCarouselVisible(false);
                carouselPager.stopAutoScroll();

            } else {
                setCarouselVisible(true);
                carouselContainer.setPadding(0, ScreenUtil.dipToPx(7.0F), 0, 0);
                carouselPager.startAutoScroll(1000);
                indicatorContainer.setVisibility(View.VISIBLE);
                titleView.setText(
                        videoLists.get(carouselPager.getCurrentItem() % videoLists.size())
                                .getTitle());
                if (videoLists.size() > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                } else {
                    pageIndicator.setVisibility(View.GONE);
                }
            }
            // A single video never auto-scrolls, even though the branch above has just started
            // scrolling.
            if (videoLists.size() == 1) {
                carouselPager.stopAutoScroll();
            }
            if (pageIndicator != null) {
                pageIndicator.setViewPager(carouselPager);
                pageIndicator.setNum(videoLists.size());
            }
            // The adapter receives the scrolling state after the start and stop decisions above,
            // so with one video it is told scrolling is off.
            if (carouselAdapter != null) {
                carouselAdapter.updateData(carouselPager.isAutoScrolling(), videoLists);
                carouselAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both this method and startCarousel check the current state first, so repeated pause or start
     * calls have no further effect.
     */
    public void pauseCarousel() {
        if (carouselPager != null && carouselPager.isAutoScrolling()) {
            carouselPager.stopAutoScroll();
        }
    }

    public void startCarousel() {
        if (carouselPager != null && !carouselPager.isAutoScrolling()) {
            carouselPager.startAutoScroll();
        }
    }

    /**
     * The pager's adapter is refreshed first, then the pager, its container and the indicator area
     * all switch to the same visibility.
     */
    public void setCarouselVisible(boolean visible) {
        if (carouselPager != null) {
            if (carouselPager.getAdapter() != null) {
                carouselPager.getAdapter().notifyDataSetChanged();
            }
            carouselPager.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        carouselContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        indicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ScrollIndicatorView getTabStrip() {
        return tabStrip;
    }

    /**
     * The adapter keeps a reference to this list, so later changes to it need notifyTabChanged to
     * show.
     */
    public void setTabData(ArrayList<SecondLayerVideoCategory> categories) {
        tabStrip.setAdapter(new CategoryTabAdapter(this, categories));
    }

    public void notifyTabChanged() {
        if (tabStrip.getIndicatorAdapter() != null) {
            tabStrip.getIndicatorAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Toggles the selection marks directly on existing item views, without rebinding. The mark is
     * shown on pos and hidden on the previously selected item when one exists (index above -1) and
     * differs from pos. Item views that are missing are skipped.
     */
    public void selectTab(int pos) {
        int oldPos = tabStrip.getPreSelectItem();
        View selectView = tabStrip.getItemView(pos);
        if (selectView != null) {
            View imageView = selectView.findViewById(R.id.selectedImageView);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
        if (oldPos > -1 && oldPos != pos) {
            View oldView = tabStrip.getItemView(oldPos);
            if (oldView != null) {
                View imageView = oldView.findViewById(R.id.selectedImageView);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Showing the tabs creates the adapter on first use and only refreshes it afterwards. Hiding
     * also refreshes the adapter and ignores the categories passed in.
     */
    public void setTabVisible(boolean visible, ArrayList<SecondLayerVideoCategory> categories) {
        if (visible) {
            tabStripContainer.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
            if (tabStrip.getIndicatorAdapter() == null) {
                setTabData(categories);
            } else {
                notifyTabChanged();
            }
        } else {
            tabStripContainer.setVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
            notifyTabChanged();
        }
    }
}
