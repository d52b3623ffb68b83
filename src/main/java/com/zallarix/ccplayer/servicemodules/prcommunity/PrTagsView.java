/*
 * Flow layout of tag chips for a comic. loadTags first rebuilds one inflated child per tag, then
 * binds each child by index to the tag at the same position, so the two passes must agree on count
 * and order. A click on a chip goes through TagClickListener to whatever listener is set at that
 * moment.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.FlowLayout;
import com.zallarix.widget.TagView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class PrTagsView extends FlowLayout {

    TagView.OnTagClickListener tagClickListener;

    public PrTagsView(Context context) {
        super(context);
    }

    public PrTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setData(List<TagView.Tag> tags) {
        // setData passes 2 and 5 as the line and count limits.
        loadTags(tags, 2, 5);
    }

    public void loadTags(List<TagView.Tag> tags, int maxLine, int maxCount) {
        // A null list leaves the chips that were already shown.
        if (tags != null) {
            addTagViews(tags, maxLine, maxCount);
            bindTags(tags);
        }
    }

    private void addTagViews(List<TagView.Tag> tags, int maxLine, int maxCount) {
        int size = tags.size();

        // Old chips are dropped, so a reused view never shows a previous comic's tags.
        removeAllViews();

        for (int i = 0; i < size; i++) {
            addTagItem(maxCount);
        }
    }

    private void addTagItem(int maxCount) {
        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.item_comic_tag, this, false);
        // Each chip gets 5dp spacing params.
        addView(tagView, new FlowLayout.FlowLayoutParams(ScreenUtil.dipToPx(5), ScreenUtil.dipToPx(5)));
    }

    protected void styleTagView(final View view, final String color) {
        TextView tv = view.findViewById(R.id.tagTextView);
        view.setBackgroundResource(R.drawable.pr_tag_border);

        // Every chip uses this fixed text color and the pr_tag_border background.
        tv.setTextColor(Color.parseColor("#FF8B64"));

        tv.setPadding(ScreenUtil.dipToPx(18), ScreenUtil.dipToPx(5),
                ScreenUtil.dipToPx(18), ScreenUtil.dipToPx(5));
        tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Long tag names are capped at 120dp wide.
        tv.setMaxWidth(ScreenUtil.dipToPx(120));
    }

    private void bindTags(List<TagView.Tag> tags) {
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            TagView.Tag tag = tags.get(i);
            bindTag(i, tag);
        }
    }

    private void bindTag(int i, TagView.Tag tag) {
        // Child i exists because addTagViews has just added one child per tag.
        View item = getChildAt(i);
        TextView tv = item.findViewById(R.id.tagTextView);
        tv.setText(tag.getName());

        item.setOnClickListener(new TagClickListener(this, tag));

        styleTagView(item, tag.getColor());
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        tagClickListener = listener;
    }

}
