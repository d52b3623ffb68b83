/*
 * Builds a row of equal-width tabs from a list of configured items and keeps the tab views in
 * index-aligned lists, so later calls can reach one tab by its position. setItems has to run
 * first: setSelection, the badge methods and setTabAlpha work only on what those lists hold, and
 * before setItems they do nothing. A selection swaps each tab's icon between two resources from
 * AppConfigManager and recolours the titles, while setTabAlpha blends the title colours during a
 * page swipe. Clicks go to one outside listener, which reads the tab's index from the clicked
 * view's tag.
 */
package com.zallarix.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar: one tab per configured item (icon and title), each tagged with
 * its index and reported to the listener on a click. The selected tab shows its selected icon and
 * the theme colour; a tab can carry a red dot or an unread count.
 */
public class MainTabBarView extends LinearLayout {

    /**
     * icons, titles and badges hold one view per tab, at the same index as its item in items;
     * setItems clears and refills all four together.
     */
    private final List<ImageView> icons = new ArrayList<ImageView>();
    private final List<TextView> titles = new ArrayList<TextView>();
    private final List<TextView> badges = new ArrayList<TextView>();
    private final List<AppDynamicConfig.HomeTabBarItem> items = new ArrayList<AppDynamicConfig.HomeTabBarItem>();
    private OnClickListener mainTabBarListener;
    /**
     * The last index given to setSelection; it survives setItems, so a rebuilt bar keeps its tab
     * where that index still exists.
     */
    private int selection;

    public MainTabBarView(Context context) {
        this(context, null);
    }

    public MainTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setItems(List<AppDynamicConfig.HomeTabBarItem> tabItems) {
        // Old views and all four lists are dropped before the new items are copied in, so repeated
        // calls never leave stale tabs behind.
        removeAllViews();
        icons.clear();
        titles.clear();
        badges.clear();
        items.clear();
        items.addAll(tabItems);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            // The index identifies the tab to the outer listener, which receives this FrameLayout
            // as the clicked view.
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setMainTabBarListener may be called
                    // before or after setItems.
                    if (mainTabBarListener != null) {
                        mainTabBarListener.onClick(v);
                    }
                }
            });
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            column.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            title.setText(items.get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xFFFF3B30);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth((int) (8 * density));
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The badge is centred at the top and then pushed 16dp to the right, so it sits by the
            // icon's upper right corner rather than over it.
            badgeLp.leftMargin = (int) (16 * density);
            tab.addView(badge, badgeLp);
            // Width 0 with weight 1 splits the bar evenly: four tabs get a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            icons.add(icon);
            titles.add(title);
            badges.add(badge);
        }
        // Clamps the remembered selection to the new range: selection 4 with three items becomes
        // 2, and with no items it becomes 0 and setSelection's loop does nothing.
        setSelection(Math.min(selection, Math.max(0, items.size() - 1)));
    }

    public void setMainTabBarListener(OnClickListener listener) {
        mainTabBarListener = listener;
    }

    public void setSelection(int index) {
        selection = index;
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i == index;
            // res[0] is the normal icon and res[1] the selected one; with null or fewer than two
            // entries the icon is left as it was.
            Integer[] res = AppConfigManager.getInstance().getTabIcons(items.get(i).getType());
            if (res != null && res.length > 1) {
                icons.get(i).setImageResource(selected ? res[1] : res[0]);
            }
            icons.get(i).setSelected(selected);
            titles.get(i).setTextColor(selected ? AppConfigManager.getInstance().getThemeColor() : Color.GRAY);
        }
    }

    /** Shows count in the tab's badge; 0 or less hides the badge. */
    public void showRedPointCount(int index, int count) {
        if (index < 0 || index >= badges.size()) {
            return;
        }
        TextView badge = badges.get(index);
        // The text is capped: 150 shows "99+". The text is set even when the badge is then hidden.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setRedPointCount(int index, int count) {
        showRedPointCount(index, count);
    }

    public void setUnreadNumber(int index, int count) {
        showRedPointCount(index, count);
    }

    /** A dot without a number. */
    public void showRedDot(int index) {
        if (index < 0 || index >= badges.size()) {
            return;
        }
        // Empty text leaves only the red background at its 8dp minimum width, which forms the dot.
        badges.get(index).setText("");
        badges.get(index).setVisibility(VISIBLE);
    }

    /** count above 0 shows the dot, else it goes. */
    public void setRedPoint(int index, int count) {
        if (count > 0) {
            showRedDot(index);
        } else {
            // Passing 0 hides the badge, whether it showed a dot or a number.
            showRedPointCount(index, 0);
        }
    }

    /** While the pages slide by alpha (0..1) from the tab at index to the next, the title's theme colour passes between them. */
    public void setTabAlpha(int index, float alpha) {
        int themeColor = AppConfigManager.getInstance().getThemeColor();
        ArgbEvaluator blend = new ArgbEvaluator();
        // ArgbEvaluator returns its start colour at fraction 0 and its end colour at 1. At alpha
        // 0.25 the tab at index is three quarters theme colour and the next tab one quarter.
        if (index >= 0 && index < titles.size()) {
            titles.get(index).setTextColor((Integer) blend.evaluate(alpha, themeColor, Color.GRAY));
        }
        // The last tab has no next tab, so only its own title changes.
        if (index >= 0 && index + 1 < titles.size()) {
            titles.get(index + 1).setTextColor((Integer) blend.evaluate(alpha, Color.GRAY, themeColor));
        }
    }
}
