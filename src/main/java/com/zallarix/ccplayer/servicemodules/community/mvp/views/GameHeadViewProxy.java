/*
 * Drives the header of a game community page. It finds the header's views, fills them from a
 * Community through updateHeaderUI, and handles clicks on the join button, member list, audit
 * label and module strip. attach must supply the community view and presenter, and findViews must
 * run before any update or click, since the view fields are null until then. mCommunity stays null
 * until updateHeaderUI stores one, and the click, module and screen-switch handlers do nothing
 * before that. Joining goes through FollowGameModelImpl, whose result listener restores or flips
 * the button and announces the change on EventBus.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.activities.CommunityMemberActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.EditCommunityActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.NewGameStrategyActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.models.ModuleConfig;
import com.zallarix.ccplayer.servicemodules.community.mvp.ICommunity;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.FollowGameModelImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.zallarix.ccplayer.servicemodules.community.widget.ModuleHorizontalScrollView;
import com.zallarix.ccplayer.servicemodules.community.widget.UserAvatarHorizontalScrollView;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.gamedatabase.activities.GameDataActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.roundedimageview.RoundedImageView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GameHeadViewProxy {
    private TextView mCommunityNameTv;
    private TextView mCommunityIntroTv;
    private TextView mVerifyTv;
    private TextView mMemberCountTv;
    private TextView mPostCountTv;
    private RoundedImageView mCommunityIconIv;
    StateTextView mJoinCommunityStv;
    private View mMemberListView;
    private ModuleHorizontalScrollView mModuleHorizontalScrollView;
    private UserAvatarHorizontalScrollView mUserAvatarHorizontalScrollView;

    private View headLy;
    private  boolean mEnterChatRoom;
    /**
     * Zero until a login event carries a positive "gid" extra. enterInChatRoom(Activity) does
     * nothing while it is zero or negative.
     */
    private  int gRoomId;


    private IManagerPresenter mPresenter;
    private ICommunity.ICommunityView mCommunityView;
    /**
     * Created with the proxy and used only for the join request in handleOnClickListener.
     */
    private FollowGameModelImpl mFollowGameModel = new FollowGameModelImpl();



    private String mChatRoomTitle;


    public void attach(ICommunity.ICommunityView communityView, IManagerPresenter presenter) {
        mCommunityView = communityView;
        mPresenter = presenter;
    }

    private View mGameIconRedPointView;

    /**
     * The context goes to ModuleClickListener, which casts it to Activity for the chat-room,
     * strategy and game-data modules. It must therefore be an Activity whenever those module types
     * can appear.
     */
    public void findViews(Context context, View headView) {
        mGameIconRedPointView = headView.findViewById(R.id.gameIconRedPointView);
        headLy = headView.findViewById(R.id.head_ly);
        mCommunityIconIv = (RoundedImageView) headView.findViewById(R.id.communityIconIv);
        mCommunityNameTv = (TextView) headView.findViewById(R.id.communityNameTv);
        mVerifyTv = (TextView) headView.findViewById(R.id.verifyTv);
        mMemberCountTv = (TextView) headView.findViewById(R.id.memberCountTv);
        mPostCountTv = (TextView) headView.findViewById(R.id.postCountTv);
        mCommunityIntroTv = (TextView) headView.findViewById(R.id.communityIntroTv);
        mJoinCommunityStv = (StateTextView) headView.findViewById(R.id.joinCommunityTv);
        mJoinCommunityStv.setTextSize(14);
        mMemberListView = headView.findViewById(R.id.userListLayout);
        mUserAvatarHorizontalScrollView = (UserAvatarHorizontalScrollView) headView.findViewById(R.id.userAvatarHsv);
        mModuleHorizontalScrollView = (ModuleHorizontalScrollView) headView.findViewById(R.id.module_hsv);
        mModuleHorizontalScrollView.setOnColumnItemClick(new ModuleClickListener(this, context));

        // Outside the test server, the user info, member list and top line are hidden here.
        // updateHeaderUI changes the member list's visibility only on the test server, so these
        // views stay hidden.
        if(!AppConstants.isTestServer()) {
            headView.findViewById(R.id.userInfoLayout).setVisibility(View.GONE);
            headView.findViewById(R.id.userListLayout).setVisibility(View.GONE);
            headView.findViewById(R.id.topLineView).setVisibility(View.GONE);
        }
    }


    public void bindData(BaseFragment baseFragment) {

    }

    /**
     * Before findViews the red-point view is null, and this call does nothing.
     */
    void updateGameIconRedPointViewVisibility(boolean visible) {
        if (mGameIconRedPointView != null) {
            mGameIconRedPointView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 切换到游戏攻略界面
     */
    final void switchToGameStrategyActivity(Activity activity, String title) {
        // Also logs the "game_strategy" statistics event. It uses the game id and zone id of the
        // community that updateHeaderUI last stored.
        if (mCommunity != null) {
            StatisticsUtil.onEvent(activity, "game_strategy");
            NewGameStrategyActivity.startToMe(activity, mCommunity.getGId(), mCommunity.getZoneId(), title);
        }
    }

    /**
     * 切换到游戏数据界面
     */
    final void switchToGameDataActivity(Activity activity, String title) {
        if (mCommunity != null) {
            StatisticsUtil.onEvent(activity, "game_db");
            GameDataActivity.start(activity, mCommunity.getGCode(), title);
        }
    }

    /**
     * 登录后记录聊天室 id
     */
    public void onEventMainThread(EBLogin eb) {
        // A missing "gid" extra gives 0, which keeps enterInChatRoom(Activity) from doing
        // anything. The event's intent must be non-null.
        gRoomId = eb.getIntent().getIntExtra("gid", 0);
    }
    public void enterInChatRoom(Activity activity) {
         if (gRoomId>0) {
             enterInChatRoom(activity,gRoomId, mChatRoomTitle);
         }
    }

    final void enterInChatRoom(final Activity activity, final int roomId, String title) {
    }

    private void showApplyAdminDialog(final BaseActivity activity) {
    }

    private void applyCommunityAdmin() {
        if (mCommunity == null) {
            return;
        }
    }

    Community mCommunity;
    /**
     * Both data and its Game must be non-null, since both are dereferenced at once. The join
     * button is hidden for the community master. The audit label shows only for a master whose
     * community is not yet audited: a master of an unaudited community sees the label and no join
     * button, while a non-master sees the join button and no label. Button state 2 means joined
     * and 0 means not joined.
     */
    void updateHeaderUI(Community data) {
        this.mCommunity = data;
        Game game = data.getGame();
        ImageUrlBuilder.displayImage(mCommunityIconIv,game.getGIconPicUrl(),game.getGIcon(),R.drawable.img_default, ScreenUtil.dipToPx(70.0F),ScreenUtil.dipToPx(70.0F));
        mCommunityNameTv.setText(game.getGName());
        mCommunityIntroTv.setText(game.getGIntro());
        mMemberCountTv.setText(String.valueOf("成员：" + game.getMemberCount()));
        mPostCountTv.setText(String.valueOf("帖子：" + game.getGPostNum()));
        mJoinCommunityStv.setText(game.isFollowed() ? "已加入" : "+加入");
        mJoinCommunityStv.setState(game.isFollowed() ? 2 : 0);
        mJoinCommunityStv.setVisibility(game.isMaster() ? View.GONE : View.VISIBLE);
        mVerifyTv.setVisibility(!game.isAudit() && game.isMaster() ? View.VISIBLE : View.GONE);
        mVerifyTv.setText(game.getAuditStateText());

        // Only the test server toggles the member list; it shows when the game has active members
        // and is audited.
        if(AppConstants.isTestServer()) mMemberListView.setVisibility(!game.getActiveMemberList().isEmpty() && game.isAudit() ? View.VISIBLE : View.GONE);
        updateCommunityMembers(game);
        // The module strip is hidden when there are no module configs, but it still receives the
        // data.
        mModuleHorizontalScrollView.setVisibility(!mCommunity.isModuleConfigsEmpty() ? View.VISIBLE : View.GONE);
        mModuleHorizontalScrollView.setData(mCommunity.getModuleConfigs());
    }


    /**
     * Applies the same audit-label rule as updateHeaderUI without touching the rest of the header.
     */
    public void updateVerifyTv(Game game) {
        mVerifyTv.setVisibility(!game.isAudit() && game.isMaster() ? View.VISIBLE : View.GONE);
        mVerifyTv.setText(game.getAuditStateText());
    }

    public void updateCommunityMembers(Game game) {
        // The last argument is 28 dp converted to pixels through ScreenUtil.dipToPx.
        mUserAvatarHorizontalScrollView.setData(game, 5, false, ScreenUtil.dipToPx(28.0F));
    }

    public void updateMemberCount(Game game) {
        mMemberCountTv.setText(String.valueOf("成员：" + game.getMemberCount()));
    }

    /**
     * Mirrors the join-button lines of updateHeaderUI. The states are 0 for not joined, 1 for
     * pending and 2 for joined.
     */
    public void updateJoinCommunityStv(Game game) {
        mJoinCommunityStv.setText(game.isFollowed() ? "已加入" : "+加入");
        mJoinCommunityStv.setState(game.isFollowed() ? 2 : 0);
        mJoinCommunityStv.setVisibility(game.isMaster() ? View.GONE : View.VISIBLE);
    }

    public void setCommunityName(String name) {
        mCommunityNameTv.setText(name);
    }

    public void setCommunityIntro(String introl) {
        mCommunityIntroTv.setText(introl);
    }

    public void setCommunityIcon(PicUrl picUrl, String uri) {
        ImageUrlBuilder.displayImage(mCommunityIconIv, picUrl, uri, R.drawable.img_default, ScreenUtil.dipToPx(70.0F), ScreenUtil.dipToPx(70.0F));
    }

    /**
     * One listener serves all three views; handleOnClickListener tells them apart by view id.
     */
    public void setListener(View.OnClickListener l) {
        mJoinCommunityStv.setOnClickListener(l);
        mMemberListView.setOnClickListener(l);
        mVerifyTv.setOnClickListener(l);
    }


    void updateDividerLineVisible(int visibile) {
    }

    /**
     * Ignored until updateHeaderUI has stored a community. The member and edit screens open from
     * mCommunityView's activity, so attach must have run first.
     */
    public void handleOnClickListener(View v) {
       if (mCommunity == null) {
            return;
       }
       switch (v.getId()) {
           case R.id.joinCommunityTv:
               // Puts the button in its pending state; FollowGameResultListener replaces it when the
               // request ends.
               mJoinCommunityStv.setState(1);
               // The game object is captured now, so the result listener updates this same object
               // even if the header is later refreshed with other data.
               final Game game = mCommunity.getGame();
               mFollowGameModel.followGame(v.getContext(), game, new FollowGameResultListener(this, game));
               break;
           case R.id.userListLayout:
               CommunityMemberActivity.startToMe(mCommunityView.getActivity(), mCommunity.getGId());
               break;
           case R.id.verifyTv:
               EditCommunityActivity.startToMe(mCommunityView.getActivity(), mCommunity.getGame());
               break;
       }
    }

    public View getJoinCommunityStv() {
        return mJoinCommunityStv;
    }

    /**
     * Reads owner.mCommunity at click time, so it always sees the latest data shown in the header.
     */
    static class ModuleClickListener implements ModuleHorizontalScrollView.OnColumnItemClick {
        final GameHeadViewProxy owner;

        final Context context;

        ModuleClickListener(GameHeadViewProxy owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public void onClick(ModuleConfig moduleConfig) {
            // The "sq_module" event is logged for every click once a community is loaded, even for
            // types the switch does not handle, which then open nothing. Type 2 opens game data at
            // the module's URL, while type 7 opens game data without a URL.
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

                        // Uses the community's own room id, not gRoomId from the login event.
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

    /**
     * Receives the outcome of the join request started in handleOnClickListener for the game
     * captured at click time.
     */
    static class FollowGameResultListener implements IFollowGame.IUpdateFollowGames {
        final GameHeadViewProxy owner;

        final Game game;

        FollowGameResultListener(GameHeadViewProxy owner, Game game) {
            this.owner = owner;
            this.game = game;
        }

        @Override
        public void onUpdateFollowGameFail(SimpleResponse simpleResponse, Call call, Response response) {
            // The follow flag is unchanged on failure, so the button returns to its earlier state:
            // 2 if the game was already joined, otherwise 0.
            owner.mJoinCommunityStv.setState(game.isFollowed() ? 2 : 0);

        }

        @Override
        public void onUpdateFollowGameSuccess(SimpleResponse simpleResponse, Call call, Response response) {
            // Toggles the follow flag. A joined game (isFollowed true) gets 0 and shows "+加入" with
            // flag true. A game not yet joined gets 1 and shows "已加入" with flag false.
            game.setHasFollow(game.isFollowed() ? 0 : 1);
            owner.mJoinCommunityStv.setTextWithFlag(game.isFollowed() ? "已加入" : "+加入", !game.isFollowed());
            // Posts the updated game so other subscribers learn of the join or leave.
            EventBus.getDefault().post(EBFollowGame.getInstance(game));
        }
    }
}
