/*
 * Actions the invite presenter offers its screen: show, copy, save state, detach.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

public interface InviteView {
    void showInviteCode();

    void copyCode(String inviteCode);

    void saveState();

    void detach();
}
