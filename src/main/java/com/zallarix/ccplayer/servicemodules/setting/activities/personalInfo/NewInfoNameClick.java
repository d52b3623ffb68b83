/*
 * Opens the nickname editor from the new personal info page with the current nickname under the
 * "content" extra. requireLogin is asked first, and the editor opens only when it returns false.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class NewInfoNameClick implements View.OnClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoNameClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!LoginControlActivity.requireLogin(activity)) {
            Intent intent = new Intent(activity, PersonalInfoNameActivity.class);
            intent.putExtra("content", AppContext.getInstance().getAccount().getNickname());
            activity.startActivity(intent);
        }
    }
}
