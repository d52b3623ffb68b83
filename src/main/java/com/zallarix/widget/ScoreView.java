/*
 * Compound view for one sign-in item. It inflates a layout holding a round score label, a time
 * label and a divider, and sizes the score label to a shared square. Callers set the texts, the
 * divider's visibility and a state that swaps the backgrounds.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class ScoreView extends RelativeLayout {
    public ScoreView(Context context) {
        super(context);
        initViews();
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_sign_in_view, this);
        scoreView = (TextView) findViewById(R.id.score_tv);
        // Both sides take itemSize, so every score circle is the same square.
        scoreView.getLayoutParams().width = scoreView.getLayoutParams().height = itemSize;
        timeView = (TextView) findViewById(R.id.under_time_tv);
        diverView = findViewById(R.id.diver);
        diverView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setState(int state){
        // State 1 gives the green circle and the solid green line; every other value gives gray.
        if(state == 1){
                scoreView.setBackgroundResource(R.drawable.bg_circle_green);
            diverView.setBackgroundResource(R.drawable.line_straight_green);

        }else {
            scoreView.setBackgroundResource(R.drawable.bg_circle_gray);
            diverView.setBackgroundResource(R.drawable.line_gash_gray);
        }
    }

    public void setDiverVisible(int visible){
        if(diverView !=null){
            diverView.setVisibility(visible);
        }
    }

    public void setTimeString(String time){
        if(timeView!=null){
            timeView.setText(time);
        }
    }

    public void setScore(String score){
        if(scoreView!=null){
            scoreView.setText(score);
        }
    }

    /**
     * Computed once when the class loads. Example: a ScreenUtil.getMinScreenSize() of 1080 and 84
     * px for 28 dp give 996 / 13 = 76 px after integer division.
     */
    public static final int itemSize = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(28.0f)) / 13;

    protected TextView scoreView;
    protected TextView timeView;
    protected View diverView;
}
