/*
 * Builds and fills the header card shown at the top of a deposit or trade screen. The constructor
 * inflates one layout and caches its child views, and bind restyles them for one of three card
 * types. getView supplies the root view to attach, and setButtonListener wires the card's single
 * button. bind can be called again to switch type; each case overwrites only the fields it
 * touches, so text sizes set by type 1 carry over into later binds of other types.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

public class DepositTradeHeadView {

    private View rootView;
    private View depositTradeView;
    private TextView numberTextView;
    private TextView describeTextView;
    private Button tradeButton;
    private TextView hintTextView;

    DepositTradeHeadView(Context context) {
        // Inflated with a null parent, so the root has no layout params until it is attached, for
        // example as a list header.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_deposit_trade_head_view, null);
        depositTradeView = rootView.findViewById(R.id.depositTradeView);
        numberTextView = (TextView) rootView.findViewById(R.id.depositTradeNumberTv);
        describeTextView = (TextView) rootView.findViewById(R.id.depositTradeDescribeTv);
        tradeButton = (Button) rootView.findViewById(R.id.depositTradeBtn);
        hintTextView = (TextView) rootView.findViewById(R.id.depositTradeHintTv);
    }

    public View getView() {
        return rootView;
    }

    @SuppressLint("SetTextI18n")
    public void bind(int type, int money, String tips, String hint) {
        switch (type) {
            case 1:
                depositTradeView.setBackgroundResource(R.drawable.change_bg);
                setTopMargin(-10);
                numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                numberTextView.setText(tips);
                describeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
                // Concatenating with "" turns the int into its decimal text; for example, 250
                // becomes "250".
                describeTextView.setText(money + "");
                describeTextView.setVisibility(View.VISIBLE);
                tradeButton.setText(AppInfoUtil.getString2(R.string.withdraw_to_wechat));
                tradeButton.setBackgroundResource(R.drawable.selector_withdraw_to_wechat_btn);
                hintTextView.setVisibility(View.VISIBLE);
                break;
            case 2:
                depositTradeView.setBackgroundResource(R.drawable.yx_coin_bg);
                setTopMargin(-17);
                numberTextView.setText(money + "");
                describeTextView.setText(tips);
                describeTextView.setVisibility(View.VISIBLE);
                tradeButton.setText(AppInfoUtil.getString2(R.string.withdraw_to_wechat));
                tradeButton.setBackgroundResource(R.drawable.selector_yx_coin_btn);
                hintTextView.setVisibility(View.VISIBLE);
                break;
                //赢积分
            case 3:
                depositTradeView.setBackgroundResource(R.drawable.integration_bg);
                setTopMargin(-17);
                numberTextView.setText(money + "");
                describeTextView.setText(tips);
                describeTextView.setVisibility(View.GONE);
                tradeButton.setText(AppInfoUtil.getString2(R.string.win_integration));
                tradeButton.setBackgroundResource(R.drawable.selector_integration_btn);
                hintTextView.setVisibility(View.GONE);
                break;
            default :break;
        }
        // Runs after the switch for every type, including type 3 where the hint is hidden and
        // unknown types.
        hintTextView.setText(hint);
    }

    private void setTopMargin(int margin) {
        // The cast assumes numberTextView's parent is a LinearLayout; any other parent would throw
        // ClassCastException. The margin is given in dp and converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) numberTextView.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.dipToPx(margin);
        // Setting the params again makes the view pick up the new margin.
        numberTextView.setLayoutParams(layoutParams);
    }

    public void setButtonListener(View.OnClickListener listener) {
        tradeButton.setOnClickListener(listener);
    }

}
