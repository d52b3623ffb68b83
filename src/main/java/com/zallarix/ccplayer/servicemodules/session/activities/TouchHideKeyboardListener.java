/*
 * Touch listener that asks the presenter to hide the keyboard on every touch event the view
 * receives.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {

  private final BaseWhisperActivity activity;

  TouchHideKeyboardListener(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.presenter.hideKeyboard();
    // Returning false leaves the event unconsumed, so the view still handles it as usual.
    return false;
  }
}
