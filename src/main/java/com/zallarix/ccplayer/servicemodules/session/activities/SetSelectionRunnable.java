package com.zallarix.ccplayer.servicemodules.session.activities;

/**
 * Selects the first unread message once the loaded list is laid out.
 */
class SetSelectionRunnable implements Runnable {

  private final BaseWhisperActivity activity;
  private final int position;

  SetSelectionRunnable(BaseWhisperActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void run() {
    // Run as a posted task so it happens after layout. The position is counted the way the list
    // counts, with headers included.
    activity.listView.setSelection(position);
  }
}
