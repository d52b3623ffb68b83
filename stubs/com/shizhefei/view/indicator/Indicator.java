// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator, not served): a row of
// tab views from an adapter, one of them selected, with an optional scroll bar under it and a
// transition that restyles tabs as the selection moves.
package com.shizhefei.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    /** The selected tab, -1 before any. */
    int getCurrentItem();

    /** The tab selected before the current one, -1 if none. */
    int getPreSelectItem();

    View getItemView(int item);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /** Follows a pager's scroll: the bar and the transition move between position and position + 1. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab, 0 for the others, between while scrolling. */
        void onTransition(View view, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public void registDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unRegistDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
