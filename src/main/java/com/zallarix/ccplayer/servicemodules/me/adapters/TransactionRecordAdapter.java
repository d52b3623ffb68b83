/*
 * Renders transaction records as list rows showing a reason, a signed amount, a relative time, an
 * optional copy-code button and a status label. getView inflates a row and its holder once, stores
 * the holder as the view's tag and reuses it for recycled rows. bind then fills the holder from
 * the list at that position. The copy button's listener calls back into copyCode through the
 * holder's adapter reference, and copyCode puts the record's detail on the clipboard with a
 * success message.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecord;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

import java.util.List;

public class TransactionRecordAdapter extends BaseListAdapter<TransactionRecord> {
    /**
     * All four colors are resolved once in the constructor, so binding a row does no resource
     * lookups.
     */
    private int coinPositiveColor;
    private int coinNegativeColor;

    private int redPacketWaitingColor;
    private int redPacketUsedColor;

    public TransactionRecordAdapter(Context context, List<TransactionRecord> models) {
        super(context, models);
        coinPositiveColor = ContextCompat.getColor(context, R.color.exchange_red_envelope_normal);
        coinNegativeColor = ContextCompat.getColor(context, R.color.cl_33);
        redPacketWaitingColor = ContextCompat.getColor(context, R.color.exchange_red_envelope_normal);
        redPacketUsedColor = ContextCompat.getColor(context, R.color.cl_cc);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder viewHolder;
        // The holder is created only for a freshly inflated row; a recycled row's tag always holds
        // the holder made for it here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.transaction_record_item, parent, false);
            viewHolder = new TransactionViewHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TransactionViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    class TransactionViewHolder{
        // 外部适配器，供点击监听器回调
        final TransactionRecordAdapter adapter = TransactionRecordAdapter.this;

        TextView titleView;
        TextView paymentView;
        TextView timeView;
        TextView copyCodeButton;
        TextView signView;

        private TransactionViewHolder() {
        }

        public void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.transaction_title);
            paymentView = (TextView) convertView.findViewById(R.id.transaction_payment);
            timeView = (TextView) convertView.findViewById(R.id.transaction_time);
            copyCodeButton = (TextView) convertView.findViewById(R.id.copy_red_envelope_code);
            signView = (TextView) convertView.findViewById(R.id.transaction_sign);
        }

        public void bind(int position) {
            TransactionRecord model = list.get(position);
            titleView.setText(model.reason);
            // Amounts above zero get a plus sign and the positive color; zero and negative amounts
            // print as they are with the negative color. For example, 5 shows "+5", 0 shows "0"
            // and -3 shows "-3".
            if(model.record > 0){
                paymentView.setText("+" + model.record);
                paymentView.setTextColor(coinPositiveColor);
            } else {
                paymentView.setText("" + model.record);
                paymentView.setTextColor(coinNegativeColor);
            }
            timeView.setText(TimeUtils.formatRelativeTime(model.createTime));
            // Visibility is set in both branches because a recycled row may still show the button
            // from an earlier record.
            if(model.source == 2){
                copyCodeButton.setVisibility(View.VISIBLE);
                copyCodeButton.setOnClickListener(new CopyCodeClickListener(this, model));
            } else {
                copyCodeButton.setVisibility(View.GONE);
            }
            //红包
            if(model.sign == -1){
                signView.setVisibility(View.GONE);
            } else if(model.sign == 0){//等待使用
                signView.setVisibility(View.VISIBLE);
                signView.setText(R.string.wait_to_use);
                signView.setTextColor(redPacketWaitingColor);
            } else {//已使用
                signView.setVisibility(View.VISIBLE);
                signView.setText(R.string.already_used);
                signView.setTextColor(redPacketUsedColor);
            }
        }
    }

    /**
     * Null or empty detail returns without copying anything or showing a message.
     */
    final void copyCode(String model) {
        if(!TextUtils.isEmpty(model)){
            ClipboardUtil.copy(context, model, AppInfoUtil.getString2(R.string.msg_copy_red_code_success));
        }
    }
}
