/*
 * Supplies the rows of the reason list in ReportDialog. getView reuses recycled rows through a
 * ViewHolder and paints each row according to its item's selected flag. setSelectedPosition makes
 * exactly one item selected and then redraws the list.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.jiajiu.yxdm.R;

import java.util.List;

class ReportReasonAdapter extends BaseListAdapter<ReportReason> {

    ReportReasonAdapter(Context context, List<ReportReason> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler;
        View retView = convertView;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is reused.
        if (retView == null) {
            retView = LayoutInflater.from(context).inflate(
                    R.layout.item_report, parent, false);
            viewHoler = new ViewHolder(retView);
            retView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolder) retView.getTag();
        }

        viewHoler.bindData(position);

        return retView;
    }

    /**
     * Negative positions are ignored. A valid position clears every other item, so at most one row
     * is highlighted, and notifyDataSetChanged rebinds the visible rows.
     */
    void setSelectedPosition(int position) {
        if (position >= 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected((i == position));
            }
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {

        private View itemView;
        private TextView reasonText;

        public ViewHolder(View convertView) {

            this.itemView = convertView;
            reasonText = (TextView) itemView.findViewById(R.id.reportReasonTv);
        }

        public void bindData(int position) {
            ReportReason item = list.get(position);
            // A selected row gets a light grey background and all others are white, so a recycled
            // row never keeps a stale highlight.
            itemView.setBackgroundColor(item.isSelected() ? Color.parseColor("#f2f2f2") : Color.parseColor("#ffffff"));
            reasonText.setText(item.getText());
        }

    }
}
