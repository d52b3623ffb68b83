/*
 * A horizontal strip of selectable items held in one LinearLayout container inside this
 * HorizontalScrollView. setSelection moves the selection: it scrolls the new item to the centre,
 * marks the first two image views of the new item selected and those of the old item unselected,
 * and moves a ViewPager, if one is set, to the same position. setCurrentIndex only records an
 * index. removeAllViews empties the container and resets the index to 0. Subclasses attach click
 * handling to items through setColumnItemClickListener.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class HeroHorizontalScrollView extends HorizontalScrollView {
    private static final double itemWidth = ScreenUtil.dipToPx(40f);
    private static final double itemGap = ScreenUtil.dipToPx(30f);
    LinearLayout container;
    protected int selectedBackground;
    /**
     * Starts at 0, so item 0 counts as selected before any setSelection call, and setSelection(0)
     * then does nothing.
     */
    int selectedIndex;
    ColumnItemListener columnClickListener;
    private ViewPager viewPager;

    public HeroHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedBackground = R.drawable.selector_btn_back_green;
        selectedIndex = 0;

        init();
    }

    public HeroHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedBackground = R.drawable.selector_btn_back_green;
        selectedIndex = 0;

        init();
    }

    protected void init() {
        container = new LinearLayout(getContext());
        // Height comes from getLayoutHeight, which subclasses may override and which is called
        // during construction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutHeight());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(params);
        addView(container);
        setBackgroundResource(R.color.pure_white);
    }

    protected int getLayoutHeight() {
        return ScreenUtil.dipToPx(65f);
    }

    /**
     * Records the index only: no scrolling, no icon or pager change, no bounds check.
     */
    public void setCurrentIndex(int position) {
        selectedIndex = position;
    }

    public int getSelection() {
        return selectedIndex;
    }


    protected void setColumnItemClickListener(ViewGroup item) {
        if (item != null) {
            // Each item gets its own handler bound to this strip; null items are ignored.
            item.setOnClickListener(new ColumnClickHandler(this));
        }
    }

    /**
     * While false, setSelection marks both icons of the new item selected.
     */
    private boolean noSecondIcon = false;

    public void setSelection(int position) {
        // Does nothing when the position is already selected or outside 0..childCount-1.
        if (!(selectedIndex == position)) {
            if (position >= 0 && position <= container.getChildCount() - 1) {
                int beforeIndex = selectedIndex;
                selectedIndex = position;
                ViewGroup newSelected = (ViewGroup) container.getChildAt(selectedIndex);
                // Relies on the item already being measured and laid out. For example, an item at
                // left 400 px and 100 px wide on a 1080 px minimum side scrolls to 450 - 540 =
                // -90, which the scroll view clamps to 0.
                int width = newSelected.getMeasuredWidth();
                int left = newSelected.getLeft();
                // scroll so the selected item is centred on screen
                smoothScrollTo(width / 2 + left - ScreenUtil.getMinScreenSize() / 2,
                        0);
                // Each item has to be a ViewGroup whose first two children are ImageViews.
                ImageView icon0 = (ImageView) newSelected.getChildAt(0);
                ImageView icon1 = (ImageView) newSelected.getChildAt(1);
                if (!noSecondIcon)
                    icon1.setSelected(true);
                icon0.setSelected(true);
                // Skipped only when a negative index was stored through setCurrentIndex.
                if (beforeIndex >= 0) {
                    newSelected = (ViewGroup) container.getChildAt(beforeIndex);
                    icon0 = (ImageView) newSelected.getChildAt(0);
                    icon1 = (ImageView) newSelected.getChildAt(1);
                    icon0.setSelected(false);
                    icon1.setSelected(false);
                }

                // The pager moves after the strip updates; a call back into setSelection with the
                // same position returns at once because selectedIndex already equals it.
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        // Resets to 0 rather than to an out-of-range value, so after refilling, item 0 is treated
        // as selected and setSelection(0) is a no-op.
        selectedIndex = 0;
        container.removeAllViews();

    }

    /**
     * Only stored here; this class never invokes it.
     */
    public void setOnClumnItemClick(ColumnItemListener columnClickListener) {
        this.columnClickListener = columnClickListener;

    }

    public interface ColumnItemListener {
        void onColumnItemClick(int index);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
