/*
 * Opens PersonalInfoDeclarationActivity with the current account's manifesto under the "content"
 * extra. The value is read from AppContext at click time, so the editor starts from the latest
 * stored value.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;

class InfoManifestoClick implements View.OnClickListener {
    final PersonalInfoActivity activity;

    InfoManifestoClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PersonalInfoDeclarationActivity.class);
        intent.putExtra("content", AppContext.getInstance().getAccount().getManifesto());
        activity.startActivity(intent);
    }
}
