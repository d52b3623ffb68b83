/*
 * Builds one centred TextView per title, each taking an equal share of the column's height, and
 * marks the chosen tab through the view selected state. A tap selects its tab, then tells the
 * listener. Calling select directly changes the marking without notifying.
 */
package com.zallarix.widget.sidetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A column of section tabs at the side of a list; a tap selects a tab and reports its position.
 */
public class SideSelectorTab extends LinearLayout {

    public interface OnTabSelectListener {
        void onSideTabSelected(int position);
    }

    private OnTabSelectListener onTabSelectListener;

    public SideSelectorTab(Context context) {
        this(context, null);
    }

    public SideSelectorTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTabs(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onSideTabSelected(position);
                    }
                }
            });
            // Zero height with weight 1 splits the column equally: 5 tabs in 500 px get 100 each.
            addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // Each rebuild selects the first tab; with an empty list nothing is selected.
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tab range leaves every tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }
}
