/*
 * Contact-picking fragment that swaps in WTSelectContactsListViewHelper and allows refresh by
 * pulling from the top. When destroyed, it resets every loaded item to selection state 1 and
 * caches the list with AppCache. The helper shows that cache the first time it loads, before
 * network data arrives.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.views.SelectContactsFragment;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.cache.AppCache;

import java.util.List;

public class WTSelectContactsFragment extends SelectContactsFragment{

    @Override
    protected void createPresenter() {
        contactsListViewHelper = new WTSelectContactsListViewHelper(this,selectType,gId);
    }

    @Override
    protected void bindData() {
        super.bindData();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cached item is set back to state 1 so that a selection does not carry into the next
        // screen that reads the cache.
        if (contactsListViewHelper != null) {
            List<IContactsItemModel> goodFriends = contactsListViewHelper.getData();

            for (IContactsItemModel goodFriend : goodFriends) {
                goodFriend.setSelectedType(1);
            }

            AppCache.saveGoodFriends(goodFriends);
        }

    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // A pull-down fetches the friend list again for the current search type.
        contactsListViewHelper.requestData(searchType);
    }
}
