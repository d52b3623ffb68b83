/*
 * Handles taps and loading for the friend list in the picker. A tap either ends the screen with
 * that one contact (search types 3 and 8) or toggles the item between states 1 and 2, keeps
 * selectedContacts in step, and swaps the checkbox image. requestData shows the AppCache list once
 * on its first call, then fetches friends. convertSuccessAfter sorts them, and onSuccess replaces
 * the search data and reports it to the view.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.ImageView;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.session.contacts.ContactSelectionHelper;
import com.zallarix.ccplayer.servicemodules.session.models.FriendsList;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.views.ContactsView;
import com.zallarix.util.InitialLetters;
import com.zallarix.util.cache.AppCache;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WTSelectContactsListViewHelper extends ContactSelectionHelper {

    /**
     * Picks made through this helper. In single-pick mode it is replaced by a one-item list.
     */
    protected List<IContactsItemModel> selectedContacts = new ArrayList<>(10);

    /**
     * Cleared on the first requestData call, so the cached list is read only once per helper.
     */
    private boolean mIsInit = true;

    public WTSelectContactsListViewHelper(ContactsView searchView, int openType, int gId) {
        super(searchView,openType,gId);
    }

    @Override
    public void onItemViewClicked(View view, IContactsItemModel iContactsItemModel) {
        // Search types 3 and 8 finish on the first tap and return only the tapped contact, with -4
        // as the code argument.
        int searchType = searchModel.getSearchType();
        if (searchType == 3 || searchType == 8) {
            selectedContacts = new ArrayList<>(1);
            selectedContacts.add(iContactsItemModel);
            searchView.finishActivity(selectedContacts, -4);
        } else {
            // Only states 1 and 2 toggle. Any other state leaves both the item and the list
            // unchanged.
            if (iContactsItemModel.getSelectedType() == 1) {
                iContactsItemModel.setSelectedType(2);
                selectedContacts.add(iContactsItemModel);
            } else if (iContactsItemModel.getSelectedType() == 2) {
                iContactsItemModel.setSelectedType(1);
                selectedContacts.remove(iContactsItemModel);
            }

            ImageView selectCircle = (ImageView) view.findViewById(R.id.select_circle);

            if (iContactsItemModel.getSelectedType() == 1) {
                selectCircle.setImageResource(R.drawable.list_checkbox);
            } else if (iContactsItemModel.getSelectedType() == 2) {
                selectCircle.setImageResource(R.drawable.list_checkbox_);
            }

            // Search type 7 passes the tapped item straight to the view. Other types only update
            // the confirm button with the count.
            if (searchType == 7) {
                searchView.updateView(iContactsItemModel);
            } else {
                searchView.updateTitleBarRightTextViewClickable(selectedContacts.size());
            }

        }
    }

    @Override
    public void requestData(int searchType) {
        // Stops early once the view's activity is gone.
        if (searchView.isActivityNull())
            return;

        if (mIsInit) {
            mIsInit = false;
            // This is the list saved by WTSelectContactsFragment.onDestroy, with every item in
            // state 1.
            List<GoodFriend> goodFriends = AppCache.getGoodFriends();
            if (goodFriends != null) {
                setData(goodFriends);
            }

        }

        ApiRequests.getFriendsList(searchView, 0, new JsonCallback<LzyResponse<FriendsList>>() {
            @Override
            public void onFailure(LzyResponse<FriendsList> lzyResponse, Call call, Response response) {
                // A failure without a response body is reported with the offline code.
                searchView.onFailure(lzyResponse != null ? lzyResponse.getCode() : SimpleResponse.CODE_OFFLINE, lzyResponse != null ? lzyResponse.getDesc() : "");
            }

            @Override
            public void convertSuccessAfter(LzyResponse<FriendsList> lzyResponse, Call call, Response response, boolean fromCache) {
                super.convertSuccessAfter(lzyResponse, call, response, fromCache);
                // Sorting happens here, before onSuccess copies the friends into the search data.
                if (lzyResponse.getData() != null) {
                    List<GoodFriend> data = lzyResponse.getData().getFriends();
                    sortFriends(data);
                }
            }

            @Override
            public void onSuccess(LzyResponse<FriendsList> lzyResponse, Call call, Response response) {
                // The search data is cleared each time. An empty or null response leaves it empty,
                // and the empty list is still passed to onSuccess.
                searchModel.getSearchData().clear();
                if (lzyResponse.getData() != null && lzyResponse.getData().getFriends().size() > 0) {
                    searchModel.getSearchData().addAll(lzyResponse.getData().getFriends());
                }

                searchView.onSuccess(searchModel.getSearchData(), "", 1);
            }
        });
    }

    /**
     * Uses the same sort keys as the activity's sortPostMembers: the pinyin initial, and 1 for "#"
     * or 0 otherwise. It also sets every friend to state 1, then sorts in place with the inherited
     * comparator sort.
     */
    public void sortFriends(List<GoodFriend> friends) {
        for (IContactsItemModel user : friends) {
            String initial = InitialLetters.getInitial(InitialLetters.toPinyin(user.getTitleText()));
            user.setSortObject3(initial);
            user.setSortObject2("#".equals(initial) ? 1 : 0);
            user.setSelectedType(1);
        }
        Collections.sort(friends, sort);
    }
}
