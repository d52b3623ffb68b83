/*
 * Click listener that dismisses the guide overlay first and then forwards the click to the wrapped
 * listener.
 */
package com.zallarix.util;

import android.view.View;

import com.zallarix.widget.GuideView;

final class GuideViewClickListener implements View.OnClickListener{
     final GuideView guideView;
     final View.OnClickListener listener;
    GuideViewClickListener(GuideView guideView, View.OnClickListener listener){
        this.guideView = guideView;
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        // Dismissal happens before forwarding, so a null listener still dismisses and then throws.
        guideView.dismiss();
        listener.onClick(view);
    }
}
