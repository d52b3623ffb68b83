/*
 * TabPagerView subclass that only adds an integer baseId. It starts at 0 and is stored and
 * returned, and no shown code reads it.
 */
package com.zallarix.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;

public class MyTabPagerView extends TabPagerView {

    private int baseId=0;

    public MyTabPagerView(Context context) {
        super(context);
    }

    public MyTabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBaseId() {
        return baseId;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }
}
