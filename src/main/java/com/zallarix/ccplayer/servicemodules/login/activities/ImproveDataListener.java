package com.zallarix.ccplayer.servicemodules.login.activities;

import android.app.Activity;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.fragments.RegisterImproveDataFragment;
import com.zallarix.ccplayer.servicemodules.login.models.Account;

/**
 * The registered account is complete: it is saved and becomes the current account, and the
 * register screen returns RESULT_OK to the screen that opened it.
 */
class ImproveDataListener implements RegisterImproveDataFragment.OnAccountListener {
    final RegisterActivity activity;

    ImproveDataListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountReady(Account account) {
        // Saved first, then copied into the shared account object, so holders of that object see
        // the new fields.
        Account.saveAccount(account);
        AppContext.getInstance().getAccount().copyFrom(account);
        // RESULT_OK must come before finish(); LoginControlActivity treats it as a completed
        // sign-in.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
