package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category tabs of the video home page: a column bar that starts empty and gets its columns
 * from the categories.
 */
public class YouXinTabView extends ColumnHorizontalScrollView {

    public YouXinTabView(Context context) {
        super(context);
    }

    public YouXinTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the columns; setCategories fills them. */
    public void initTabs() {
        // Goes from the last index down, so each index stays valid while columns are removed.
        for (int tag = container.getChildCount() - 1; tag >= 0; tag--) {
            removeColumn(tag);
        }
        // With no columns left, no index is current.
        setCurrentIndex(-1);
    }
}
