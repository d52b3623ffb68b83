/*
 * Renders grouped discovery entries in an expandable list. Each group header is a blank,
 * transparent, clickable 15dp spacer, and each child is an inflated row filled from a
 * DiscoveryItem. The group name list and the per-group item map go to the base adapter, which
 * supplies getChild. Child rows are recycled through a holder stored in the view tag, so bind sets
 * the visibility of the icon, indicator and right-side images on every call to clear state left
 * from a previous item.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.ExpandableGroupAdapter;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig.DiscoveryItem;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.List;
import java.util.Map;

public class DiscoveryAdapter extends ExpandableGroupAdapter<DiscoveryItem> {
    LayoutInflater inflater;
    /**
     * Built once from the context's density through dipToPx and shared by every group spacer view,
     * so all spacers get the same full width and 15dp height.
     */
    AbsListView.LayoutParams itemParams;

    public DiscoveryAdapter(Context context, List<String> list, Map<String, List<DiscoveryItem>> resource_map) {
        super(context, list, resource_map);
        inflater = LayoutInflater.from(context);
        itemParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(15f));
    }

    @Override
    public View getGroupView(int index, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The group header is a plain empty View, so recycling only needs to check for null; a
            // recycled one already carries the transparent background and layout params.
            convertView = new View(context);
            convertView.setClickable(true);
            convertView.setBackgroundResource(R.color.transparent);
            convertView.setLayoutParams(itemParams);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DiscoveryViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_view_me, parent, false);
            holder = new DiscoveryViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiscoveryViewHolder) convertView.getTag();
        }

        // getChild comes from the base adapter and returns Object, so the value is cast. A null
        // child leaves a recycled row showing its previous content, because bind does nothing for
        // null.
        Object item = getChild(groupPosition, childPosition);
        holder.bind((DiscoveryItem) item);
        return convertView;
    }

    /**
     * Holder.
     */
    public class DiscoveryViewHolder {
        private TextView nameText;
        private ImageView picImage;
        private ImageView indicatorImage;
        private TextView redPointText;
        private TextView descText;
        private ImageView rightImageOne, rightImageTwo;

        /**
         * bind views.
         */
        public void bindViews(View v) {
            nameText = (TextView) v.findViewById(R.id.name_tv);
            picImage = (ImageView) v.findViewById(R.id.pic_iv);
            indicatorImage = (ImageView) v.findViewById(R.id.indicaror);
            redPointText = (TextView) v.findViewById(R.id.red_point_iv);
            descText = (TextView) v.findViewById(R.id.desc_text_view);
            rightImageOne = (ImageView) v.findViewById(R.id.rightImage1);
            rightImageTwo = (ImageView) v.findViewById(R.id.rightImage2);
        }

        /**
         * bind data with item.
         */
        public void bind(DiscoveryItem item) {
            if (null != item) {
                // The icon is loaded at 24 by 24 dp, converted to pixels for the current screen.
                int width = ScreenUtil.dipToPx(24);
                int height = ScreenUtil.dipToPx(24);

                redPointText.setTag(item);
                nameText.setText(item.getTitle());

                // A showImage value of 0 hides the icon. Any other value shows it and passes the
                // item's URL, image and image id to ImageUrlBuilder.
                if (item.getShowImage() == 0) {
                    picImage.setVisibility(View.GONE);
                } else {
                    picImage.setVisibility(View.VISIBLE);
                    ImageUrlBuilder.displayImage(picImage, item.getNormalPicUrl(), item.getNormalImage(), item.getNormalImageId(), width, height);
                }

                indicatorImage.setVisibility(item.isShowIndicator() ? View.VISIBLE : View.GONE);
                descText.setText(item.getDesc());

                // The red point view's look is left entirely to RedPoint, based on the item's red
                // point data.
                RedPoint.handleRedPointView(redPointText, item.getRedPoint());

                // Only items whose type is exactly "wallet" show both right-side images;
                // TextUtils.equals treats a null type as not equal.
                if (TextUtils.equals("wallet", item.getType())) {
                    rightImageOne.setVisibility(View.VISIBLE);
                    rightImageTwo.setVisibility(View.VISIBLE);
                } else {
                    rightImageOne.setVisibility(View.GONE);
                    rightImageTwo.setVisibility(View.GONE);
                }
            }
        }
    }
}
