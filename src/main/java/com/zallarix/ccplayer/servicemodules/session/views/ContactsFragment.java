/*
 * Friends-list screen built on BaseContactsFragment. It adds a title bar whose right button opens
 * friend search. It keeps the inherited account field current by listening for login and logout
 * events on EventBus, registering in onCreate and unregistering in onDestroy. Its success and
 * failure callbacks extend the base handling with debug logging only.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.session.activities.FriendSearchMenuActivity;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */
public class ContactsFragment extends BaseContactsFragment {

    /**
     * No arguments are set, so searchType and type stay 0 and the base fragment loads in
     * contacts-page mode.
     */
    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; the base onDestroy already unregisters through its
        // isRegistered check, so the check below normally finds nothing left.
        EventBus.getDefault().register(this);
    }

    @Override
    public void findView(View view) {
        super.findView(view);
    }

    @Override
    protected void bindData() {
        super.bindData();
        refreshAccount();
        // The title bar is configured after super.bindData has set up the list and helper.
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setRightImage(R.drawable.top_icon_add);
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.contacts));
    }

    @Override
    public void handleRightButtonClicked() {
        FriendSearchMenuActivity.startToMe(getContext(), FriendSearchMenuActivity.class);
    }


    /**
     * Both overrides are empty, so no tips are set for errors or empty results.
     */
    @Override
    protected void setEmptyTipsForException() {

    }

    @Override
    protected void setEmptyTipsForNoData(CharSequence text) {

    }

    private void refreshAccount() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin eb) {
        // Delivered on the main thread; re-reads the account because the one read at construction
        // may no longer match the logged-in user.
        account = AppContext.getInstance().getAccount();
        refreshAccount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout eb) {
        account = AppContext.getInstance().getAccount();
        refreshAccount();
    }

    @Override
    public void onSuccess(List<IContactsItemModel> contactsItemModels, String msg, int code) {
        super.onSuccess(contactsItemModels, msg, code);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "ContactsFragment onSuccess " + contactsItemModels.size());
        }

    }

    @Override
    public void onFailure(int statusCode, String content) {
        super.onFailure(statusCode, content);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "ContactsFragment onFailure " + content);
        }

    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v.getId() == R.id.empty_button) {
            // The empty-view button asks the user to log in.
            LoginControlActivity.requireLogin(getActivity());
        }
    }
}
