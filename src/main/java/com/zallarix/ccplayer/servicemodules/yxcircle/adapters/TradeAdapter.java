/*
 * Turns each change record into a row of three text views: the record's content, its creation time
 * formatted as "yyyy-MM-dd HH:mm", and its price. Recycled rows are fully overwritten.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.TradeInfo;
import com.jiajiu.yxdm.R;

import java.util.List;

/** One row per change record: what it was, when (createTime in seconds), and the amount. */
public class TradeAdapter extends BaseListAdapter<TradeInfo> {

    public TradeAdapter(Context context, List<TradeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade, parent, false);
        }
        // The seconds-based createTime is multiplied by 1000L so the product is a long in
        // milliseconds. A time of 1,500,000,000 seconds would overflow int if multiplied by 1000.
        TradeInfo trade = getItem(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(trade.getContent());
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(
                DateFormat.format("yyyy-MM-dd HH:mm", trade.getCreateTime() * 1000L));
        ((TextView) convertView.findViewById(R.id.count_tv)).setText(String.valueOf(trade.getPrice()));
        return convertView;
    }
}
