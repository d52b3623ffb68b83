/*
 * Binds recommended articles into list rows. getView keeps one ItemViewHolder per row in the
 * view's tag. bindData fills the title, a formatted time and a 120x80dp picture, then sets the
 * title colour from the read state. refreshReadState looks the item up again by position, so it
 * can also be called on its own to recolour a row after an article is read.
 */
package com.zallarix.ccplayer.servicemodules.home.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 首页资讯列表：标题、时间、配图；已读的标题变灰
 */
public class RecommendAdapter extends BaseListAdapter<RecommendData> {

    public RecommendAdapter(Context context, List<RecommendData> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row gets a holder stored as its tag and a recycled row takes it back, so
        // findViewById runs once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_youxin, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public class ItemViewHolder {
        private final TextView titleView;
        private final TextView timeView;
        private final ImageView picView;

        ItemViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.content_tv);
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
            picView = (ImageView) convertView.findViewById(R.id.pic_tv);
        }

        void bindData(int position) {
            RecommendData data = getItem(position);
            // A null item returns early, leaving the row's earlier contents in place, since
            // recycled rows are not cleared.
            if (data == null) {
                return;
            }
            titleView.setText(data.getTitle());
            timeView.setText(TimeUtils.formatDateOrMonthDay(data.getTime()));
            // Passes the pic URL object and its string form, with bg_artical as the default
            // resource.
            ImageUrlBuilder.displayImage(picView, data.getPicUrl(), data.getPicUrl().getUrl(), R.drawable.bg_artical,
                    ScreenUtil.dipToPx(120), ScreenUtil.dipToPx(80));
            refreshReadState(position);
        }

        /**
         * 已读标题为灰色，未读为黑色
         */
        public void refreshReadState(int position) {
            RecommendData data = getItem(position);
            // A null item counts as unread and gets the dark colour; an id found in
            // CommonDataManager's read set gives grey.
            boolean read = data != null && CommonDataManager.getInstance().hasReadId(data.getId());
            titleView.setTextColor(Color.parseColor(read ? "#999999" : "#333333"));
        }
    }
}
