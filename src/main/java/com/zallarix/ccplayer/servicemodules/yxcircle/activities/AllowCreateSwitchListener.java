/*
 * Sends the circle's changed allow-create setting to the server when the switch on the info screen
 * is toggled. Update flag 16 marks the change, and the activity's sendCallback gets the reply.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.widget.AppSwitchButton;

class AllowCreateSwitchListener implements AppSwitchButton.OnSwitchListener {

    final YXCircleInfoActivity activity;

    AllowCreateSwitchListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitch(AppSwitchButton appSwitchButton, boolean newState) {
        // With no game there is nothing to update, so the toggle sends nothing.
        if (activity.game == null) return;
        // Earlier flags are cleared before 16 is set, so this send carries only the allow-create
        // change.
        activity.game.clearUpdateFlag();
        activity.game.setUpdateFlag(16);
        activity.game.setAllowCreate(newState ? 1 : 0);
        // Blocks further toggling once this change is sent.
        activity.createPostSwitch.setCanSwitched(false);
        com.zallarix.util.sendsystem.SendDispatcher.sendGame(activity.game, null, activity.sendCallback);
    }
}
