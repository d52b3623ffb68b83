package com.zallarix.ccplayer.servicemodules.login.eventbuses;

/**
 * Posted when the password was set or changed (SetPasswordActivity).
 */
public class SetPwdSuccessEvent {
}
