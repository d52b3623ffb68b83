/*
 * Runs when the join request's timeout expires. If tryBeginJoin shows that nothing has acted yet,
 * it hides the progress dialog and opens the circle's intro page, the same result as a failed
 * request.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import android.content.Context;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleIntroActivity;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;

final class JoinTimeoutListener implements KeyedTimeoutTask.TimeoutListener {

    final Context context;
    final int circleId;
    final Game game;
    final int source;

    JoinTimeoutListener(Context context, int circleId, Game game, int source) {
        this.context = context;
        this.circleId = circleId;
        this.game = game;
        this.source = source;
    }

    @Override
    public void onTimeOut(String id, Object result) {
        // If the response already navigated, this returns true and the timeout does nothing.
        if (!CircleJoinHelper.tryBeginJoin()) {
            if (this.context instanceof BaseActivity) {
                ((BaseActivity) this.context).hideProcessingDialog();
            }
            YXCircleIntroActivity.launchIntro(this.context, this.circleId, this.game, this.source);
        }
    }
}
