/*
 * Opens the account-editing screen from the new personal info page. It does so only when the
 * account's getChangewjacct() value is not 1 and requireLogin returns false.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class NewInfoAccountClick implements View.OnClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoAccountClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The && short-circuits, so requireLogin is never called when getChangewjacct() equals 1.
        if (AppContext.getInstance().getAccount().getChangewjacct() != 1 && !LoginControlActivity.requireLogin(activity)) {
            Intent intent = new Intent(activity, PersonalInfoAccountActivity.class);
            activity.startActivity(intent);
        }
    }
}
