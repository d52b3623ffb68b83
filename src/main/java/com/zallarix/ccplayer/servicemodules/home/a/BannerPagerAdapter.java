/*
 * Pager adapter for the home banner that builds one recycled item view per page from a list of
 * RecommendData. In infinite mode it reports Integer.MAX_VALUE pages and folds each position back
 * onto pageCount with a modulo. An inner holder shows the item's image and, for super admins with
 * autoLoop on, its read count. A tap opens either video playback or the recommendation detail
 * screen, depending on the item type.
 */
package com.zallarix.ccplayer.servicemodules.home.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.activities.RecommendDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.InTurnPlayActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.autoscrollviewpager.AutoScrollPagerAdapter;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends AutoScrollPagerAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * This is the modulo base for positions and is never below 1, so toRealPosition cannot divide
     * by zero.
     */
    private int pageCount = 1;

    private ArrayList<RecommendData> items = new ArrayList<>();

    private boolean infinite = false;
    /**
     * Together with super-admin status, this decides whether the read-count overlay appears.
     */
    private boolean autoLoop = true;
    public BannerPagerAdapter(Context context, int count, ArrayList<RecommendData> items, boolean autoLoop) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // A count of 0 or below is raised to 1; for example, -3 becomes 1. Note that getCount uses
        // items.size(), not this value.
        count = count <= 0 ? 1 : count;
        this.pageCount = count;
        this.items = items;
        this.autoLoop = autoLoop;
    }

    public BannerPagerAdapter(Context context, int count, ArrayList<RecommendData> items) {
        this(context, count, items, true);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setItems(ArrayList<RecommendData> items) {
        // An empty list still sets pageCount to 1 to keep the modulo valid; items must not be null
        // here, since size() is called on it.
        this.pageCount = items.size() > 0 ? items.size() : 1;
        this.items = items;
    }

    /**
     * A row is inflated and its holder created only when no convertView is given; otherwise the
     * holder stored in the view's tag is reused and rebound to the folded position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_yx_headview, parent, false);
            viewHolder = new BannerViewHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BannerViewHolder) convertView.getTag();
        }

        viewHolder.bind(this.toRealPosition(position));
        return convertView;
    }

    public CharSequence getPageTitle(int position) {
        RecommendData data = ListUtil.getItem(this.items, toRealPosition(position));
        return data == null ? "" : data.getTitle();
    }

    /**
     * In infinite mode, a huge page count lets the pager keep scrolling forward, with
     * toRealPosition mapping each page onto a real item.
     */
    public int getCount() {
        return this.infinite ? Integer.MAX_VALUE : this.items.size();
    }

    /**
     * Returning POSITION_NONE for every page makes the pager rebuild all pages after
     * notifyDataSetChanged instead of keeping stale ones.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * For example, with pageCount 3, position 7 maps to item 1.
     */
    private int toRealPosition(int position) {
        return position % this.pageCount;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches one item's views and its current data, and acts as the image's click handler.
     */
    private class BannerViewHolder implements View.OnClickListener {
        int screenWidth = ScreenUtil.getMinScreenSize();

        /**
         * The image is 140dp tall for every 360dp of width, so with a density of 3 and width
         * 1080px: 420 * 1080 / 1080 = 420px. Multiplying first keeps the integer division exact
         * for longer.
         */
        int imageHeight = ScreenUtil.dipToPx(140) * screenWidth / ScreenUtil.dipToPx(360);

        private ImageView image;

        private View superView;

        private TextView readNumText;

        private RecommendData data;

        public void bindViews(View view) {
            this.image = (ImageView) view.findViewById(R.id.imageview);
            this.superView = view.findViewById(R.id.super_view);
            this.readNumText = (TextView) view.findViewById(R.id.super_text);
        }

        public void bind(int position) {
            this.data = ListUtil.getItem(items, position);
            // When getItem yields no data, the image is not loaded and the overlay is hidden.
            if (this.data != null) {
                ImageUrlBuilder.displayImage(this.image,
                        this.data.getPicUrl(),
                        this.data.getPicUrl().getUrlBySize(this.screenWidth, ImageUrlBuilder.PicType.DYNAMIC),
                        R.drawable.bg_artical,this.screenWidth, this.imageHeight);

                // The read count appears only when autoLoop is true and the current account is a
                // super admin.
                if(autoLoop && AppContext.getInstance().getAccount().isSuperAdmin()){
                    this.superView.setVisibility(View.VISIBLE);
                    this.readNumText.setText(String.valueOf(this.data.getReadNum()));
                } else {
                    this.superView.setVisibility(View.GONE);
                }
            } else {
                this.superView.setVisibility(View.GONE);
            }

            // The listener is attached even when data is null; onClick then does nothing.
            this.image.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (this.data != null) {
                // Type 3 items open video playback. Short videos play as a one-item list tied to
                // the currently selected game id; other videos go through VideoNavigator. Every
                // other type opens RecommendDetailActivity with the item's id, title, picture URL,
                // youxin URL, collect id and the test-server flag.
                if (this.data.getType() == 3) {
                    if (this.data.IsShortVideo()) {
                        ArrayList<VideoItemData> videos = new ArrayList<VideoItemData>();
                        videos.add(VideoItemData.RecommendDataToVideoItemData(this.data));
                        InTurnPlayActivity.start(context, videos, GlobalGame.getInstance().getCurrentSelectedGId(), this.data.getId());
                    } else {
                        VideoNavigator.open(context, VideoItemData.RecommendDataToVideoItemData(this.data), 2);
                    }
                } else {
                    PicUrl picUrl = this.data.getPicUrl();
                    RecommendDetailActivity.startToMe(context, this.data.getId(), this.data.getTitle(), picUrl.getUrl(), this.data.getYouxinUrl(), this.data.getCollectid(), AppConstants.isTestServer());
                }
            }
        }
    }
}
