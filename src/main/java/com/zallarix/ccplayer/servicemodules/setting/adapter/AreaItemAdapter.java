/*
 * Adapter listing area names as plain text rows, reusing recycled rows through a ViewHolder kept
 * in the view tag.
 */
package com.zallarix.ccplayer.servicemodules.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 地区列表Adapter
 */

public class AreaItemAdapter extends BaseListAdapter<String> {

    public AreaItemAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_area_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.province);
            holder.divider = convertView.findViewById(R.id.divider_line);
            holder.lastDivider = convertView.findViewById(R.id.divider_line1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position));
        // The last row shows divider_line1 in place of divider_line. Both views are set on every
        // call because a recycled row keeps the visibility from its previous position; with three
        // names, only position 2 shows divider_line1.
        if(position + 1 == list.size()) {
            holder.divider.setVisibility(View.GONE);
            holder.lastDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.lastDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView title;
        View divider;
        View lastDivider;
    }
}
