/*
 * Keeps its own list of places and marks the selected one through the isSelect flag on each
 * LocationBean. setData replaces the list and moves the flag.
 */
package com.zallarix.ccplayer.servicemodules.session.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.session.models.LocationBean;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places around the map centre: name, address and a mark on the selected one.
 */
public class LocationAdapter extends BaseAdapter {

    private final Context context;
    private final List<LocationBean> locations = new ArrayList<>();

    public LocationAdapter(Context context, List<LocationBean> locations) {
        this.context = context;
        // The places are copied into this list, so later changes to the caller's list do not show
        // until setData.
        this.locations.addAll(locations);
    }

    /** Replaces the places; a selection of 0 or more marks that row as the selected one. */
    public void setData(List<LocationBean> list, int selection) {
        locations.clear();
        locations.addAll(list);
        // An out-of-range selection, such as -1, leaves the flags as they arrive. With 5 places
        // and selection 2, only index 2 is set true and the rest false; the flags are written on
        // the shared LocationBean objects.
        if (selection >= 0 && selection < locations.size()) {
            for (int i = 0; i < locations.size(); i++) {
                locations.get(i).isSelect = i == selection;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        }
        LocationBean location = locations.get(position);
        ((TextView) convertView.findViewById(R.id.place_name)).setText(location.locName);
        ((TextView) convertView.findViewById(R.id.place_address)).setText(location.addStr);
        // INVISIBLE keeps the mark's space, so names line up whether or not a row is selected.
        convertView.findViewById(R.id.place_check).setVisibility(location.isSelect ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
