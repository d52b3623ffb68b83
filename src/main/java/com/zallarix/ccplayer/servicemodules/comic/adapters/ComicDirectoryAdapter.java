/*
 * Lists chapter titles and marks at most one row, the one at selectedPosition, through the title's
 * selected state.
 */
package com.zallarix.ccplayer.servicemodules.comic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicDirectory;

import java.util.List;

/**
 * A comic's chapters by title; the chapter being read is marked.
 */
public class ComicDirectoryAdapter extends BaseListAdapter<ComicDirectory.ComicInfo> {

    /**
     * -1 matches no row, because positions start at 0, so nothing is marked until a position is
     * set.
     */
    private int selectedPosition = -1;

    public ComicDirectoryAdapter(Context context, List<ComicDirectory.ComicInfo> list) {
        super(context, list);
    }

    /**
     * Only stores the position. Rows already on screen show the change once the list is redrawn,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comic_directory, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.titleTv);
        titleView.setText(getItem(position).getTitle());
        // Set on every bind, to true or false, so a recycled row does not keep the mark of the row
        // it showed before.
        titleView.setSelected(position == selectedPosition);
        return convertView;
    }
}
