// Stand-in for the list-adapter library's row type of a MultiTypeListAdapter: its layout, which
// items it draws, and how it binds one.
package com.adapter.base.list.delegate;

import com.adapter.base.list.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
