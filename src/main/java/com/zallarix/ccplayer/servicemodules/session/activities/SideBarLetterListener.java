/*
 * Scrolls the phone contact list when the user touches a letter on the side index bar.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.session.models.PhoneContact;
import com.zallarix.widget.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {

  private final PhoneFriendActivity activity;

  SideBarLetterListener(PhoneFriendActivity phoneFriendActivity) {
    activity = phoneFriendActivity;
  }

  @Override
  public void onTouchingLetterChanged(String s) {
    int position;
    // The up-arrow entry jumps straight to the top of the list.
    if("\u2191".equals(s)){
      activity.getListView().setSelection(0);
      return;
    }
    position = -1;
    int i;
    // Linear scan for the first contact whose alpha equals the touched letter and whose status is
    // not 1. For example, if contacts 0 to 2 are under A and 3 is under B, touching B selects 3.
    for (i = 0; i < activity.contacts.size(); i++) {
      if (activity.contacts.get(i).alpha.equals(s)&& activity.contacts.get(i).status != 1) {
        position = i;
        break;
      }
    }
    // If nothing matches, the list stays where it is.
    if (position != -1) {
      activity.getListView().setSelection(position);
    }
  }
}
