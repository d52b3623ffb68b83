/*
 * Reacts to the result of a contacts permission request from the friend search menu: a grant opens
 * the phone friend screen from that activity, and a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.lib.permission.PermissionCallback;

class ContactsPermissionCallback implements PermissionCallback{

  private final FriendSearchMenuActivity activity;

  ContactsPermissionCallback(FriendSearchMenuActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionGranted() {
    PhoneFriendActivity.startToMe(activity, PhoneFriendActivity.class);
  }

  @Override
  public void onPermissionDenied() {

  }
}
