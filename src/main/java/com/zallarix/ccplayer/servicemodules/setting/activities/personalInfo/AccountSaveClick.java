/*
 * Submits the account name typed on the account screen and reports the outcome through
 * AccountSaveCallback.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class AccountSaveClick implements View.OnClickListener {
    final PersonalInfoAccountActivity activity;

    AccountSaveClick(PersonalInfoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Disabling the save button and showing a wait dialog before the request stops another
        // click from firing while this one is pending.
        activity.mTitleBar.setRightButtonEnabled(false);
        activity.showProcessingDialog2(AppInfoUtil.getString2(R.string.please_wait), true);
        // The value is sent under the "wjacct" key and taken from activity.newAccount, which the
        // callback later writes into the account.
        UserInfoModify userInfo = UserInfoModify.createInstance().params("wjacct", activity.newAccount);
        ApiRequests.submitUserInfo(activity, userInfo, new AccountSaveCallback(this));
    }
}
