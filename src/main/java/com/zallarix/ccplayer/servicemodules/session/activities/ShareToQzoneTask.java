/*
 * Runnable that shares the given bundle to QQ space through the activity's tencent client. The
 * result goes to a ShareUiListener bound to the same activity.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.os.Bundle;

import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ToastUtil;

class ShareToQzoneTask implements Runnable {

  private final FriendFromQQWXActivity activity;
  private final Bundle bundle;

  ShareToQzoneTask(FriendFromQQWXActivity activity, Bundle bundle) {
    this.activity = activity;
    this.bundle = bundle;
  }

  @Override
  public void run() {
    // When the client is null, no share is tried and the user sees a failure toast instead.
    if (activity.tencent != null) {
      AppLogger.info("", "lh----分享到qq空间");
      activity.tencent.shareToQzone(activity, bundle,new FriendFromQQWXActivity.ShareUiListener(activity));
    } else {
      ToastUtil.show(activity, "mTencent为空，分享失败！");
    }
  }
}
