package com.zallarix.widget;

import android.view.View;

/**
 * A tap on a hero column selects it (moving the pager with it) and tells the listener.
 */
class ColumnClickHandler implements View.OnClickListener {

    private final HeroHorizontalScrollView scrollView;

    ColumnClickHandler(HeroHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // -1 when the tapped view is no longer a child of the container.
        int index = scrollView.container.indexOfChild(v);
        if (index < 0) {
            return;
        }
        // Unlike the column bar, a tap on the selected column still selects it again and tells the
        // listener.
        scrollView.setSelection(index);
        if (scrollView.columnClickListener != null) {
            scrollView.columnClickListener.onColumnItemClick(index);
        }
    }
}
