/*
 * Sets the access level on SetTrendsAccessActivity when an option is clicked, and leaves only the
 * matching one of three boxes checked. Free gives 3 for a new user and 0 otherwise, only-me gives
 * 2, and only-friend gives 1.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;

import com.jiajiu.yxdm.R;

class SetTrendsAccessClickListener implements View.OnClickListener {
    final SetTrendsAccessActivity activity;

    SetTrendsAccessClickListener(SetTrendsAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each option's button id and layout id share a case, so a tap anywhere on the row selects
        // it. Other ids are ignored.
        switch (v.getId()) {
            case R.id.free_rb:
            case R.id.free_ly:
                activity.access = activity.isNewUser ? 3 : 0;
                activity.freeCheckBox.setChecked(true);
                activity.onlyMeCheckBox.setChecked(false);
                activity.onlyFriendCheckBox.setChecked(false);
                break;
            case R.id.only_me_rb:
            case R.id.only_me_ly:
                activity.access = 2;
                activity.freeCheckBox.setChecked(false);
                activity.onlyMeCheckBox.setChecked(true);
                activity.onlyFriendCheckBox.setChecked(false);
                break;
            case R.id.only_friend_rb:
            case R.id.only_friend_ly:
                activity.access = 1;
                activity.freeCheckBox.setChecked(false);
                activity.onlyMeCheckBox.setChecked(false);
                activity.onlyFriendCheckBox.setChecked(true);
                break;
        }

    }
}
