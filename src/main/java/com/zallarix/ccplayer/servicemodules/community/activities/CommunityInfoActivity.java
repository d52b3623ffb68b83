/*
 * Shows one community's profile from the Game passed in by startToMe and keeps it current while
 * the screen is open. The activity registers with the default EventBus in onCreate and unregisters
 * in onDestroy. An update event for the same community id replaces the held Game and redraws every
 * field through showGame. The edit button appears only when the Game marks the user as master, and
 * the member count opens the member list for the id given at launch.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区资料：图标、名称、简介、社区长和成员数；成员一行打开成员列表，社区长可编辑资料。
 */
public class CommunityInfoActivity extends TitleBarActivity {

    private int mGId;
    private Game mGame;
    private ImageView mIconIv;
    private TextView mNameTv;
    private TextView mIntroTv;
    private TextView mMasterTv;
    private TextView mMemberCountTv;
    private View mEditTv;

    public static void startToMe(Context context, int gId, Game game) {
        Intent intent = new Intent(context, CommunityInfoActivity.class);
        intent.putExtra("gId", gId);
        intent.putExtra("game", game);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_community_info);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // The community id is kept apart from the Game and defaults to 0. Update events and the
        // member list are matched against this id.
        mGId = intent.getIntExtra("gId", 0);
        mGame = (Game) intent.getSerializableExtra("game");
    }

    @Override
    protected void findView() {
        super.findView();
        mIconIv = (ImageView) findViewById(R.id.communityIconIv);
        mNameTv = (TextView) findViewById(R.id.communityNameTv);
        mIntroTv = (TextView) findViewById(R.id.communityIntroTv);
        mMasterTv = (TextView) findViewById(R.id.masterNameTv);
        mMemberCountTv = (TextView) findViewById(R.id.memberCountTv);
        mEditTv = findViewById(R.id.verifyTv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle("社区资料");
        showGame();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mEditTv.setOnClickListener(this);
        mMemberCountTv.setOnClickListener(this);
    }

    final void showGame() {
        // With no Game in the intent nothing is drawn, and the fields keep their layout defaults.
        if (mGame == null) {
            return;
        }
        // The icon is requested at 70dp on each side, converted to pixels for this screen, with
        // img_default passed as the default image.
        ImageUrlBuilder.displayImage(mIconIv, mGame.getGIconPicUrl(), mGame.getGIcon(), R.drawable.img_default,
                ScreenUtil.dipToPx(70.0F), ScreenUtil.dipToPx(70.0F));
        mNameTv.setText(mGame.getGName());
        mIntroTv.setText(mGame.getGIntro());
        mMasterTv.setText(mGame.getMasterName());
        mMemberCountTv.setText(String.valueOf(mGame.getMemberCount()));
        // Set in both directions, so a redraw after an update also hides the button when the Game
        // no longer marks the user as master.
        mEditTv.setVisibility(mGame.isMaster() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleOnClick(View v) {
        if (v == mEditTv) {
            // Passes the Game as it is now, which may already be one received through an update
            // event.
            EditCommunityActivity.startToMe(this, mGame);
        } else if (v == mMemberCountTv) {
            CommunityMemberActivity.startToMe(this, mGId);
        } else {
            super.handleOnClick(v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommunityUpdate event) {
        // Events for other communities, or events without a Game, are ignored.
        if (event.getGame() != null && event.getGame().getGId() == mGId) {
            mGame = event.getGame();
            showGame();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so the bus stops delivering to this destroyed
        // activity and no longer holds it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
