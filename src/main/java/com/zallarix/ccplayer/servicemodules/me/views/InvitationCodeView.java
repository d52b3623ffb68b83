/*
 * Display callbacks the invitation screen implements: the title and the invite code.
 */
package com.zallarix.ccplayer.servicemodules.me.views;

public interface InvitationCodeView {

    void showTitle(String title);

    void showInviteCode(String code);
}
