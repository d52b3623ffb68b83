/*
 * Supplies guide pages and indicator items to IndicatorViewPager, one per entry of imageIds. Each
 * page shows a background drawable decoded through ImageDisplayer, a content drawable set
 * directly, and skip and experience buttons whose visibility and size come from GuideLayoutHelper.
 * Buttons on pages built while clickListener is still null get no listener, because the listener
 * is attached only inside getViewForPage.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.decode.ImageDisplayer;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.shizhefei.view.indicator.IndicatorViewPager;

class GuidePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    /**
     * Decode target size for the background drawables: 360x640dp converted to pixels once, when
     * the class loads.
     */
    private static final ImageSize imageSize = new ImageSize(ScreenUtil.dipToPx(360f),
            ScreenUtil.dipToPx(640f));

    private LayoutInflater inflater;
    private int[] imageIds, contentIds;
    private View.OnClickListener clickListener;

    GuidePagerAdapter(Context context, int[] imageIds, int[] contentIds) {
        inflater = LayoutInflater.from(context);

        this.imageIds = imageIds;
        this.contentIds = contentIds;
    }

    @Override
    public int getCount() {
        // The page count comes from imageIds alone. contentIds needs at least as many entries, or
        // getViewForPage throws ArrayIndexOutOfBoundsException.
        return imageIds.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup parent) {
        // Indicator items are inflated unstyled; the fragment's updateIndicator sets their size
        // and background.
        return convertView == null ? inflater.inflate(R.layout.item_app_tab_guide, parent, false)
                : convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_app_image_guide, parent, false);
        }

        ImageView guideIv = (ImageView) convertView.findViewById(R.id.guideIv);
        ImageDisplayer.displayImage("drawable://" + imageIds[position],
                "", imageSize, guideIv, 0, 0);

        ImageView guideContentIv = (ImageView) convertView.findViewById(R.id.guideIvContent);
        // Layout is reapplied on every bind, so a recycled convertView is resized the same way as
        // a fresh one.
        GuideLayoutHelper.setGuideImageLayout(guideContentIv);
        guideContentIv.setImageResource(contentIds[position]);

        TextView skipButton = (TextView) convertView.findViewById(R.id.skipTv);
        TextView experienceButton = (TextView) convertView.findViewById(R.id.experienceNowTv);
        // Visibility is recomputed from position each time, so recycled pages do not keep the
        // previous page's button state.
        GuideLayoutHelper.setSkipButtons(imageIds, skipButton, experienceButton, position);

        if (clickListener != null) {
            skipButton.setOnClickListener(clickListener);
            experienceButton.setOnClickListener(clickListener);
        }

        return convertView;
    }

    void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
