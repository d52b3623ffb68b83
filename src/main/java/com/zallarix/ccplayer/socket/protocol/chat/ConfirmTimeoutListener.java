/*
 * Handles a confirmation that never arrived. It writes failure state 2 to the message table using
 * the fields captured at send time, sets the result code to 5 and posts the same result object on
 * the EventBus.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;

import org.greenrobot.eventbus.EventBus;

class ConfirmTimeoutListener implements KeyedTimeoutTask.TimeoutListener {

    final ConfirmChatProtocol owner;
    final ConfirmChatProtocol.ConfirmChatResult result;

    ConfirmTimeoutListener(ConfirmChatProtocol owner, ConfirmChatProtocol.ConfirmChatResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onTimeOut(String key, Object o) {
        WhisperDao.updateStateAndTime(result.clientMsgId, 2, result.serviceTime, result.srvId);
        // The value 5 lets subscribers tell a local timeout apart from the result codes the server
        // sends.
        result.result = 5;
        EventBus.getDefault().post(result);
    }
}
