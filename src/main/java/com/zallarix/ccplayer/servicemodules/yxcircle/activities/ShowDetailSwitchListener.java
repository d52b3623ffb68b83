/*
 * Sends the circle's changed show-detail setting to the server when its switch is toggled. Update
 * flag 64 marks the change, and the activity's sendCallback gets the reply.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.widget.AppSwitchButton;

class ShowDetailSwitchListener implements AppSwitchButton.OnSwitchListener {

    final YXCircleInfoActivity activity;

    ShowDetailSwitchListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitch(AppSwitchButton appSwitchButton, boolean newState) {
        // Flags are cleared before 64 is set, so only the show-detail change is marked.
        activity.game.clearUpdateFlag();
        activity.game.setUpdateFlag(64);
        activity.game.setShowDetail(newState ? 1 : 0);
        // Blocks further toggling of the switch once this change is sent.
        activity.postShowDetailSwitch.setCanSwitched(false);
        com.zallarix.util.sendsystem.SendDispatcher.sendGame(activity.game, null, activity.sendCallback);
    }
}
