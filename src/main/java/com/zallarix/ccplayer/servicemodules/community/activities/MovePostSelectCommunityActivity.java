/*
 * Lets the user pick a different community for an existing post and asks the server to move the
 * post there. The game held in mSelectGame, once the parent has read the intent, is saved as the
 * original. If the user picks nothing or that same game, the screen just closes. Otherwise a
 * processing dialog covers the request, and on success an EBMovePostCommunity event with the post
 * id and the new game is posted before the screen finishes.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBMovePostCommunity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 移动帖子到其他板块
 */

public class MovePostSelectCommunityActivity extends SelectCommunityActivity {

    private int mTid;

    private int mOriginalGId;

    public static void startToMe(Context activity, int tId, BaseGame game) {
        Intent intent = new Intent(activity, MovePostSelectCommunityActivity.class);
        intent.putExtra("tId", tId);
        intent.putExtra("game", game);
        activity.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Becomes 0 when the extra is absent.
        mTid = intent.getIntExtra("tId", 0);
        // If no game was selected at launch, mOriginalGId stays 0.
        if (mSelectGame != null) {
            mOriginalGId = mSelectGame.getGId();
        }
    }

    @Override
    protected void findView() {
        super.findView();
        mEditPostOptionView.setVisibility(View.GONE);
    }

    @Override
    protected void handleRightTextButtonClicked() {
        BaseGame selectedGame = mFollowGameView.getSelectedGame();
        // No selection, or the unchanged game, closes the screen without sending any request.
        if (selectedGame == null || mOriginalGId == selectedGame.getGId()) {
            finish();
            return;
        }
        showProcessingDialog(true);
        movePostToOtherCommunity(mTid, selectedGame.getGId(), selectedGame);
    }


    public void movePostToOtherCommunity(final int tid, final int gid, final BaseGame game) {

        // Sends the post id and the target game id; the processing dialog is hidden on either
        // outcome.
        ApiRequests.updateGroupMember(this, tid, gid, new JsonCallback<SimpleResponse>() {
            @Override
            public void onFailure(SimpleResponse simpleResponse, Call call, Response response) {
                hideProcessingDialog();
                // A failure toast appears only when a response body was parsed.
                if (simpleResponse != null) {
                    ToastUtil.show(simpleResponse.getDesc());
                }
            }

            @Override
            public void onSuccess(SimpleResponse simpleResponse, Call call, Response response) {
                hideProcessingDialog();
                ToastUtil.show(simpleResponse.getDesc());
                // The event is posted before finish so that subscribers can update the post's
                // community while this screen closes.
                EventBus.getDefault().post(EBMovePostCommunity.getInstance(tid, game));
                finish();
            }
        });
    }
}
