/*
 * Shows up to a fixed number of tags as inflated children of a LinearLayout, and reuses those
 * children across calls. populate first adjusts the set of children: it makes every existing child
 * visible, inflates more when there are too few and hides the surplus when there are too many.
 * bindTags then fills the first min(size, max) children with text, a click listener and a tinted
 * background. Clicks go through TagItemClickListener, which reads onTagClickListener at click
 * time, so setOnTagClickListener works whether it is called before or after populate.
 */
package com.zallarix.ccplayer.servicemodules.comic.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.TagView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class TagsView extends LinearLayout {

    /**
     * Package-private so TagItemClickListener can read it on each click; while it is null, tag
     * clicks do nothing.
     */
    TagView.OnTagClickListener onTagClickListener;

    public TagsView(Context context) {
        super(context);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<TagView.Tag> data) {
        // Shows at most two tags, with the left-margin spacing used for direction 5.
        populate(data, 2, 5);
    }

    public void populate(List<TagView.Tag> data, int max, int direction) {
        // A null list leaves the current children and their visibility untouched.
        if (data == null) {
            return;
        }
        // Must run before bindTags, which reads children by index and needs at least min(size,
        // max) of them to exist.
        updateChildCount(data, max, direction);
        bindTags(data, max);
    }

    private void updateChildCount(List<TagView.Tag> data, int max, int direction) {
        int maxCount = data.size();
        // Capped count, e.g. 4 tags with max 2 gives 2, and 1 tag with max 2 gives 1.
        maxCount = data.size() > max ? max : maxCount;
        // Visibility is reset first so that children hidden by an earlier, shorter list can be
        // shown again before the surplus is hidden.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        // Example: 3 children and maxCount 1 give diff 2, and children 1 and 2 are hidden; 0
        // children and maxCount 2 give two inflations. Children are never removed.
        int diff = Math.abs(maxCount - getChildCount());
        if (diff > 0) {
            if (getChildCount() < maxCount) {
                for (int i = 0; i < diff; i++) {
                    addTagView(direction);
                }

            } else {
                for (int i = maxCount; i < getChildCount(); i++) {
                    getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindTags(List<TagView.Tag> data, int max) {

        int maxCount = data.size();
        maxCount = data.size() > max ? max : maxCount;

        for (int i = 0; i < maxCount; i++) {
            TagView.Tag tag = data.get(i);
            bindTag(i, tag);
        }
    }

    private void bindTag(int i, TagView.Tag tag) {
        View tagView = getChildAt(i);
        TextView textView = tagView.findViewById(R.id.tagTextView);
        textView.setText(tag.getName());
        tagView.setOnClickListener(new TagItemClickListener(this, tag));
        setTagColor(tagView, tag.getColor());
    }

    protected void setTagColor(View tagView, String colorValue) {
        Drawable defaultDrawable;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ScreenUtil.dipToPxFloat(2f));
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognise, so every tag needs a parsable color.
        drawable.setColor(Color.parseColor(colorValue));
        // On Lollipop and later the background is a ripple in the press color over a flat
        // rectangle of the tag color. The rounded GradientDrawable is used only in the older
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable color = new ColorDrawable(Color.parseColor(colorValue));
            defaultDrawable = new RippleDrawable(ContextCompat.getColorStateList(getContext(), R.color.press_color), color, null);
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            // the pressed state has to come before the catch-all empty state
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), R.color.press_color));
            stateListDrawable.addState(new int[]{}, drawable);
            defaultDrawable = stateListDrawable;
        }
        tagView.setBackground(defaultDrawable);
    }

    private void addTagView(int direction) {
        View child = LayoutInflater.from(getContext()).inflate(R.layout.item_comic_tag, this, false);
        addView(child);
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        // Direction 5 gives a 5dp left margin and any other value gives a 5dp right margin. The
        // cast holds because inflate was given this layout as root.
        if (direction == 5) {
            layoutParams.leftMargin = ScreenUtil.dipToPx(5.0F);
        } else {
            layoutParams.rightMargin = ScreenUtil.dipToPx(5.0F);
        }

    }

    public void setOnTagClickListener(TagView.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
