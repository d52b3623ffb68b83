/*
 * On click, starts SettingFeedbackActivity from the context given at construction; the ban
 * dialog's complain button uses it.
 */
package com.zallarix.ccplayer.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.setting.activities.SettingFeedbackActivity;

final class FeedbackClickListener implements View.OnClickListener {

    final Context context;

    FeedbackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(context, SettingFeedbackActivity.class);
        context.startActivity(intent);
    }
}
