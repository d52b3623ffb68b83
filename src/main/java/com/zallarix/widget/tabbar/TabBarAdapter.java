package com.zallarix.widget.tabbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tab views of a {@link TabBarView}.
 */
public interface TabBarAdapter {

    int getCount();

    /**
     * This follows the shape of Adapter.getView: convertView may be a view to reuse.
     */
    View getView(int position, View convertView, ViewGroup parent);
}
