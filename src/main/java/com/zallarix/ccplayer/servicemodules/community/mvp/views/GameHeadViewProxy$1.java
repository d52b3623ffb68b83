package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.community.models.ModuleConfig;
import com.zallarix.ccplayer.servicemodules.community.widget.ModuleHorizontalScrollView;
import com.zallarix.ccplayer.servicemodules.gamedatabase.activities.GameDataActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoActivity;
import com.zallarix.util.StatisticsUtil;

/**
 * Routes a module tile by its type: 1 web page, 2 game data with URL, 4 chat room, 6 strategy, 7
 * game data, 8 videos; other types do nothing.
 */
class GameHeadViewProxy$1 implements ModuleHorizontalScrollView.OnColumnItemClick {
    final GameHeadViewProxy owner;

    final Context context;

    GameHeadViewProxy$1(GameHeadViewProxy owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(ModuleConfig moduleConfig) {
        // No module action runs until the header has a community.
        if (owner.mCommunity != null) {
            StatisticsUtil.onEvent(context, "sq_module");
            switch (moduleConfig.getType()) {
                case 1:
                    WebActivity.openWithTitle(context, moduleConfig.getUrl(), moduleConfig.getTitle(), false);
                    break;
                case 2:
                    GameDataActivity.start(context, owner.mCommunity.getGCode(), moduleConfig.getUrl(), moduleConfig.getTitle());
                    break;
                case 4:

                    // Types 4, 6 and 7 cast the context to Activity and throw if it is not one.
                    owner.enterInChatRoom((android.app.Activity) context, owner.mCommunity.getGRoomId(), moduleConfig.getTitle());
                    break;
                case 6:
                    owner.switchToGameStrategyActivity((android.app.Activity) context, moduleConfig.getTitle());
                    break;
                case 7:
                    owner.switchToGameDataActivity((android.app.Activity) context, moduleConfig.getTitle());
                    break;
                case 8:
                    VideoActivity.start(context);
                    break;
            }
        }

    }
}
