package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Keeps the image loader's pause-on-scroll behavior and adds handling for the unread hint.
 */
class NewMessageScrollListener extends PauseOnScrollListener {

  private final BaseWhisperActivity activity;

  NewMessageScrollListener(BaseWhisperActivity baseWhisperActivity,
      ImageLoader imageLoader, boolean paramBoolean1, boolean paramBoolean2) {
    super(imageLoader, paramBoolean1, paramBoolean2);
    activity = baseWhisperActivity;
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    super.onScrollStateChanged(paramAbsListView, paramInt);
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    super.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
    // Hides a visible unread hint once the list holds more whispers than newMsgCount.
    if ((activity.unreadNumView != null)
        && (activity.whispers.size() > activity.newMsgCount)
        && (activity.unreadNumView.getVisibility() == View.VISIBLE)) {
      activity.unreadNumView.setVisibility(View.GONE);
    }
    // the last item is visible
    if (paramInt1 + paramInt2 == paramInt3) {
      activity.hideNewWhisperNotice(false);
    }
  }
}
