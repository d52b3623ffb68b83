/*
 * Scroll listener for the whisper list that keeps the image loader's pause-on-scroll handling from
 * its superclass and adds two UI updates. It hides the unread count badge once the list holds more
 * whispers than the unread count. It also hides the new-whisper notice whenever the last row is on
 * screen.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class NewMessageScrollListener extends PauseOnScrollListener {

  private final BaseWhisperActivity activity;

  NewMessageScrollListener(BaseWhisperActivity baseWhisperActivity,
      ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
    super(imageLoader, pauseOnScroll, pauseOnFling);
    activity = baseWhisperActivity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    super.onScrollStateChanged(view, scrollState);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    // For example, with newMsgCount 5 the badge hides once 6 or more whispers are loaded. The
    // visibility check skips repeat setVisibility calls.
    if ((activity.unreadNumView != null)
        && (activity.whispers.size() > activity.newMsgCount)
        && (activity.unreadNumView.getVisibility() == View.VISIBLE)) {
      activity.unreadNumView.setVisibility(View.GONE);
    }
    // the last item is visible
    if (firstVisibleItem + visibleItemCount == totalItemCount) {
      // This runs on every scroll callback while the bottom of the list is in view.
      activity.hideNewWhisperNotice(false);
    }
  }
}
