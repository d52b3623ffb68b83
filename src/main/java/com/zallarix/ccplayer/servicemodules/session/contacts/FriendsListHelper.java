/*
 * Friends-list variant of the base loader. The first requestData shows the locally cached friends
 * through setData. Every call then asks the server through a FriendsRequestCallback, which sorts
 * each converted response in place and passes it to onFriendsLoaded to replace the shown list.
 */
package com.zallarix.ccplayer.servicemodules.session.contacts;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.session.models.FriendsList;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.views.ContactsView;
import com.zallarix.util.InitialLetters;
import com.zallarix.util.cache.AppCache;
import com.lzy.okcallback.LzyResponse;

import java.util.Collections;
import java.util.List;

/**
 * 好友列表帮助类
 */
public class FriendsListHelper extends BaseContactsListHelper {

    /**
     * Ensures the local friend cache is shown only on the first request.
     */
    private boolean firstLoad = true;

    public FriendsListHelper(ContactsView searchView, int searchType) {
        super(searchView, searchType);
    }

    @Override
    public void requestData(int searchType) {
        if (!searchView.isActivityNull()) {
            if (firstLoad) {
                firstLoad = false;
                List<GoodFriend> friendList = AppCache.getGoodFriends();
                if (friendList != null) {
                    setData(friendList);
                }
            }
            ApiRequests.getFriendsList(searchView, 0, new FriendsRequestCallback(this));
        }
    }

    /**
     * Cleared by the callback after the first cached response, so later cached responses are
     * ignored; server responses are not gated.
     */
    boolean cacheDelivered = true;

    /**
     * Clears the list even when the response has no data, and reports success with whatever
     * remains, including an empty list.
     */
    void onFriendsLoaded(LzyResponse<FriendsList> response) {
        searchModel.getSearchData().clear();
        if (response.getData() != null && response.getData().getFriends().size() > 0) {
            searchModel.getSearchData().addAll(response.getData().getFriends());
        }
        searchView.onSuccess(searchModel.getSearchData(), "", 1);
    }

    /**
     * Uses the same sort keys as the base loader, then sorts the list in place with the shared
     * comparator.
     */
    void sortContacts(List<GoodFriend> friendsList) {
        int size = friendsList.size();
        for (int i = 0; i < size; i++) {
            IContactsItemModel model = friendsList.get(i);
            String sortKey = InitialLetters.getInitial(InitialLetters.toPinyin(model.getTitleText()));
            model.setSortObject3(sortKey);
            model.setSortObject2("#".equals(sortKey) ? 1 : 0);
        }
        Collections.sort(friendsList, sort);
    }

}
