/*
 * Shows the send state of a posted item in one of three looks: nothing, a spinning progress bar,
 * or a description text with an icon. Every constructor runs init, which inflates the child layout
 * and keeps the three children, so they exist before any update. updateSendStateVs then switches
 * their visibility from the numeric code of a SendState.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.models.SendState;
import com.jiajiu.yxdm.R;

/**
 * 发送状态view
 */
public class SendStateView extends RelativeLayout {

    /**
     * Visible only for codes 2 to 5, where it holds the state's description text.
     */
    private TextView mSendStateTv;
    private ImageView mRepeatSendIv;
    private ProgressBar mSendProgressBar;

    public SendStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SendStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendStateView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_ng_item_send_state, this);
        mSendStateTv = (TextView) v.findViewById(R.id.send_state_tv);
        mRepeatSendIv = (ImageView) v.findViewById(R.id.repeat_send_iv);
        mSendProgressBar = (ProgressBar)v.findViewById(R.id.send_progressbar);
        // The indeterminate drawable is replaced once here, so the bar spins with this drawable
        // whenever code 1 makes it visible.
        mSendProgressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_rotate));
    }

    /**
     * Code 0 hides all three children, code 1 shows only the progress bar, and codes 2 to 5 show
     * the text and the icon. A null state or any other code leaves the children as they were; for
     * example, code 6 arriving after code 1 keeps the spinner showing.
     */
    public void updateSendStateVs(SendState sendState) {
        if(sendState != null) {
            switch (sendState.getCode()) {
                case 0://发送成功
                    mSendStateTv.setVisibility(GONE);
                    mRepeatSendIv.setVisibility(GONE);
                    mSendProgressBar.setVisibility(View.GONE);
                    break;
                case 1: {//待发送或发送中
                    mSendStateTv.setVisibility(GONE);
                    mRepeatSendIv.setVisibility(GONE);
                    mSendProgressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {//发送失败
                    mSendStateTv.setVisibility(VISIBLE);
                    mRepeatSendIv.setVisibility(VISIBLE);
                    mSendProgressBar.setVisibility(View.GONE);
                    mSendStateTv.setText(sendState.getDesc());
                    // Code 2 puts its drawable in the icon's background, unlike codes 3 to 5,
                    // which set the image source.
                    mRepeatSendIv.setBackgroundResource(R.drawable.failure);
                    break;
                }
                // Codes 3, 4 and 5 give the same look and differ only in the description text
                // taken from the state.
                case 3: {
                    mSendStateTv.setVisibility(VISIBLE);
                    mRepeatSendIv.setVisibility(VISIBLE);
                    mSendProgressBar.setVisibility(View.GONE);
                    mSendStateTv.setText(sendState.getDesc());
                    mRepeatSendIv.setImageResource(R.drawable.network_remind);
                    break;
                }
                case 4: {
                    mSendStateTv.setVisibility(VISIBLE);
                    mRepeatSendIv.setVisibility(VISIBLE);
                    mSendProgressBar.setVisibility(View.GONE);
                    mSendStateTv.setText(sendState.getDesc());
                    mRepeatSendIv.setImageResource(R.drawable.network_remind);
                    break;
                }
                case 5: {
                    mSendStateTv.setVisibility(VISIBLE);
                    mRepeatSendIv.setVisibility(VISIBLE);
                    mSendProgressBar.setVisibility(View.GONE);
                    mSendStateTv.setText(sendState.getDesc());
                    mRepeatSendIv.setImageResource(R.drawable.network_remind);
                    break;
                }
            }
        }
    }

}
