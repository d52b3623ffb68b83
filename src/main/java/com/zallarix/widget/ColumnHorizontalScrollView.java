/*
 * A horizontally scrolling tab strip. Each column is a vertical group holding a TextView at child
 * 0 and an indicator at child 1, inside a single horizontal container. Columns are looked up by
 * integer tag in columnViews, while selectedIndex stores a child position. setSelection scrolls
 * the chosen column toward the middle of the screen and moves the selected state of its text and
 * indicator. Subclasses reshape the strip by overriding init, createColumnItem, getLayoutHeight
 * and setSelection.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.FirstLayerVideoCategory;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /**
     * Static, so it is shared by every instance; the default fits 4.5 columns across the smaller
     * screen side, e.g. 240px when that side is 1080px.
     */
    private static double columnWidth = ScreenUtil.getMinScreenSize() / 4.5;
    protected LinearLayout container;
    /**
     * Tag-to-column map; tags need not match positions in the container.
     */
    private SparseArray<ViewGroup> columnViews = new SparseArray<ViewGroup>();
    protected int columnImageDrawable = R.drawable.selector_btn_back_green;
    /**
     * -1 means no column is selected.
     */
    int selectedIndex = -1;
    private boolean indicatorHidden = false;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor, so an override runs before the subclass's field initializers.
     */
    protected void init() {
        container = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutHeight());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(layoutParam);

        this.addView(container);
        this.setBackgroundResource(R.color.tabbarbg);
    }

    protected int getLayoutHeight() {
        return ScreenUtil.dipToPx(41.0F);
    }


    public void setColumnItemWidth(int width) {
        // Writes the static width, which changes later columns of every instance; existing columns
        // keep their size.
        columnWidth = width;
    }

    protected ViewGroup createColumnItem(String text) {
        LinearLayout linear = new LinearLayout(getContext());
        linear.setLayoutParams(new LinearLayout.LayoutParams((int) columnWidth, ScreenUtil.dipToPx(41.0F)));
        linear.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.tabbar_textcolor_unselect));
        textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The 39dp text plus the 2dp indicator below add up to the 41dp strip height from
        // getLayoutHeight.
        textView.setHeight(ScreenUtil.dipToPx(39.0F));
        textView.setTextSize(15.0F);

        linear.addView(textView);


        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(columnImageDrawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) columnWidth, ScreenUtil.dipToPx(2.0F));
        imageView.setLayoutParams(params);

        linear.addView(imageView);
        return linear;
    }

    public void setColumnImageViewDrawable(int drawable) {
        this.columnImageDrawable = drawable;
    }

    public void setCurrentIndex(int index) {
        // Stores the index only: no view state changes and no scrolling. A later setSelection
        // treats this index as the old selection to clear.
        selectedIndex = index;
    }

    public int getSelection() {
        return selectedIndex;
    }

    protected void setColumnItemClickListener(ViewGroup ll) {
        if (ll != null) {
            ll.setOnClickListener(new ColumnItemClickListener(this));
        }
    }

    public void setSelection(int index) {

        if (selectedIndex == index)
            return;
        // Ignores indexes that are already selected or outside the current children.
        if (index < 0 || index > container.getChildCount() - 1)
            return;

        int oldselectedIndex = selectedIndex;
        selectedIndex = index;

        ViewGroup curview = (ViewGroup) container.getChildAt(selectedIndex);
        int itemWidth = curview.getMeasuredWidth();
        int itemLeft = curview.getLeft();
        // Scroll target that puts the column's centre at the middle of the screen. Example: left
        // 480, width 240 and a 1080px side give 480 + 120 - 540 = 60. The measured width is 0
        // before layout.
        int targetX = itemLeft + itemWidth / 2 - ScreenUtil.getMinScreenSize()  / 2;
        smoothScrollTo(targetX, 0);

        // 更新选中状态
        TextView textView = (TextView) curview.getChildAt(0);
        View indicator = curview.getChildAt(1);
        // With indicators hidden, the new indicator stays unselected, but the previous one is
        // still cleared below.
        if (!indicatorHidden)
            indicator.setSelected(true);
        textView.setSelected(true);
        if (oldselectedIndex >= 0) {
            ViewGroup oldview = (ViewGroup) container.getChildAt(oldselectedIndex);

            TextView oldtextView = (TextView) oldview.getChildAt(0);
            oldview.getChildAt(1).setSelected(false);
            oldtextView.setSelected(false);
        }
    }

    public void updateColumnText(int tag, String text) {
        ViewGroup group = columnViews.get(tag);
        if (group != null) {
            TextView v = (TextView) group.getChildAt(0);
            v.setText(text);
        }
    }

    public void addColumn(int tag, String text) {
        ViewGroup ll = createColumnItem(text);
        setColumnItemClickListener(ll);
        // Reusing a tag replaces the map entry, but the earlier view stays in the container.
        columnViews.put(tag, ll);
        container.addView(ll);
    }

    /**
     * 从ColumnBar中移除指定的column
     *
     * @param tag 指定的column
     */
    public void removeColumn(int tag) {
        View childAt = columnViews.get(tag);
        if (childAt != null) {
            // Stays 0 if the tagged view is not found among the children.
            int position = 0;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                if (container.getChildAt(i) == childAt) {
                    position = i;
                    break;
                }
            }

            container.removeView(childAt);
            columnViews.remove(tag);
            if (position < selectedIndex) {
                // The removed column was before the selection, so the index shifts down.
                // setSelection then returns at once because the index already matches; the
                // selected view keeps its state.
                selectedIndex--;
                setSelection(selectedIndex);
                if (columnItemListener != null)
                    columnItemListener.onSelectedChanged(selectedIndex);
            } else if (position == selectedIndex) {
                // Resetting to -1 stops setSelection from returning early and from touching the
                // removed view. The listener then gets 0 if any column is left, or -1 if the strip
                // is now empty.
                selectedIndex = -1;
                setSelection(0);
                if (columnItemListener != null)
                    columnItemListener.onSelectedChanged(selectedIndex);
            }
        }
    }

    public interface ColumnItemListener {
        void onSelectedChanged(int index);
    }

    ColumnItemListener columnItemListener;

    /**
     * Only one listener is held; this overload and the OnTabClickListener one replace each other.
     */
    public void setOnClumnItemClick(ColumnItemListener columnItemListener) {
        this.columnItemListener = columnItemListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    public void setOnClumnItemClick(final OnTabClickListener onTabClickListener) {
        // Adapts a tab-click listener to the selection callback; the index is passed through
        // unchanged.
        this.columnItemListener = new ColumnItemListener() {
            @Override
            public void onSelectedChanged(int index) {
                onTabClickListener.onTabClick(index);
            }
        };
    }

    /**
     * Makes the strip match the list, reusing columns by position and using each position as the
     * tag.
     */
    public void setCategories(ArrayList<FirstLayerVideoCategory> categories) {
        if (categories.size() < container.getChildCount()) {
            final int removeCount = container.getChildCount() - categories.size();
            for (int i = 0; i < removeCount; i++) {
                // Passes the last position as a tag, so it finds the column only when tags equal
                // positions, as this method assigns them.
                removeColumn(container.getChildCount() - 1);
            }
        }

        for (int i = 0; i < categories.size(); i++) {
            if (container.getChildAt(i) != null) {
                // Updates by tag i, which is the same column as position i only under that same
                // tag-equals-position layout.
                updateColumnText(i, categories.get(i).getName());
            } else {
                addColumn(i, categories.get(i).getName());
            }
        }
    }

    public void hideIndicators() {
        // Only affects later setSelection calls; an indicator that is already selected stays
        // selected.
        indicatorHidden = true;
    }
}
