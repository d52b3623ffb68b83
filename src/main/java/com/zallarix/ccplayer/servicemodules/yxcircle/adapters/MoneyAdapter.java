/*
 * Binds each withdrawable amount to one row and styles it from its enabled and selected flags.
 * Every call sets text, enabled state, text color and background, so a recycled row never keeps
 * the look of the amount it showed before.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.Money;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

/** The amounts one may withdraw: a disabled one is greyed, the selected one is marked. */
public class MoneyAdapter extends BaseListAdapter<Money> {

    public MoneyAdapter(Context context, List<Money> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money, parent, false);
        }
        Money money = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.text_view);
        // The label falls back to the price when the amount has no text of its own.
        text.setText(money.getText() == null ? String.valueOf(money.getPrice()) : money.getText());
        text.setEnabled(money.isEnabled());
        // Disabled wins over selected. A disabled amount that is also selected gets gray text on
        // the blue selected background.
        text.setTextColor(AppInfoUtil.getColor(!money.isEnabled() ? R.color.gray
                : money.isSelected() ? R.color.pure_white : R.color.black));
        text.setBackgroundColor(AppInfoUtil.getColor(money.isSelected() ? R.color.game_hub_blue : R.color.pure_white));
        return convertView;
    }
}
