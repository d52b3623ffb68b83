/*
 * Draws a fixed grid of eight tab labels in two rows of four, built by init and reused for every
 * data set. setData writes tag names into the first views and hides the rest. The selection is
 * held in selectedIndex and shown through each view's selected state, which drives both the
 * background drawable and the text color list. Clicks go through HeroTabClickListener, which reads
 * each view's index tag, updates the selection and moves the attached ViewPager.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroTag;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class HeroTab extends LinearLayout {

    private int selectedIndex = 0;
    /**
     * Views are stored in row-major order, so each list index equals the index stored as that
     * view's tag.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private static final int tabSpacing = ScreenUtil.dipToPx(9.0F);
    /**
     * Computed once at class load from the smaller screen side. The 51dp covers the three 9dp gaps
     * between four tabs (27dp) plus 24dp more. At density 1 on a 360px side, (360 - 51) / 4 = 77px
     * by integer division.
     */
    private static final int tabWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(51.0F)) / 4;
    ViewPager viewPager;

    public HeroTab(Context context) {
        super(context);
        init();
    }

    public HeroTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeroTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        selectedIndex = 0;
        tabViews.clear();
        // init is public and can run again, so old rows are removed before the grid is rebuilt.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 2; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 4; j++) {
                LayoutParams params = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);
                if (j > 0) {
                    params.leftMargin = tabSpacing;
                }
                TextView textView = createTabView(i * 4 + j);
                layout.addView(textView, params);
                tabViews.add(textView);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Both rows, including the first, get the top margin.
            params.topMargin = tabSpacing;
            addView(layout, params);
        }
    }

    protected TextView createTabView(int index) {
        int radius = ScreenUtil.dipToPx(3.0F);
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(radius);
        selected.setStroke(ScreenUtil.dipToPx(1.0F), AppInfoUtil.getColor(R.color.hero_tab_stroke_color));
        selected.setColor(AppInfoUtil.getColor(R.color.hero_tab_select_bg_color));
        GradientDrawable unselected = new GradientDrawable();
        unselected.setCornerRadius(radius);
        unselected.setColor(AppInfoUtil.getColor(R.color.hero_tab_un_select_bg_color));
        StateListDrawable drawable = new StateListDrawable();
        // The negated attribute matches the not-selected state, giving unselected tabs a plain
        // fill without a stroke.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{-android.R.attr.state_selected}, unselected);
        TextView textView = new TextView(getContext());
        textView.setTextSize(14);
        textView.setBackground(drawable);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(index);
        textView.setPadding(0, ScreenUtil.dipToPx(5.0F), 0, ScreenUtil.dipToPx(5.0F));
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.hero_tab_item_selector_text_color));
        // Because init resets selectedIndex, only tab 0 starts selected.
        textView.setSelected(selectedIndex == index);
        textView.setOnClickListener(new HeroTabClickListener(this));
        return textView;
    }

    public void setData(List<HeroTag> data) {
        // Null or empty data hides the whole grid. Otherwise labels fill the first min(size, 8)
        // views, later views are hidden, and the current selection is kept.
        if (data == null || data.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            int size = data.size();
            int childCount = tabViews.size();
            for (int i = 0; i < childCount; i++) {
                TextView textView = tabViews.get(i);
                if (i < size) {
                    textView.setText(data.get(i).getName());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCurrentItem(int index) {
        // index must be 0 to 7 because it indexes tabViews; selecting the same index again does
        // nothing.
        if (selectedIndex != index) {
            tabViews.get(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabViews.get(selectedIndex).setSelected(true);
        }
    }
}
