/*
 * Lays out, top to bottom, a 44dp row of equal-width text tabs, a hint bar that stays gone until a
 * hint qualifies, and a ViewPager that takes the remaining height. Tabs and pages are linked both
 * ways: a tab click sets the pager's current item, and the page listener installed by setupPager
 * restyles the tabs through markTab and then calls the tab change listener. setupTitles and
 * setupPages can come in either order, because each ends by marking the pager's current item.
 */
package com.zallarix.widget.tabbar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of title tabs over a pager of fragments, with a hint bar between them (two hint slots: 0
 * and 1, slot 0 shown first). A tap on a tab shows its page; a page change marks its tab and tells
 * the listener.
 */
public class TabPagerWithBlank extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    public interface OnTabSelectedListener extends OnTabChangeListener {
    }

    protected LinearLayout tabRoot;
    protected TextView hintView;
    protected ViewPager viewPager;
    /**
     * Text and visibility flag for each hint slot. The slot index must be 0 or 1; any other index
     * throws ArrayIndexOutOfBoundsException in setHintText and setHintVisible.
     */
    private final String[] hints = new String[2];
    private final boolean[] hintVisible = new boolean[2];
    /**
     * Style resource ids for the current tab and the other tabs. A value of 0 leaves that tab's
     * appearance as it is.
     */
    private int selectedTextAppearance;
    private int unselectedTextAppearance;
    /**
     * Colour resource id applied to every tab after its appearance, so it overrides the
     * appearance's colour. A value of 0 skips it.
     */
    private int textColor;
    private OnTabChangeListener onTabChangeListener;

    public TabPagerWithBlank(Context context) {
        this(context, null);
    }

    public TabPagerWithBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initPager();
    }

    /** Builds the tab row, the hint bar and the pager. */
    protected void initPager() {
        Context context = getContext();
        // Converts 44 density-independent pixels to pixels: at a density of 3 the row is 132 px
        // high.
        int tabHeight = (int) (44 * getResources().getDisplayMetrics().density);
        tabRoot = new LinearLayout(context);
        addView(tabRoot, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(GONE);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter adds its fragments into the pager by the pager's id, so the pager
        // needs one. A generated id avoids clashing with ids from the layout.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager fill whatever height the tab row and the hint bar
        // leave.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Keeps the tabs in step with the pages. */
    protected void setupPager() {
        // Clearing first keeps repeated setupPages calls from stacking listeners that would each
        // fire on one page change. It also removes any listener added to the pager from outside.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
                if (onTabChangeListener != null) {
                    onTabChangeListener.onTabSelected(position);
                }
            }
        });
    }

    /** Hook for pagers whose header hides while a page scrolls; this one keeps it. */
    protected void setHideHeaderViewWhenScroll(List<Fragment> fragmentList) {
    }

    public void setupTitles(int backgroundColorRes, int textColorRes, List<String> titles) {
        // Rebuilds the tabs from scratch, so calling this again replaces the old titles and their
        // click listeners.
        tabRoot.removeAllViews();
        tabRoot.setBackgroundResource(backgroundColorRes);
        textColor = textColorRes;
        for (int i = 0; i < titles.size(); i++) {
            // Final copy of i for the click listener, so each tab jumps to the page at its own
            // index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly: with three titles each tab takes a
            // third.
            tabRoot.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Styles the new tabs for the page already shown. This matters when the pages were set
        // before the titles.
        markTab(viewPager.getCurrentItem());
    }

    public void setTabTitles(int backgroundColorRes, List<String> titles) {
        // Passes colour 0, so markTab sets no text colour and the tabs keep the colour from their
        // appearance.
        setupTitles(backgroundColorRes, 0, titles);
    }

    public void setTextAppearances(int selected, int unselected) {
        selectedTextAppearance = selected;
        unselectedTextAppearance = unselected;
        // Restyles the existing tabs at once instead of waiting for the next page change.
        markTab(viewPager.getCurrentItem());
    }

    public void setTabTextAppearance(int selected, int unselected) {
        setTextAppearances(selected, unselected);
    }

    public void hideTabs() {
        tabRoot.setVisibility(GONE);
    }

    /** Pages kept alive beside the shown one: all of maxPage. */
    public void setMaxPage(int maxPage) {
        // Keeps maxPage - 1 pages alive on each side of the shown one, never fewer than 1. For
        // example, maxPage 4 gives 3, and maxPage 0 or 1 gives 1.
        viewPager.setOffscreenPageLimit(Math.max(1, maxPage - 1));
    }

    public void setupPages(FragmentManager fragmentManager, final List<Fragment> fragments) {
        // The adapter reads this copy, so changing the caller's list afterwards does not alter the
        // pages.
        final List<Fragment> pages = new ArrayList<Fragment>(fragments);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Installs the page listener after the adapter, so tab marking follows page changes from
        // then on.
        setupPager();
        setHideHeaderViewWhenScroll(fragments);
        markTab(viewPager.getCurrentItem());
    }

    public void setFragments(FragmentManager fragmentManager, List<Fragment> fragments) {
        setupPages(fragmentManager, fragments);
    }

    public void setOnTabPageChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public void setOnHintClickListener(OnClickListener listener) {
        hintView.setOnClickListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public void setHintText(String text, int slot) {
        hints[slot] = text;
        updateHint();
    }

    public void setHintVisible(int slot, boolean visible) {
        hintVisible[slot] = visible;
        updateHint();
    }

    /** The text the hint bar shows, "" when it is hidden. */
    public String getHintText() {
        // A hidden bar reports "" even though it may still hold the text of an earlier hint.
        CharSequence text = hintView.getVisibility() == VISIBLE ? hintView.getText() : null;
        return text == null ? "" : text.toString();
    }

    private void updateHint() {
        // Slots are tried in order, so slot 0 wins when both are visible with text. A visible slot
        // whose text is null or empty is passed over.
        for (int i = 0; i < hints.length; i++) {
            if (hintVisible[i] && !TextUtils.isEmpty(hints[i])) {
                hintView.setText(hints[i]);
                hintView.setVisibility(VISIBLE);
                return;
            }
        }
        // No slot qualified, so the bar is hidden but keeps its last text.
        hintView.setVisibility(GONE);
    }

    private void markTab(int position) {
        for (int i = 0; i < tabRoot.getChildCount(); i++) {
            // Casts every child of the tab row to TextView, which holds for the children
            // setupTitles adds.
            TextView tab = (TextView) tabRoot.getChildAt(i);
            int appearance = i == position ? selectedTextAppearance : unselectedTextAppearance;
            if (appearance != 0) {
                TextViewCompat.setTextAppearance(tab, appearance);
            }
            if (textColor != 0) {
                tab.setTextColor(ContextCompat.getColor(getContext(), textColor));
            }
            // The selected state lets a state-list drawable or colour on the tab mark the current
            // one. A position beyond the tab count leaves every tab unselected.
            tab.setSelected(i == position);
        }
    }
}
