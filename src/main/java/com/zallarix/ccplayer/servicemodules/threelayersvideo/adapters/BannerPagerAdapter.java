/*
 * Feeds a banner carousel in which each page is an inflated item_yx_headview layout showing one
 * VideoItemData picture, plus a read-count badge for super-admin accounts. A tap on the picture
 * logs an event and opens the video. Pager positions are folded back into the item list by modulo
 * realCount, so with infiniteLoop on the pager can report Integer.MAX_VALUE pages over a short
 * list. updateData swaps the list and loop mode but does not notify the pager itself, so callers
 * call notifyDataSetChanged after it.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.autoscrollviewpager.AutoScrollPagerAdapter;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends AutoScrollPagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * 真实的Item个数
     */
    private int realCount = 1;

    private ArrayList<VideoItemData> items = new ArrayList<>();

    /**
     * Only updateData sets this; while it is false, getCount is the plain list size.
     */
    private boolean infiniteLoop = false;

    public BannerPagerAdapter(Context context, int realCount, ArrayList<VideoItemData> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Zero or a negative count is raised to 1 so the modulo in toRealPosition never divides by
        // zero; the count is taken as given and is not checked against data.size().
        this.realCount = realCount > 0 ? realCount : 1;
        this.items = data;
    }

    public void updateData(boolean infiniteLoop, ArrayList<VideoItemData> data) {
        this.infiniteLoop = infiniteLoop;
        // Uses the same floor of 1 as the constructor, so an empty list gives realCount 1 while
        // getCount returns 0 unless the loop is on.
        this.realCount = data.size() > 0 ? data.size() : 1;
        this.items = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        BannerViewHolder holder = null;
        // A new page inflates the layout, caches its child views in a holder and stores the holder
        // as the view's tag; a recycled view reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yx_headview, container, false);
            holder = new BannerViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        // Example: with 3 items, pager position 7 binds item 7 % 3 = 1.
        holder.bind(toRealPosition(position));
        return convertView;

    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE gives the pager an effectively endless range, and toRealPosition maps
        // each position back into the list.
        return (infiniteLoop ? Integer.MAX_VALUE : items.size());
    }

    /**
     * 把滑动到的位置转换为Item的真实位置
     */
    private int toRealPosition(int position) {
        return position % realCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged each
        // page is rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class BannerViewHolder implements View.OnClickListener {

        private ImageView imageView;

        private View superView;

        private TextView superText;

        private VideoItemData videoItem;

        /**
         * Width basis for both the requested picture URL size and the displayed size.
         */
        int screenWidth = ScreenUtil.getMinScreenSize();

        /**
         * Height keeps the 140:360 proportion of the converted sizes, and multiplying before
         * dividing keeps integer precision. Example: if the converted values are 420 and 1080 and
         * screenWidth is 1080, the height is 420 * 1080 / 1080 = 420.
         */
        int imageHeight = ScreenUtil.dipToPx(140.0F) * screenWidth / ScreenUtil.dipToPx(360.0F);

        public void bindViews(View parentView) {
            imageView = (ImageView) parentView.findViewById(R.id.imageview);
            superView = parentView.findViewById(R.id.super_view);
            superText = (TextView) parentView.findViewById(R.id.super_text);
        }

        public void bind(int position) {
            // An index outside the list leaves videoItem as it was, so a reused holder keeps its
            // earlier item.
            if (position > -1 && position < items.size()) {
                videoItem = items.get(position);
            }

            if (videoItem != null) {
                // Loads the picture through a URL sized for screenWidth, passing the bg_artical
                // drawable and the computed width and height.
                ImageUrlBuilder.displayImage(imageView, videoItem.getPicUrl(), videoItem.getPicUrl().getUrlBySize(screenWidth, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.bg_artical,
                        screenWidth, imageHeight);

                // The read-count badge appears only for super-admin accounts; every other case
                // hides it.
                if (AppContext.getInstance().getAccount().isSuperAdmin()) {
                    superView.setVisibility(View.VISIBLE);
                    superText.setText(String.valueOf(videoItem.getReadNum()));
                } else {
                    superView.setVisibility(View.GONE);
                }
            } else {
                superView.setVisibility(View.GONE);
            }
            // The listener is set on every bind, and onClick reads whichever videoItem the holder
            // has at click time.
            imageView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Does nothing until some bind has set an item; otherwise it records the sp_banner
            // event before opening the video.
            if (videoItem != null) {
                StatisticsUtil.onEvent(context, "sp_banner");
                VideoNavigator.open(context, videoItem, 2);
            }

        }
    }
}
