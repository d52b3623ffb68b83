/*
 * Routes taps on the share menu of the friend-invite screen. Three rows open the third-party share
 * activity with a share message chosen by number. The fourth row shares through the activity's own
 * QQ method, and any other view closes the activity.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.jiajiu.yxdm.R;

class ShareMenuClickListener implements View.OnClickListener {

  private final FriendFromQQWXActivity activity;
  ShareMenuClickListener(FriendFromQQWXActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.wx_circle_rl:
        // The number passed to getShareMsg selects the message: 1 here, and 2 and 3 for the next
        // two rows.
        ThirdPartyShareActivity.start17(activity, activity.getShareMsg(1));
        return;
      case R.id.wx_friend_rl:
        ThirdPartyShareActivity.start17(activity, activity.getShareMsg(2));
        return;
      case R.id.qq_friend_rl:
        ThirdPartyShareActivity.start17(activity, activity.getShareMsg(3));
        return;
      case R.id.qq_space_rl:
        activity.shareToQQ();
        return;
      // Any view id not matched above finishes the activity.
      default:activity.finish();
    }
  }
}
