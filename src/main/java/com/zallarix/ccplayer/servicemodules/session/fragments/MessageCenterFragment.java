package com.zallarix.ccplayer.servicemodules.session.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.session.activities.FriendSearchMenuActivity;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

/**
 * 消息中心: the session list (tab 0) and the friend list (tab 1), as child fragments.
 */
public class MessageCenterFragment extends TitleBarFragment {

    private static final String KEY_TAB = "sessionPageSelected";

    /**
     * Tabs are built on first selection and kept, so switching back reuses the same fragment.
     */
    private final Fragment[] tabs = new Fragment[2];
    private TextView[] tabViews;
    private TextView unreadText;
    private int currentTab;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_message_center;
    }

    @Override
    public boolean hasItem(String key) {
        return "session".equals(key);
    }

    /** The tab's red point: the unread messages as a number. */
    @Override
    public com.zallarix.ccplayer.servicemodules.RedPoint handleRedPoint() {
        com.zallarix.ccplayer.servicemodules.RedPoint redPoint = super.handleRedPoint();
        redPoint.setRedPointCount(com.zallarix.ccplayer.servicemodules.RedPoint.getAllRedPointCount());
        redPoint.setDisplayMode(2);
        return redPoint;
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        tabViews = new TextView[]{(TextView) rootView.findViewById(R.id.tab_session),
                (TextView) rootView.findViewById(R.id.tab_contacts)};
        unreadText = (TextView) rootView.findViewById(R.id.unread_text);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The add-friend entry, as the contacts screen gives it.
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_EMPTY, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setRightImage(R.drawable.top_icon_add);
        selectTab(currentTab);
    }

    @Override
    public void handleRightButtonClicked() {
        FriendSearchMenuActivity.startToMe(getContext(), FriendSearchMenuActivity.class);
    }

    @Override
    protected void setListener() {
        super.setListener();
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v == tabViews[0]) {
            selectTab(0);
        } else if (v == tabViews[1]) {
            selectTab(1);
        }
    }

    public void selectTab(int position) {
        // An out-of-range position, e.g. from a saved state, falls back to the session tab.
        if (position < 0 || position >= tabs.length) {
            position = 0;
        }
        // Kept before the view check, so a tab chosen before findView is applied when bindData
        // calls selectTab.
        currentTab = position;
        // The child fragment manager needs the fragment attached and the tab views found.
        if (tabViews == null || !isAdded()) {
            return;
        }
        if (tabs[position] == null) {
            tabs[position] = position == 0 ? SessionFragment.newInstance(null) : new WTContactsFragment();
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.message_center_content, tabs[position], "tab" + position)
                .commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    /** Switches the tab after the current message is handled, e.g. from onNewIntent. */
    public void selectTabDelayed(int position) {
        // Posted so the switch runs after the message being handled now.
        getHandler().post(new MessageCenterTask(this, position));
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        // Read back by restoreState to reselect the same tab.
        outState.putInt(KEY_TAB, currentTab);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key restores tab 0.
            selectTab(savedInstanceState.getInt(KEY_TAB, 0));
        }
    }

    /** Called on every network change: connects the socket again, or tells it of the loss. */
    public void reconnect() {
        if (NetworkUtils.isNetworkAvailable()) {
            SocketConnectManager.getInstance().checkNsServer2();
        } else {
            getHandler().post(new MessageCenterConnectTask(this));
        }
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        reconnect();
    }

    @Override
    public void onNetDisconnected() {
        reconnect();
    }

    /** Opened from a message notification: shows the sessions with the unread count left. */
    public void startFromNotification(int receiveId, int unreadNum) {
        selectTab(0);
        if (unreadText != null) {
            // Hidden when there is nothing unread; the text is still set.
            unreadText.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
            unreadText.setText(String.valueOf(unreadNum));
        }
    }
}
