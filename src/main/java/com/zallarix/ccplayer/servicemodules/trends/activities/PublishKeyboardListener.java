/*
 * Shows or hides the publish screen's emotion panel, more-options layout and divider line as
 * ResizeLayout reports size changes. A restore shows all three. A shrink hides them unless
 * emotionShown is set.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.os.Build;
import android.view.View;

import com.zallarix.widget.ResizeLayout;

class PublishKeyboardListener implements ResizeLayout.ResizeListener {
    final BasePublishActivity activity;

    PublishKeyboardListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResized(int keyboardHeight) {

    }

    @Override
    public void onRestored(int keyboardHeight) {
        activity.moreLayout.setVisibility(View.VISIBLE);
        activity.lineView.setVisibility(View.VISIBLE);
        // The panel takes the keyboard height reported by the layout.
        activity.emotionKeyBoard.getLayoutParams().height = keyboardHeight;
        activity.emotionKeyBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShrunk(int keyboardHeight) {
        if (!activity.emotionShown) {
            // JELLY_BEAN is API 16. Up to that level the panel is only made INVISIBLE and keeps
            // its space; later levels use GONE, which removes it from layout.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                activity.emotionKeyBoard.setVisibility(View.INVISIBLE);
            } else {
                activity.emotionKeyBoard.setVisibility(View.GONE);
            }
            activity.moreLayout.setVisibility(View.INVISIBLE);
            activity.lineView.setVisibility(View.INVISIBLE);
        }
    }
}
