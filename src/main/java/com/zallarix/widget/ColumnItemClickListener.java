/*
 * Makes a tap on a column move the bar's selection to it and tell the listener, ignoring taps on
 * views outside the container and on the column already selected.
 */
package com.zallarix.widget;

import android.view.View;

/**
 * A tap on a column selects it and tells the column bar's listener.
 */
class ColumnItemClickListener implements View.OnClickListener {

    private final ColumnHorizontalScrollView scrollView;

    ColumnItemClickListener(ColumnHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        int index = scrollView.container.indexOfChild(v);
        // Tapping the current column does nothing, so the listener hears only real changes.
        if (index < 0 || index == scrollView.getSelection()) {
            return;
        }
        scrollView.setSelection(index);
        if (scrollView.columnItemListener != null) {
            scrollView.columnItemListener.onSelectedChanged(index);
        }
    }
}
