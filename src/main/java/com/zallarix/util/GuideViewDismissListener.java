/*
 * Click listener whose only effect is to dismiss the given guide view, whichever view was clicked.
 */
package com.zallarix.util;

import android.view.View;

import com.zallarix.widget.GuideView;

final class GuideViewDismissListener implements View.OnClickListener{
    final GuideView guideView;
    GuideViewDismissListener(GuideView guideView ){
        this.guideView = guideView;
    }
    @Override
    public void onClick(View view) {
        guideView.dismiss();
    }
}
