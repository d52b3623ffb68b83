/*
 * Supplies the pages of an auto-scrolling banner pager from a list of RecommendData, and can
 * repeat them endlessly. getView inflates one layout per page, keeps a BannerItemHolder in the
 * view's tag, and maps the pager position onto a list index with a modulo by count. The holder
 * draws the item's picture and shows its read count only to super admins. On tap it opens an
 * article, a short-video player or the video navigator, depending on the item's type. setData
 * swaps the list and the infinite flag together, so count and getCount follow the new list.
 */
package com.zallarix.ccplayer.servicemodules.informationspecial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.community.activities.RecommendDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.InTurnPlayActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.autoscrollviewpager.AutoScrollPagerAdapter;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class BannerAdapter extends AutoScrollPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RecommendData> items = new ArrayList<>();
    /**
     * When true, getCount reports Integer.MAX_VALUE so the pager can keep scrolling forward while
     * getRealPosition wraps positions back into the list.
     */
    private boolean isInfinite = false;
    /**
     * Divisor for getRealPosition; both the constructor and setData keep it at least 1 so the
     * modulo never divides by zero.
     */
    private int count = 1;

    /**
     * Constructor of <code>BannerAdapter</code>.
     *
     * @param context The context.
     * @param count   The banner count.
     * @param list    The banner data.
     */
    public BannerAdapter(Context context, int count, ArrayList<RecommendData> list) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A count of 0 or less becomes 1, so even an empty banner still gives a valid divisor.
        this.count = count <= 0 ? 1 : count;
        items = list;
    }

    public void setData(boolean isInifite, ArrayList<RecommendData> list) {
        isInfinite = isInifite;
        // An empty list sets count to 1, not 0, for the same modulo reason.
        this.count = list.size() > 0 ? list.size() : 1;
        this.items = list;
    }

    /**
     * 取每项的view以及数据绑定
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yx_headview, parent, false);
            holder = new BannerItemHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BannerItemHolder) convertView.getTag();
        }

        int realPostion = getRealPosition(position);
        holder.bindData(realPostion);
        return convertView;
    }

    /**
     * Get the real position of the item.
     *
     * @param position The position.
     * @return The real position.
     */
    private int getRealPosition(int position) {
        // Wraps a pager position into the list, e.g. with count 3, position 7 maps to index 1.
        return (position % this.count);
    }

    @Override
    public int getCount() {
        return (isInfinite) ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as stale, so after notifyDataSetChanged the
        // pager rebuilds each page instead of keeping old ones.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class BannerItemHolder implements View.OnClickListener {
        private ImageView imageView;
        private View superView;
        private TextView superText;
        int width = ScreenUtil.getMinScreenSize();
        /**
         * Keeps a 140:360 height-to-width ratio; at density 3 on a 1080 px wide screen this gives
         * 1080 × 420 / 1080 = 420 px.
         */
        int height = width * ScreenUtil.dipToPx(140) / ScreenUtil.dipToPx(360);
        private RecommendData item;

        public void bindViews(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageview);
            superView = convertView.findViewById(R.id.super_view);
            superText = (TextView) convertView.findViewById(R.id.super_text);
        }

        public void bindData(int position) {
            // An index outside the list leaves item as it was from this holder's previous bind, so
            // a reused page keeps showing its old item.
            if (position > -1 && position < items.size()) {
                item = items.get(position);
            }
            if (item != null) {
                ImageUrlBuilder.displayImage(imageView, item.getPicUrl(), item.getPicUrl().getUrlBySize(width, ImageUrlBuilder.PicType.DYNAMIC),
                        R.drawable.bg_artical, width, height);
                if (AppContext.getInstance().getAccount().isSuperAdmin()) {
                    superView.setVisibility(View.VISIBLE);
                    superText.setText(String.valueOf(item.getReadNum()));
                } else {
                    superView.setVisibility(View.GONE);
                }
            } else {
                superView.setVisibility(View.GONE);
            }
            imageView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (item != null) {
                StatisticsUtil.onEvent(context, "sp_banner");
                // Any type other than 3 opens the article detail screen; type 3 goes to video
                // playback, split by whether it is a short video.
                if (item.getType() != 3)
                    RecommendDetailActivity.startToMe(context, item.getId(), item.getTitle(), item.getPicUrl().getUrl(), item.getYouxinUrl(), item.getCollectid(), AppConstants.isTestServer());
                else if (item.IsShortVideo()) {
                    // A short video is wrapped in a one-item list and played in turn-play mode
                    // under the currently selected game id.
                    ArrayList<VideoItemData> list = new ArrayList<>();
                    list.add(VideoItemData.RecommendDataToVideoItemData(item));
                    InTurnPlayActivity.start(context, list, GlobalGame.getInstance().getCurrentSelectedGId(), item.getId());
                } else
                    VideoNavigator.open(context, VideoItemData.RecommendDataToVideoItemData(item), 2);
            }
        }

    }
}
