/*
 * Hides the soft keyboard when a touch drags downward by more than 30 pixels, and consumes the
 * lift that ends such a drag.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zallarix.util.ActivityUtil;

class SwipeDownHideKeyboardListener implements View.OnTouchListener{
    float startY;
    boolean isSwiping;
    final BasePublishActivity activity;

    SwipeDownHideKeyboardListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            isSwiping=false;
            startY=event.getY();
        }else if (event.getAction()==MotionEvent.ACTION_MOVE){
            float currentY=event.getY();
            // Only downward motion counts. With a press at y=100, a move to 135 gives 35 and hides
            // the keyboard; a move to 80 gives -20 and does nothing.
            if (currentY-startY>30){
                ActivityUtil.hideKeyboard(activity);
                isSwiping=true;
            }
        }else if(event.getAction()==MotionEvent.ACTION_UP && isSwiping){
            isSwiping=false;
            // Returning true consumes the lift, so the view's own touch handling, including a
            // click, does not run after a swipe.
            return true;
        }
        return false;
    }
}
