package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Completes the join/leave request started from the join button.
 */
class GameHeadViewProxy$5 implements IFollowGame.IUpdateFollowGames {
    final GameHeadViewProxy owner;

    final Game game;

    GameHeadViewProxy$5(GameHeadViewProxy owner, Game game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onUpdateFollowGameFail(SimpleResponse simpleResponse, Call call, Response response) {
        // On failure the button is reset to the unchanged follow state, clearing the pending state
        // 1.
        owner.mJoinCommunityStv.setState(game.isFollowed() ? 2 : 0);

    }

    @Override
    public void onUpdateFollowGameSuccess(SimpleResponse simpleResponse, Call call, Response response) {
        // Flips the local follow flag: 1 when the game was not followed, 0 when it was.
        game.setHasFollow(game.isFollowed() ? 0 : 1);
        owner.mJoinCommunityStv.setTextWithFlag(game.isFollowed() ? "已加入" : "+加入", !game.isFollowed());
        // Posted after the flip so subscribers see the new follow state.
        EventBus.getDefault().post(EBFollowGame.getInstance(game));
    }
}
