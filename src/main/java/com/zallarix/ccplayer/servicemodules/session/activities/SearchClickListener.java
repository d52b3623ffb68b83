/*
 * Click handler that stores the user's consent to send contacts to the server as 1 in AppSettings
 * and then requests the contacts permission.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import com.zallarix.ccplayer.cache.AppSettings;

class SearchClickListener implements View.OnClickListener {

  private final FriendSearchMenuActivity activity;

  SearchClickListener(FriendSearchMenuActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppSettings.setAgreeSendContactsToServer(1);
    // Consent is saved before the request, so it stays saved even if the permission is then
    // denied.
    activity.requestContactsPermission();
  }
}
