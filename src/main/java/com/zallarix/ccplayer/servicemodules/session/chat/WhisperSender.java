/*
 * Asks the user to confirm forwarding a stored message to a target user, then stores a copy as a
 * new outgoing message of this account and hands it to the chat protocol. send is reached from the
 * dialog's OK button through SendConfirmListener.
 */
package com.zallarix.ccplayer.servicemodules.session.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

/**
 * Sends a stored message on to another session, after the user confirms the target.
 */
public class WhisperSender {

    public static void showSendConfirm(Activity activity, Whisper whisper, int chatType, int target) {
        User user = CommonDataManager.getInstance().getUserMap().get(target);
        // A non-empty remark wins over the user name; an unknown target gives an empty name, so
        // the prompt ends without a name.
        String name = user == null ? ""
                : TextUtils.isEmpty(user.getUserRemark()) ? user.getUserName() : user.getUserRemark();
        new AlertDialog.Builder(activity)
                .setMessage(AppInfoUtil.getString2(R.string.ask_send_to) + name)
                .setPositiveButton(android.R.string.ok, new SendConfirmListener(whisper, chatType, target))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sends a copy of the message as a new message of this account to the target. */
    static void send(Whisper whisper, int chatType, int target) {
        Whisper copy = whisper.clone();
        // The copy drops the original's service id by setting it to -1, and is re-addressed to the
        // target and session type, sent from this account and stamped with the current time in
        // seconds.
        copy.setServiceId(-1);
        copy.setRightId(target);
        copy.setSessionType(chatType);
        copy.setSenderId(AppContext.getInstance().getAccountUid());
        long now = TimeUtils.getCurrentSeconds();
        copy.setLocalTime(now);
        copy.setServiceTime(now);
        copy.setState(Whisper.STATE_POSTING);
        // The row is inserted first so the copy carries its local database id, in the posting
        // state, when the protocol sends it.
        copy.setId(WhisperDao.insertAndGetLastId(copy));
        ChatMessageProtocol.getInstance().sendWhisper(copy);
    }
}
