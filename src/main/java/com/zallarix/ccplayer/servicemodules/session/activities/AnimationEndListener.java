/*
 * Hides the activity's unread-count view when the slide-out animation on it ends; the start and
 * repeat callbacks do nothing.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the unread count once it has slid out.
 */
class AnimationEndListener implements Animation.AnimationListener {

  /**
   * Reads this activity's unreadNumView directly, which needs the same package.
   */
  private final BaseWhisperActivity activity;

  AnimationEndListener(BaseWhisperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Uses GONE, so the view also gives up its layout space.
    activity.unreadNumView.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
