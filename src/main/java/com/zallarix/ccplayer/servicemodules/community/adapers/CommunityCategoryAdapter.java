/*
 * Lays out community category cells three per row. Each newly created cell gets a fixed width and
 * a 30 dp height, and convert shows the category name in white with the selected state when it is
 * selected, or in cl_33 otherwise.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 社区分类适配器
 */

public class CommunityCategoryAdapter extends ListAdapterBase<YXCategory> {

    private int mLeft;

    public CommunityCategoryAdapter(Context context, List<YXCategory> data, int left) {
        super(context, R.layout.item_community_category, data);
        this.mLeft = left;
    }

    @Override
    public void onViewHolderCreated(ViewHolder viewHolder, View itemView) {
        super.onViewHolderCreated(viewHolder, itemView);
        // Screen width, minus the left offset, 40 dp and two 12 dp gaps, split three ways. For
        // example, 1080 px at density 3 with left 0 gives (1080 - 120 - 72) / 3 = 296 px.
        int width = (ScreenUtil.getMinScreenSize() - mLeft - ScreenUtil.dipToPx(40.0F) - ScreenUtil.dipToPx(12.0F) * 2)/3;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                width, ScreenUtil.dipToPx(30.0F));
        viewHolder.getConvertView().setLayoutParams(params);
    }

    @Override
    protected void convert(ViewHolder viewHolder, YXCategory info, int i) {
        TextView textView = viewHolder.getView(R.id.typeNameTv);
        textView.setText(info.getName());
        textView.setTextColor(AppInfoUtil.getColor(info.isSelected()?R.color.white:R.color.cl_33));
        // The selected state is applied alongside the text color, so any selected background in
        // the layout follows the category's isSelected.
        textView.setSelected(info.isSelected());
    }
}
