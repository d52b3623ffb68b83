/*
 * Shows city names in a list, one row per string, and reuses row views through a holder kept in
 * each view's tag.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.jiajiu.yxdm.R;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<String> {

    public CityListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so an id changes whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.view_city_item, parent, false);

            holder = new CityViewHolder();
            holder.cityName = (TextView) convertView.findViewById(R.id.city);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            holder.lastDividerLine = convertView.findViewById(R.id.divider_line1);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        String cityName = list.get(position);
        holder.cityName.setText(cityName);
        // Only the final row shows the second divider. Both visibilities are set on every path
        // because a recycled view may still carry another row's state. With three cities, position
        // 2 is the last row.
        if (position + 1 == list.size()) {
            holder.dividerLine.setVisibility(View.GONE);
            holder.lastDividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.lastDividerLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CityViewHolder {
        TextView cityName;
        View dividerLine;
        View lastDividerLine;
    }
}
