/*
 * Shows pendants in an expandable list of named groups, using group names and a map from each name
 * to its pendants in the base adapter. Group rows show only the name. Child rows are given a fixed
 * width, a quarter of the usable screen, and a square avatar view inside it. bind fills in the
 * image, title, price and background, and sets a PendantClickListener that passes the Pendant to
 * OnPendantChosenListener.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.base.ExpandableGroupAdapter;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.AvatarPendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.Pendant;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;
import java.util.Map;

/**
 * 可展开性挂件列表的适配器
 */
public class PendantExpandableAdapter extends ExpandableGroupAdapter<Pendant> {
    private LayoutInflater inflater;
    /**
     * Pixel width of one child cell, fixed when the adapter is built.
     */
    private int itemWidth;
    // 挂件选择监听器
    OnPendantChosenListener listener;

    public PendantExpandableAdapter(Context context, List<String> groups, Map<String, List<Pendant>> childs) {
        super(context, groups, childs);
        inflater = LayoutInflater.from(context);
        // Four cells per row after a 26dp margin. For example, with a minimum screen size of
        // 1080px at density 3: (1080 - 78) / 4 = 250.5, which integer division makes 250px.
        itemWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(26)) / 4;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sp_pendant, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Runs on every call, so a reused group row always shows the name for its current
        // position.
        groupViewHolder.bindGroupName(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        PendantViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pendent, parent, false);
            // The width is forced on the row itself, so the layout's own width is replaced by
            // itemWidth.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new PendantViewHolder();
            holder.bindViews(convertView);
            AvatarPendantView headView = holder.headView;
            // The view is kept square at itemWidth minus 20dp. With itemWidth 250px at density 3,
            // that is 250 - 60 = 190px.
            headView.setSize(itemWidth - ScreenUtil.dipToPx(20));
            // The cast needs headView's parent in item_pendent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headView.getLayoutParams();
            int pendantWidth = itemWidth - ScreenUtil.dipToPx(20);
            params.width = pendantWidth;
            params.height = pendantWidth;
            // The holder is stored under the layout id as a key, unlike group rows, which use the
            // plain tag. The getTag call on reuse must use the same key.
            convertView.setTag(R.layout.item_pendent, holder);
        } else {
            holder = (PendantViewHolder) convertView.getTag(R.layout.item_pendent);
        }
        // getChild returns Object, so the cast depends on the child map holding only Pendant
        // values.
        holder.bind((Pendant) getChild(groupPosition, childPosition));
        return convertView;
    }

    public void setOnPendantChosenListener(OnPendantChosenListener listener) {
        this.listener = listener;
    }

    public interface OnPendantChosenListener {
        void onPendantChosen(Pendant pendant);
    }

    class PendantViewHolder {
        private View itemView;
        private AvatarPendantView headView;
        private TextView nameView;
        private TextView priceView;

        private PendantViewHolder() {}

        public void bindViews(View itemView) {
            this.itemView = itemView;
            headView = (AvatarPendantView) itemView.findViewById(R.id.headIv);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            priceView = (TextView) itemView.findViewById(R.id.integrationTv);
        }

        /**
         * A null pendant returns early and leaves the recycled row's old content. An empty name or
         * price clears the previous text on a recycled row.
         */
        public void bind(final Pendant pendant) {
            if (pendant == null) {
                AppLogger.debug("PendantAdapter", "pendant is empty.");
                return;
            }

            AvatarPendant avatarPendant = new AvatarPendant();
            final String pendantUrl = pendant.getImageUrl();
            if (!TextUtils.isEmpty(pendantUrl)) {
                avatarPendant.setPendantUrl(pendantUrl);
            }
            // The last argument is true only when there is a pendant image URL.
            headView.setAvatarPendant(avatarPendant, false, 0, !TextUtils.isEmpty(pendantUrl));
            final String pendantName = pendant.getTitle();
            if (!TextUtils.isEmpty(pendantName)) {
                nameView.setText(pendantName);
            } else {
                nameView.setText("");
            }
            final String price = pendant.getPrice();
            if (!TextUtils.isEmpty(price)) {
                priceView.setText(price);
                // The colour is set only when there is a price, so a recycled row with no price
                // keeps the earlier colour but shows empty text.
                priceView.setTextColor(pendant.getPriceColor());
            } else {
                priceView.setText("");
            }
            // A new listener is made on every bind, so a tap reports the pendant the row shows
            // now.
            itemView.setOnClickListener(new PendantClickListener(PendantExpandableAdapter.this, this, pendant));
            itemView.setBackgroundResource(pendant.isSelected() ? R.drawable.bg_pendant : R.color.white);
            // Tags the image view with its Pendant, so code that holds the view can get the model
            // back.
            headView.setTag(pendant);
        }
    }

    private class GroupViewHolder {
        private TextView tagView;

        public GroupViewHolder(View groupView) {
            tagView = (TextView) groupView.findViewById(R.id.tv_sp_pendent);
        }

        public void bindGroupName(final int groupPosition) {
            // Reads groups from the base adapter by position. The position must be in range for
            // that list.
            tagView.setText(groups.get(groupPosition));
        }
    }
}
