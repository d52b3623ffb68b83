/*
 * Handles the circle-info response started by CircleJoinHelper.joinCircle and picks the screen to
 * open. Both paths first call CircleJoinHelper.tryBeginJoin, so the response is ignored if the
 * timeout listener has already acted. Otherwise the progress dialog is hidden and either the
 * circle or its intro page is opened. The untyped overrides cast their result and hand it to the
 * typed handlers.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import android.content.Context;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleIntroActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CircleInfo;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

final class JoinResponseCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<CircleInfo>> {

    final Context context;
    final int circleId;
    final Game game;
    /**
     * Where the join was started from; it is passed unchanged to whichever activity is opened.
     */
    final int source;

    JoinResponseCallback(Context context, int circleId, Game game, int source) {
        this.context = context;
        this.circleId = circleId;
        this.game = game;
        this.source = source;
    }

    @Override
    public void onFailure(LzyResponse<CircleInfo> lzyResponse, Call call, Response response) {
        onRequestFailed((LzyResponse) lzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<CircleInfo> lzyResponse, Call call, Response response) {
        onRequestSucceeded((LzyResponse) lzyResponse, call, response);
    }

    public void onRequestFailed(LzyResponse<CircleInfo> lzyResponse, Call call, Response response) {
        // A failed request ends the same way as a timeout: the intro page opens.
        if (!CircleJoinHelper.tryBeginJoin()) {
            if (this.context instanceof BaseActivity) {
                ((BaseActivity) this.context).hideProcessingDialog();
            }
            YXCircleIntroActivity.launchIntro(this.context, this.circleId, this.game, this.source);
        }
    }

    public void onRequestSucceeded(LzyResponse<CircleInfo> lzyResponse, Call call, Response response) {
        if (!CircleJoinHelper.tryBeginJoin()) {
            if (this.context instanceof BaseActivity) {
                ((BaseActivity) this.context).hideProcessingDialog();
            }
            // If the response, its data or the data's game is missing, the intro page opens.
            if (lzyResponse != null && lzyResponse.getData() != null && lzyResponse.getData().getGame() != null) {
                // The join status decides the screen. A status of 1 opens the circle. A status of
                // 2 opens it with the extra true argument. Any other value, such as 0, opens the
                // intro page.
                int status = lzyResponse.getData().getGame().getIsJoin();
                if (status == 1) {
                    // 已加入
                    YXCircleActivity.start(this.context, this.circleId, this.source);
                } else if (status == 2) {
                    YXCircleActivity.start(this.context, this.circleId, this.source, true);
                } else {
                    // 其他状态，显示介绍页
                    YXCircleIntroActivity.launchIntro(this.context, this.circleId, this.game, this.source);
                }
            } else {
                // 没有返回数据，显示介绍页
                YXCircleIntroActivity.launchIntro(this.context, this.circleId, this.game, this.source);
            }
        }
    }
}
