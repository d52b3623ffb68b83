/*
 * Runnable that calls stopRefresh on the phone friend screen's XListView to end its
 * pull-to-refresh state.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

class StopRefreshTask implements Runnable {

  private final PhoneFriendActivity activity;

  StopRefreshTask(PhoneFriendActivity phoneFriendActivity) {
    activity = phoneFriendActivity;
  }

  @Override
  public void run() {
    activity.getXListView().stopRefresh();
  }
}
