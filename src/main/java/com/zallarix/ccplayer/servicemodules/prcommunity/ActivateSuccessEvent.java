/*
 * Carries no data: posting it after a successful activation is the whole signal.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

public class ActivateSuccessEvent {

    public ActivateSuccessEvent() {
    }

}
