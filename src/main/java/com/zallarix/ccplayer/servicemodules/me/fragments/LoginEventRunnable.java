/*
 * Moves the Me fragment's tab layout to the tab that matches a login event's type, once the
 * runnable is run.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;

class LoginEventRunnable implements Runnable {
    final MeFragment fragment;
    final EBLogin login;

    LoginEventRunnable(MeFragment fragment, EBLogin login) {
        this.fragment = fragment;
        this.login = login;
    }

    /**
     * Each of the three checked types picks its tab by the key string given to handleTabClick; any
     * other type leaves the tabs as they are.
     */
    public void run() {
        if (this.login.getType() == EBLogin.TYPE_POST)
            fragment.tabLayout.handleTabClick("myPostItem");
        if (this.login.getType() == EBLogin.TYPE_TIMELINE) {
            fragment.tabLayout.handleTabClick("myTimeline");
        } else if (this.login.getType() == EBLogin.TYPE_ARTICLE_COMMENT) {
            fragment.tabLayout.handleTabClick("myArticleComment");
        }
    }
}
