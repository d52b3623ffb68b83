/*
 * A white tab strip whose columns are inflated from a layout at a fixed 75x45dp. Selected text
 * takes the app theme color and unselected text takes cl_33. Each column's second child is shown
 * only on the selected tab.
 */
package com.zallarix.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class ComicTabView extends ColumnHorizontalScrollView {

    public ComicTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ComicTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void init() {
        super.init();
        // Runs from the superclass constructor through init, replacing the parent's background.
        this.setBackgroundResource(R.color.pure_white);
    }

    @Override
    protected ViewGroup createColumnItem(String title) {
        ViewGroup item = (ViewGroup) View.inflate(getContext(), R.layout.item_comic_tab_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dipToPx(75.0F), ScreenUtil.dipToPx(45.0F));
        item.setLayoutParams(layoutParams);
        TextView textView = (TextView) item.findViewById(R.id.textView);
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        // The first state set that matches wins: the selected entry takes the theme color, and the
        // negated entry covers every unselected tab.
        textView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}},
                new int[]{ AppConfigManager.getInstance().getThemeColor(), ContextCompat.getColor(getContext(), R.color.cl_33)}));
        return item;
    }

    @Override
    public void setSelection(int index) {
        // Repeats the superclass guards, so visibility is only changed when super.setSelection
        // will also accept the index.
        if (index != selectedIndex && index >= 0 && index < container.getChildCount()) {
            int oldselectedIndex = selectedIndex;
            ViewGroup curview = (ViewGroup) container.getChildAt(index);
            curview.getChildAt(1).setVisibility(VISIBLE);
            if (oldselectedIndex >= 0) {
                ((ViewGroup) container.getChildAt(oldselectedIndex)).getChildAt(1).setVisibility(GONE);
            }
            // The superclass then scrolls the tab into view and updates selectedIndex and the
            // selected states.
            super.setSelection(index);
        }
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtil.dipToPx(45.0F);
    }
}
