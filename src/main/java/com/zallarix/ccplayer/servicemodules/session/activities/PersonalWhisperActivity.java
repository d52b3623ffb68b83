/*
 * Shows a one-to-one chat with the user whose id arrives as sessionId, building on
 * BaseWhisperActivity for the message list. For ordinary sessions a follow bar with the peer's
 * avatar appears while the cached user is neither followed nor a special account, and tapping it
 * follows the user through FansRepositoryImpl. Three fixed session ids skip the bar, get a
 * settings icon and start the presenter instead. EventBus subscriptions, live from onCreate to
 * onDestroy, refresh the list, re-check the bar and toast friend-request results for this session.
 * The proximity sensor listener is held only between onResume and onPause.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepositoryImpl;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.events.ChatListRefreshEvent;
import com.zallarix.ccplayer.servicemodules.session.events.DirectAddFriendResultEvent;
import com.zallarix.ccplayer.servicemodules.session.events.FriendStateEvent;
import com.zallarix.ccplayer.servicemodules.session.events.FriendValidateResultEvent;
import com.zallarix.ccplayer.socket.protocol.message.Socket;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息详情_个人
 *
 */
public class PersonalWhisperActivity extends BaseWhisperActivity {

    public RelativeLayout addFriendLayout;
    public StateTextView addFriendButton;
    public AvatarPendantView addFriendAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered on create, before the history load that super.onCreate starts can answer, and
        // unregistered in onDestroy. The isRegistered check there keeps a second unregister from running.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取传入参数
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Defaults to -1 when no session id is passed. fromType defaults to 3, and sessionType is
        // fixed at 1, which showNewWhisperNotice requires before it shows the bar.
        this.sessionId = intent.getIntExtra("sessionId", -1);
        this.sessionName = intent.getStringExtra("sessionName");
        this.fromType = intent.getIntExtra("from", 3);

        this.sessionType = 1;
    }

    @Override
    protected void findView() {
        super.findView();
        // The follow bar views are bound here during findView, so bindData's call to
        // initNewWhisperView can use them.
        markNewMsgStart();
    }

    @Override
    protected void bindData() {
        // initNewWhisperView runs before super.bindData, so the bar state is set before the base
        // binding.
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        initNewWhisperView();
        super.bindData();
    }

    /**
     * 更新标题和右侧图标
     */
    @Override
    protected void updateHeader() {
        updateTitleBar();
        // Special sessions get the settings icon; every other session gets the user icon.
        if(sessionId == 10001 || sessionId == 10000
                || sessionId == 10003) {
            setRightImage(R.drawable.top_icon_setup);
        } else {
            setRightImage(R.drawable.top_icon_user);
            if(sessionId == 10000) {
                getTitleBar().setRightViewVisible(View.GONE);
            }
        }
    }

    /**
     * 特殊会话启动 presenter
     */
    @Override
    protected void setupViews() {
        // Only the three special sessions start the presenter; for all others this method does
        // nothing.
        if(sessionId == 10001 || sessionId == 10000
                || sessionId == 10003) {
            presenter.start();
        }
    }

    /**
     * Requests a page of history for this private session from the socket layer, using the page
     * size and time window the base class passes in; nothing is returned here.
     */
    @Override
    protected void fetchMessages(int pageSize, long fromTime, long toTime, boolean result) {
        // 私聊
        Socket.create()
                .loadHistory(sessionId, pageSize, fromTime, toTime , result);
    }


    @Override
    public void updateTitleBar() {
        // An empty or null name falls back to a fixed stranger label.
        setTitleBarTitle(TextUtils.isEmpty(sessionName) ? "陌生人" : sessionName);
    }

    /**
     * 初始化关注栏控件
     */
    public void markNewMsgStart() {
        addFriendLayout = (RelativeLayout) findViewById(R.id.addfriend_fl);
        addFriendButton = (StateTextView) findViewById(R.id.user_addfrint_btn_tv);
        addFriendAvatar = (AvatarPendantView) findViewById(R.id.user_addfrint_iv);
        initAvatarPendant();
    }

    private void initAvatarPendant() {
        // A padding of 4dp, the day theme color and its scaled night variant give the follow
        // button its background states.
        int padding = ScreenUtil.dipToPx(4.0F);
        int defaultColor = AppConfigManager.getInstance().getThemeColor();
        int nightColor = AppConfigManager.getInstance().getScaledThemeColor();
        TintUtils.setBackgroundStates(addFriendButton, padding, defaultColor, nightColor);
    }


    /**
     * 根据关注状态显示关注栏
     */
    public void showNewWhisperNotice() {
        // Any session type other than 1 hides the bar outright.
        if (this.sessionType != 1) {
            addFriendLayout.setVisibility(View.GONE);
            return;
        }
        User user = CommonDataManager.getInstance().getUser(sessionId);
        // When the user is not cached, the bar keeps whatever visibility it already had.
        if (user != null) {
            if (user.isFollowed() || user.isSpecialAccount()) {
                addFriendLayout.setVisibility(View.GONE);
            } else {
                addFriendLayout.setVisibility(View.VISIBLE);
                // Each time the bar is shown, the button text is reset to the follow label with
                // its flag set.
                addFriendButton.setTextWithFlag(getString(R.string.follow), true);
            }
        }
    }

    /**
     * 陌生人聊天回话隐形的view
     */
    public void initNewWhisperView() {
        // 特殊会话不显示
        if(sessionId == 10001 || sessionId == 10000
                || sessionId == 10003) {
            return;
        }
        showNewWhisperNotice();
        // The user is fetched again after showNewWhisperNotice. A missing cache entry leaves the
        // avatar unset, but the click listener is still attached.
        User user = CommonDataManager.getInstance().getUser(sessionId);

        //初始化头像
        if (user != null) {
            PicUrl thumbPicUrl = PicUrl.newPicUrl(user.getAvatar());
            addFriendAvatar.setAvatar(thumbPicUrl, user.getPendantPicUrl(), true, user.getPlusV(), true);
        }

        addFriendButton.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        if (view.getId() == R.id.user_addfrint_btn_tv) {
            // The button is put into state 1 before the follow call starts, and the result goes to
            // PersonalWhisperCallback.
            addFriendButton.setState(1);

            new FansRepositoryImpl().follow(this, CommonDataManager.getInstance().getUser(sessionId), new PersonalWhisperCallback(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatListRefreshEvent event) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendValidateResultEvent event) {
        // first is the sender id; second is the result code passed to showAddFriendResult.
        int pairId = event.getSecond();
        int fromId = event.getFirst();

        if(this.sessionType != 1) return;
        // Matches either the current peer or a nonzero pendingCount equal to the sender.
        if(fromId == this.sessionId || (this.pendingCount != 0 && this.pendingCount == fromId)) {
            showAddFriendResult(pairId);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendStateEvent event) {
        int from =  event.getType();
        int fromId = event.getUserId();
        if(fromId == this.sessionId) {
            // Only state types 0 and 2 re-evaluate the follow bar; other types are ignored.
            if (from == 0
                    || from == 2) {

                showNewWhisperNotice();
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Any update to the peer's user data re-evaluates the follow bar.
        if(event.user.getUid() == this.sessionId) {
            showNewWhisperNotice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DirectAddFriendResultEvent event) {
        int userId = event.getUserId();
        int result = event.getCode();
        if(userId == this.sessionId) {
            // The processing dialog is closed before the result toast appears.
            hideProcessingDialog();
            showDirectAddResult(result);
        }
    }

    /**
     * Static, so it needs no instance. Codes 0, 1 and 3 have their own messages, and every other
     * code, negative ones included, gets the generic failure toast.
     */
    public static void showAddFriendResult(int returnCode) {
        switch (returnCode) {
            case 0:
                ToastUtil.show(AppInfoUtil.getString2(R.string.friend_validate_add_suc));
                break;
            case 1:
                ToastUtil.show(AppInfoUtil.getString2(R.string.msg_already_friends));
                break;
            case 3:
                ToastUtil.show(AppInfoUtil.getString2(R.string.friend_reply_validate_add_err3));
                break;
            default:
                ToastUtil.show(AppInfoUtil.getString2(R.string.msg_friend_validate_failure));
                break;
        }
    }

    /**
     * 直接添加好友结果
     */
    private  void showDirectAddResult(int returnCode) {
        // Code 2 also closes the chat after its toast; codes other than 0, 1, 2 and 4 show
        // nothing.
        if (returnCode == 0) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.friend_direct_add_suc));
        } else if (1 == returnCode) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.friend_direct_add_err1));
        } else if (2 == returnCode) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.friend_direct_add_err2));
            finish();
        } else if (4 == returnCode) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.friend_direct_add_err4));
        }
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means proximity readings arrive only while
        // the chat is in the foreground.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is being
        // torn down.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.person_chat_page);
    }

}
