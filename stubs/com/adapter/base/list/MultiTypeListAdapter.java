// Stand-in for the list-adapter library's multi-type adapter (see ListAdapterBase): each row is
// drawn by the first added ItemViewDelegate that claims it, with that delegate's layout.
package com.adapter.base.list;

import android.content.Context;

import com.adapter.base.list.delegate.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeListAdapter<T> extends ListAdapterBase<T> {

    private final List<ItemViewDelegate<T>> delegates = new ArrayList<ItemViewDelegate<T>>();

    public MultiTypeListAdapter(Context context, List<T> data) {
        super(context, 0, data);
    }

    public MultiTypeListAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, delegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for item at position " + position);
    }

    @Override
    protected int getLayoutId(int position) {
        return delegates.get(getItemViewType(position)).getItemViewLayoutId();
    }

    @Override
    protected void convert(ViewHolder holder, T item, int position) {
        delegates.get(getItemViewType(position)).convert(holder, item, position);
    }
}
