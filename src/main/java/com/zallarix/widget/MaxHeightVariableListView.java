package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list as tall as its rows, up to a maximum height set by the caller (none by default).
 */
public class MaxHeightVariableListView extends ListView {

    private int listViewHeight;

    public MaxHeightVariableListView(Context context) {
        super(context);
    }

    public MaxHeightVariableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int maxHeight) {
        listViewHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0 or less means no cap, and the parent's spec is used unchanged.
        if (listViewHeight > 0) {
            // AT_MOST replaces the parent's height spec. The list stays as short as its rows and
            // grows only up to listViewHeight.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
