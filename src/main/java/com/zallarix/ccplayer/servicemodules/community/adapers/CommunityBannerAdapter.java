/*
 * Supplies the pages of a banner pager. With auto-scroll on, getCount reports Integer.MAX_VALUE
 * and getPos maps each page position onto a banner index modulo count, so the pager can keep
 * paging forward. Otherwise the page count is the list size. getView recycles pages through a
 * Holder kept in the view's tag, loads each banner image at screen width, and opens the banner's
 * link in WebActivity on tap. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityInfo;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.autoscrollviewpager.AutoScrollPagerAdapter;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

/**
 * 社区轮播图适配器
 */
public class CommunityBannerAdapter extends AutoScrollPagerAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Divisor for getPos. Both the constructor and setData keep it at 1 or more, so the modulo
     * never divides by zero.
     */
    private int count = 1;

    private ArrayList<CommunityInfo.Banner> mData = new ArrayList<>();
    private boolean mAutoScroll = false;
    private boolean mShowSuper = true;

    public CommunityBannerAdapter(Context context, int count, ArrayList<CommunityInfo.Banner> list, boolean showSuper) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.count = count > 0 ? count : 1;
        this.mData = list;
        this.mShowSuper = showSuper;
    }

    public CommunityBannerAdapter(Context context, int count, ArrayList<CommunityInfo.Banner> list) {
        this(context, count, list, true);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.mAutoScroll = autoScroll;
    }

    /**
     * An empty list sets count to 1 and a null list throws. This method doesn't call
     * notifyDataSetChanged itself.
     */
    public void setData(ArrayList<CommunityInfo.Banner> list) {
        this.count = (list.size() > 0 ? list.size() : 1);
        this.mData = list;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yx_headview, parent, false);
            holder = new Holder();
            holder.findView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        int pos = getPos(position);
        holder.bindData(pos);
        return convertView;
    }

    public int getCount() {
        // Auto-scroll mode reports an effectively endless page count. Otherwise mData must be
        // non-null.
        return mAutoScroll ? Integer.MAX_VALUE : mData.size();
    }

    public int getItemPosition(Object object) {
        return AutoScrollPagerAdapter.POSITION_NONE;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private int getPos(int position) {
        // Example: with count 3, page 7 maps to banner 7 % 3 = 1.
        return position % count;
    }

    private class Holder implements View.OnClickListener {

        private ImageView imageView;
        private TextView superTv;
        private View superView;

        int width = ScreenUtil.getMinScreenSize();
        /**
         * Keeps a 360:140 aspect at the screen's smaller side. For example, width 1080 px at
         * density 3 gives 420 * 1080 / 1080 = 420 px.
         */
        int height = ScreenUtil.dipToPx(140.0F) * width / ScreenUtil.dipToPx(360.0F);
        private CommunityInfo.Banner recommendData;

        public void findView(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageview);
            superView = view.findViewById(R.id.super_view);
            superTv = (TextView) view.findViewById(R.id.super_text);
        }

        public void bindData(int position) {
            // When no banner comes back, the image is left as it was and taps open nothing.
            recommendData = ListUtil.getItem(mData, position);
            if (recommendData != null) {
                ImageUrlBuilder.displayImage(imageView, recommendData.getPicUrl(),
                        recommendData.getPicUrl().getUrlBySize(width, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.bg_artical, width, height);
                // The super badge is hidden in both branches.
                superView.setVisibility(View.GONE);
            } else {
                superView.setVisibility(View.GONE);
            }
            // The Holder is its own click listener and reads recommendData at click time, so a
            // recycled page opens the banner it currently shows.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (recommendData != null) {
                WebActivity.open(context, recommendData.getLink());
            }
        }
    }
}
