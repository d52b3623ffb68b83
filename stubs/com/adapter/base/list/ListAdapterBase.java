// Stand-in for the list-adapter library that the app calls as com.adapter.base.list (also named
// com.common.adapter, com.base.adapter, com.listadapter.base and, shrunk, com.d.a.a): a BaseAdapter
// that inflates one item layout, keeps its views in a ViewHolder and hands each row to convert().
// It stands on the app's own BaseListAdapter, so the app's list screens take it as their adapter.
package com.adapter.base.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapterBase<T> extends BaseListAdapter<T> implements View.OnClickListener {

    protected Context mContext;
    protected int layoutId;

    public ListAdapterBase(Context context, int layoutId, List<T> data) {
        super(context, data == null ? new ArrayList<T>() : data);
        this.mContext = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    /** Called once for each new row view, before its first convert. */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    /** Clicks on views that got the adapter as their listener land here. */
    protected void handleOnClick(View v) {
    }

    @Override
    public void onClick(View v) {
        handleOnClick(v);
    }

    protected int getLayoutId(int position) {
        return layoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(position), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            onViewHolderCreated(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }
}
