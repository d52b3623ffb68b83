/*
 * Fills itself with a horizontal row of seven ScoreView items once inflation finishes. The first
 * item is itemSize wide with its divider hidden. Each of the other six takes a seventh of the
 * screen's smaller side after 28 dp of margins, plus a sixth of itemSize.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

public class SignInScoreView extends LinearLayout {

    public SignInScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SignInScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initScoreViews();
    }


    private void initScoreViews() {
        // Skipped in the layout editor preview, so the preview shows no items.
        if (!isInEditMode ()) {
            setOrientation(HORIZONTAL);
            // 去掉左右间距28dp后均分为7份
            int areaWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(28)) / 7;
            LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(areaWidth + ScoreView.itemSize / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 1; i < 8; i++) {
                ScoreView scoreView = new ScoreView(getContext());
                if (1 == i) {
                    //隐藏第一个ScoreView的分割线
                    scoreView.setDiverVisible(GONE);
                    this.addView(scoreView, new LinearLayout.LayoutParams(ScoreView.itemSize, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    // The six later items share one LayoutParams object, so changing it changes
                    // all of them.
                    this.addView(scoreView, wrapLayoutParams);
                }
            }
        }
    }
}
