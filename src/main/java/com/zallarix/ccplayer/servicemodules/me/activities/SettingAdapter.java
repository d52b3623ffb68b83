package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.d.a.a.a_2;
import com.d.a.a.d;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.widget.AppSwitchButton;
import com.jiajiu.yxdm.R;

import java.util.List;

public class SettingAdapter extends a_2 {
    Context context;


    @Override
    protected void convert(d viewHolder, Object item, int position) {
        bindItemViews(viewHolder, (SettingItem) item, position);
    }

    public SettingAdapter(Context context, List list) {
        this(context, R.layout.item_setting_common_select, list);
    }

    public SettingAdapter(Context context, int itemLayoutId, List listItem) {
        super(context, itemLayoutId, listItem);
        this.context = context;
    }


    public static class SettingItem {
        public int leftImageRes = 0;
        public String leftText = "";
        public int rightLeftImageRes = -1;
        public String rightLeftText = "";
        public String rightText = "";
        public int rightTextColor = 0;
        public int rightImageRes = -1;
        public int viewType;
        public boolean hasSwitch;
        public int defaultValue = 0;
    }


    protected void bindItemViews(final d holder, SettingItem item, final int position) {
        if (item.rightTextColor != 0) {
            holder.c(R.id.right_textview, ContextCompat.getColor(context, item.rightTextColor));
        }
        if (item.hasSwitch) {
            holder.d(R.id.shakeButton, View.VISIBLE);
            holder.d(R.id.right_imageview, View.GONE);
            AppSwitchButton shakeButton = holder.a(R.id.shakeButton);
            shakeButton.setSwitchState(AppSettings.getShakeDialogFlag() == 1);
            shakeButton.setOnSwitchListener(new SensorSwitchListener(this));
        } else {
            holder.d(R.id.shakeButton, View.GONE);
            if (item.rightImageRes == -1) {
                holder.d(R.id.right_imageview, View.GONE);
            } else if (item.rightImageRes == 0) { // 0 表示不显示图片，但也不隐藏
                holder.d(R.id.right_imageview, View.INVISIBLE);
            } else {
                holder.d(R.id.right_imageview, View.VISIBLE);
                holder.a(R.id.right_imageview, item.rightImageRes);
            }

        }

        bindLeftImage(holder, item);
        if (item.rightLeftImageRes == -1) {
            holder.d(R.id.right_left_imageview, View.GONE);
        } else if (item.rightLeftImageRes == 0) { // 0 表示不显示图片，但也不隐藏
            holder.d(R.id.right_left_imageview, View.INVISIBLE);
        } else {
            holder.d(R.id.right_left_imageview, View.VISIBLE);
            holder.a(R.id.right_left_imageview, item.rightLeftImageRes);
        }

        if (TextUtils.isEmpty(item.rightLeftText)) {
            holder.d(R.id.right_left_textview, View.GONE);
        } else {
            holder.d(R.id.right_left_textview, View.VISIBLE);
            holder.a(R.id.right_left_textview, item.rightLeftText);
        }

        if (TextUtils.isEmpty(item.rightText)) {
            holder.d(R.id.right_textview, View.GONE);
        } else {
            holder.d(R.id.right_textview, View.VISIBLE);
            holder.a(R.id.right_textview, item.rightText);
        }
        holder.a(R.id.left_textview, item.leftText);
    }


    protected void bindLeftImage(d holder, SettingItem item) {
        if (item.leftImageRes == -1) {
            holder.d(R.id.left_imageview, View.GONE);
        } else if (item.leftImageRes == 0) { // 0 表示不显示图片，但也不隐藏
            holder.d(R.id.left_imageview, View.INVISIBLE);
        } else {
            holder.d(R.id.left_imageview, View.VISIBLE);
            holder.a(R.id.left_imageview, item.leftImageRes);
        }
    }


}
