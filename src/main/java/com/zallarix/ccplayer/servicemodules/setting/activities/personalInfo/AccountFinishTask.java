/*
 * Runnable that, when run, finishes the PersonalInfoAccountActivity it was built with, so closing
 * can be deferred.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

class AccountFinishTask implements Runnable {
    final PersonalInfoAccountActivity account;

    AccountFinishTask(PersonalInfoAccountActivity activity) {
        this.account = activity;
    }

    @Override
    public void run() {
        this.account.finish();
    }
}
