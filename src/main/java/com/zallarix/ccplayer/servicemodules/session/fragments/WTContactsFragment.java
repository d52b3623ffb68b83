/*
 * Friends-list screen built on BaseContactsFragment: it supplies a FriendsListHelper for the
 * current searchType, and after the base binding it limits pulling to the start edge and sets a
 * title bar with one left image, an empty right side and the my-friend title. Pull-down refresh
 * asks the helper for new data, and on destroy the helper's data is saved through AppCache.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import com.zallarix.ccplayer.servicemodules.session.contacts.FriendsListHelper;
import com.zallarix.ccplayer.servicemodules.session.views.BaseContactsFragment;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.TitleBar.TitleBarViewType;
import com.jiajiu.yxdm.R;

/**
 * 好友列表
 */
public class WTContactsFragment extends BaseContactsFragment {
    @Override
    protected void createPresenter() {
        contactsListViewHelper = new FriendsListHelper(this, searchType);
    }

    @Override
    protected void bindData() {
        super.bindData();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTitleBar.setViewTypes(TitleBarViewType.LEFT_ONE_IMAGE,TitleBarViewType.RIGHT_EMPTY);
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.my_friend));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper may be null here, in which case nothing is saved.
        if(contactsListViewHelper != null) {
            AppCache.saveGoodFriends(contactsListViewHelper.getData());;
        }
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        contactsListViewHelper.requestData(searchType);
    }
}
