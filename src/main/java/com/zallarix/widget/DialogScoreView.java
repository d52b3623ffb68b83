/*
 * A sign-in dialog version of ScoreView. It inflates its own layout into scoreView and timeView,
 * fills the score and day text from a ScoreBySignIn, and colours both according to a status code.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.me.models.ScoreDetail;
import com.jiajiu.yxdm.R;

/**
 * 签到界面积分view
 */
public class DialogScoreView extends ScoreView {

    public DialogScoreView(Context context) {
        super(context);
    }

    public DialogScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Binds scoreView and timeView, which setBg restyles later.
        LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_sign, this);
        scoreView = (TextView) findViewById(R.id.score_tv);
        timeView = (TextView) findViewById(R.id.under_time_tv);
    }

    /**
     * 设置签到界面数据
     */
    public void setData(ScoreDetail.ScoreBySignIn signin) {
        // A null value is ignored and the text already shown stays.
        if(signin != null) {
            setScore(signin.getPointString());
            setTimeString(signin.getDayString());
        }
    }

    public void setBg(int status) {
        // Status 2 uses the signed style and 1 the signing style; every other value falls back to
        // the unsign style.
        if(status == 2){
            scoreView.setBackgroundResource(R.drawable.signed_bg);
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        } else if (status == 1) {
            scoreView.setBackgroundResource(R.drawable.signing_bg);
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.signing));
        } else {
            scoreView.setBackgroundResource(R.drawable.unsign_bg);
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.unsign));
        }
    }
}
