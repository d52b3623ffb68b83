package com.zallarix.ccplayer.servicemodules.login.activities;

import com.zallarix.ccplayer.servicemodules.login.fragments.RegisterPhoneFragment;

/**
 * Once the phone and code are verified, hands them to the profile step and shows it.
 */
class RegisterPhoneListener implements RegisterPhoneFragment.OnRegisterListener {
    final RegisterActivity activity;

    RegisterPhoneListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneVerified(String phone, String authCode, String password) {
        // Set before the page switch, so the profile step has phone, code and password when it
        // shows.
        activity.improveDataFragment.setRegisterInfo(phone, authCode, password);
        activity.showPage(1);
    }
}
