/*
 * List adapter that binds SettingItem records to a settings row layout. Each item decides what its
 * row shows: an optional shake switch that takes the place of the right image, images whose
 * resource value picks gone, invisible or shown, and texts that are hidden when empty. convert
 * casts every list element to SettingItem, so the list must hold only that type.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.widget.AppSwitchButton;
import com.jiajiu.yxdm.R;

import java.util.List;

public class SettingAdapter extends ListAdapterBase {
    /**
     * Package-visible so SensorSwitchListener can reach the hosting activity.
     */
    Context context;


    @Override
    protected void convert(ViewHolder viewHolder, Object item, int position) {
        bindItemViews(viewHolder, (SettingItem) item, position);
    }

    /**
     * Uses the common select row layout by default; the other constructor takes any layout that
     * has the same view ids.
     */
    public SettingAdapter(Context context, List list) {
        this(context, R.layout.item_setting_common_select, list);
    }

    public SettingAdapter(Context context, int itemLayoutId, List listItem) {
        super(context, itemLayoutId, listItem);
        this.context = context;
    }


    /**
     * Plain holder for one row. For the three image fields, -1 hides the view with GONE, 0 keeps
     * its space but shows nothing, and any other value is a drawable resource. Defaults differ:
     * leftImageRes starts at 0, so an untouched item keeps an empty left slot, while both right
     * images start at -1 and collapse.
     */
    public static class SettingItem {
        public int leftImageRes = 0;
        public String leftText = "";
        public int rightLeftImageRes = -1;
        public String rightLeftText = "";
        public String rightText = "";
        /**
         * 0 leaves the layout's own text color; any other value is a color resource id resolved
         * against the context.
         */
        public int rightTextColor = 0;
        public int rightImageRes = -1;
        public int viewType;
        public boolean hasSwitch;
        public int defaultValue = 0;
    }


    protected void bindItemViews(final ViewHolder holder, SettingItem item, final int position) {
        if (item.rightTextColor != 0) {
            holder.setTextColor(R.id.right_textview, ContextCompat.getColor(context, item.rightTextColor));
        }
        // A switch row always hides the right image. The switch state comes from the stored shake
        // flag, where 1 means on, and a new listener is attached on each bind.
        if (item.hasSwitch) {
            holder.setVisibility(R.id.shakeButton, View.VISIBLE);
            holder.setVisibility(R.id.right_imageview, View.GONE);
            AppSwitchButton shakeButton = holder.getView(R.id.shakeButton);
            shakeButton.setSwitchState(AppSettings.getShakeDialogFlag() == 1);
            shakeButton.setOnSwitchListener(new SensorSwitchListener(this));
        } else {
            // A non-switch row hides the switch explicitly, since a reused row may have shown it
            // for an earlier item.
            holder.setVisibility(R.id.shakeButton, View.GONE);
            if (item.rightImageRes == -1) {
                holder.setVisibility(R.id.right_imageview, View.GONE);
            } else if (item.rightImageRes == 0) { // 0 表示不显示图片，但也不隐藏
                holder.setVisibility(R.id.right_imageview, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.right_imageview, View.VISIBLE);
                holder.setImageResource(R.id.right_imageview, item.rightImageRes);
            }

        }

        bindLeftImage(holder, item);
        if (item.rightLeftImageRes == -1) {
            holder.setVisibility(R.id.right_left_imageview, View.GONE);
        } else if (item.rightLeftImageRes == 0) { // 0 表示不显示图片，但也不隐藏
            holder.setVisibility(R.id.right_left_imageview, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.right_left_imageview, View.VISIBLE);
            holder.setImageResource(R.id.right_left_imageview, item.rightLeftImageRes);
        }

        // Empty or null texts collapse their view, e.g. rightLeftText "" gives GONE while "abc"
        // makes the view visible with that text.
        if (TextUtils.isEmpty(item.rightLeftText)) {
            holder.setVisibility(R.id.right_left_textview, View.GONE);
        } else {
            holder.setVisibility(R.id.right_left_textview, View.VISIBLE);
            holder.setText(R.id.right_left_textview, item.rightLeftText);
        }

        if (TextUtils.isEmpty(item.rightText)) {
            holder.setVisibility(R.id.right_textview, View.GONE);
        } else {
            holder.setVisibility(R.id.right_textview, View.VISIBLE);
            holder.setText(R.id.right_textview, item.rightText);
        }
        holder.setText(R.id.left_textview, item.leftText);
    }


    protected void bindLeftImage(ViewHolder holder, SettingItem item) {
        if (item.leftImageRes == -1) {
            holder.setVisibility(R.id.left_imageview, View.GONE);
        } else if (item.leftImageRes == 0) { // 0 表示不显示图片，但也不隐藏
            holder.setVisibility(R.id.left_imageview, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.left_imageview, View.VISIBLE);
            holder.setImageResource(R.id.left_imageview, item.leftImageRes);
        }
    }


}
