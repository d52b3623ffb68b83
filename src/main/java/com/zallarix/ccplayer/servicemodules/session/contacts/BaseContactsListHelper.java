/*
 * Loads the contact list shown by a ContactsView on a background thread and keeps it in
 * searchModel. requestData and refreshData each start a LoadContactsTask. Its background step
 * copies CommonDataManager's contact list, fills each item from the cached user map, sorts the
 * list and passes it to the handleInvited hook. Its main-thread step replaces searchModel's list
 * and reports success to the view; for loads started by requestData it also asks the server for
 * friend states of ids that still need user data. EventBus events start reloads, so
 * registerEventBus must be called before events can arrive and unregisterEventBus when the view
 * goes away.
 */
package com.zallarix.ccplayer.servicemodules.session.contacts;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.GoodFriendDao;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchResultModel;
import com.zallarix.ccplayer.servicemodules.session.events.CodedMessage;
import com.zallarix.ccplayer.servicemodules.session.events.IntHolder;
import com.zallarix.ccplayer.servicemodules.session.events.IntPairHolder;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;
import com.zallarix.ccplayer.servicemodules.session.events.Placeholder;
import com.zallarix.ccplayer.servicemodules.session.models.BaseContactsResultModel;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.views.ContactsView;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.ccplayer.socket.protocol.friend.FriendStateProtocol;
import com.zallarix.util.AppLogger;
import com.zallarix.util.InitialLetters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人列表基类
 */
public class BaseContactsListHelper {

    /**
     * Ordering used by Collections.sort on each loaded list, and by
     * FriendsListHelper.sortContacts.
     */
    protected ContactSortComparator sort;
    public ContactsView searchView;
    /**
     * Holds the search type and the list handed to the view. Every load clears and refills this
     * same list object instead of replacing it.
     */
    public ISearchResultModel<List<IContactsItemModel>> searchModel;
    /**
     * When non-null, the background load gives each item selected type 2 if its uid appears here
     * and 1 otherwise. When null, every item gets 0. It is set by a ContactSelectionHelper
     * constructor.
     */
    List<GoodFriend> selectedGoodFriends;

    public BaseContactsListHelper(ContactsView searchView, int searchType) {
        this.searchView = searchView;
        this.searchModel = new BaseContactsResultModel(searchType);
        sort = new ContactSortComparator();
    }

    public void initData() {

    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The argument is not read; the task works from the model's own state. A load started here has
     * refresh true, so its result may trigger a friend-state request. Nothing happens while the
     * view reports a null activity.
     */
    public void requestData(int searchType) {
        if (!searchView.isActivityNull()) {
            new LoadContactsTask(this, true).execute();
        }
    }

    /**
     * Replaces the shown list with the given friends. An empty list is reported to the view as
     * failure code 1 with an empty message instead of as success.
     */
    public void setData(List<GoodFriend> friendsList) {
        searchModel.getSearchData().clear();
        searchModel.getSearchData().addAll(friendsList);
        if (friendsList.size() == 0) {
            searchView.onFailure(1, "");
        } else {
            searchView.onSuccess(searchModel.getSearchData(), "", 1);
        }
    }

    public void confirm(int searchType) {

    }

    public void onItemViewClicked(View convertView, IContactsItemModel item) {

    }

    protected void handleInvited(List<IContactsItemModel> destData) {

    }

    public List<IContactsItemModel> getData() {
        return searchModel.getSearchData();
    }

    /**
     * Runs on the background thread. It fills destData and records in pendingIds every id whose
     * user data must still be fetched from the server. Any Throwable is logged and swallowed, so
     * destData keeps whatever was added before the failure.
     */
    private void doInBackgroundInner(SparseIntArray pendingIds, List<IContactsItemModel> destData) {
        destData.addAll(CommonDataManager.getInstance().getContactList());

        try {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "BaseContactsListViewHelper size = " + destData.size());
            }
            // An empty cached contact list makes the cache reload once and be read a second time;
            // if it is still empty, the enrichment and sorting below are skipped.
            if (destData.size() == 0) {
                CommonDataManager.getInstance().reload();
                destData.addAll(CommonDataManager.getInstance().getContactList());
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", "BaseContactsListViewHelper size = " + destData.size());
                }
            }
            if (!destData.isEmpty()) {
                SparseArray<User> array = CommonDataManager.getInstance().getUserMap();
                // A user map no larger than the DAO friend count is taken as incomplete, so the
                // users are loaded again from storage and the map re-read.
                if (array.size() <= GoodFriendDao.friendCount) {
                    CommonDataManager.getInstance().loadUsers();
                    array = CommonDataManager.getInstance().getUserMap();
                }
                // the index only advances when the current item stays in the list
                for (int i = 0; i < destData.size(); ) {
                    IContactsItemModel model = destData.get(i);
                    // Items are matched to users by id. A miss gives the item an empty title and
                    // queues its id for a server request.
                    User friend = array.get(model.getId());
                    if (friend != null) {
                        model.setTitleText(friend.getUserName());
                        model.setImageUrl(PicUrl.newPicUrl(friend.getAvatar()));
                        model.setVip(friend.getPlusV());
                        model.setPendant(friend.getPendant());
                        model.setType(friend.getType());
                        model.setSex(friend.getSex());
                        // The user is cached but flagged as stale, so its id is queued even though
                        // the fields above were filled.
                        if (friend.needGetFromService()) {
                            pendingIds.put(model.getId(), model.getId());
                        }
                        if (selectedGoodFriends != null) {
                            int selectedType = isSelected(friend) ? 2 : 1;
                            model.setSelectedType(selectedType);
                        } else {
                            model.setSelectedType(0);
                        }
                        // Deleted users are removed. Because i is not advanced, the next item, now
                        // shifted into slot i, is checked on the next pass.
                        if (friend.isDelete()) {
                            destData.remove(i);
                        } else {
                            i++;
                        }
                    } else {
                        model.setTitleText("");
                        pendingIds.put(model.getId(), model.getId());
                        i++;
                    }
                    // The sort key is the initial of the title's pinyin. Items whose key is "#"
                    // get sortObject2 1 and the others 0, so with the comparator's ascending order
                    // they come after letter-keyed items that share sortObject1.
                    String sortKey = InitialLetters.getInitial(InitialLetters.toPinyin(model.getTitleText()));
                    model.setSortObject3(sortKey);
                    model.setSortObject2("#".equals(sortKey) ? 1 : 0);
                }
                // The list is sorted before handleInvited runs, so subclasses receive it in sorted
                // order.
                Collections.sort(destData, sort);
                if (AppLogger.isDebugEnabled()) {
                    for (int i = 0; i < array.size(); i++) {
                        User model = array.valueAt(i);
                        AppLogger.debug("HomeActivity", "BaseContactsListViewHelper1 uid = " + model.getUid() + " name = " + model.getUserName() + " avatar = " + model.getAvatar() + " pendent = " + model.getPendant());
                    }
                    for (int i = 0; i < destData.size(); i++) {
                        IContactsItemModel model = destData.get(i);
                        AppLogger.debug("HomeActivity", "BaseContactsListViewHelper2 uid = " + model.getId() + " name = " + model.getTitleText() + " avatar = " + model.getImageUrl() + " pendent = " + model.getPendant());
                    }
                }
            }

            // Runs even when the list is empty, so subclass filtering and marking always apply.
            handleInvited(destData);
            if (AppLogger.isDebugEnabled()) {
                for (int i = 0; i < destData.size(); i++) {
                    IContactsItemModel model = destData.get(i);
                    AppLogger.debug("HomeActivity", "BaseContactsListViewHelper3 uid = " + model.getId() + " name = " + model.getTitleText() + " avatar = " + model.getImageUrl() + " pendent = " + model.getPendant());
                }
            }
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

    }

    /**
     * Runs on the main thread after the background step. It replaces the shown list and reports
     * success even for an empty result, unlike setData. The friend-state request is sent only when
     * ids are pending and the load was started with refresh true.
     */
    private void onPostExecuteInner(SparseIntArray pendingIds, List<IContactsItemModel> destData, boolean refresh) {
        try {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "BaseContactsListViewHelper onPostExecute size = " + destData.size());
            }
            searchModel.getSearchData().clear();
            searchModel.getSearchData().addAll(destData);
            searchView.onSuccess(searchModel.getSearchData(), "", 1);
            if (pendingIds.size() > 0 && refresh) {
                // A reply event carrying 10001 reaches onEventMainThread(IntHolder), which calls
                // refreshData with refresh false. A reload started that way therefore never sends
                // this request again.
                FriendStateProtocol.getInstance().sendFriendStates(10001, pendingIds);
            }
            if (AppLogger.isDebugEnabled()) {
                for (int i = 0; i < destData.size(); i++) {
                    IContactsItemModel model = destData.get(i);
                    AppLogger.debug("HomeActivity", "BaseContactsListViewHelper4 uid = " + model.getId() + " name = " + model.getTitleText() + " avatar = " + model.getImageUrl() + " pendent = " + model.getPendant());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load as requestData, but with refresh false, so it sends no friend-state request.
     */
    private void refreshData() {
        if (!searchView.isActivityNull()) {
            new LoadContactsTask(this, false).execute();
        }
    }


    /**
     * Being a static nested class, the task holds no implicit reference to the helper; it reaches
     * it only through a weak reference. If the helper has been collected, the background step
     * returns an empty list and delivery does nothing.
     */
    private static class LoadContactsTask extends AsyncTask<Void, Void, List<IContactsItemModel>> {
        private WeakReference<BaseContactsListHelper> listViewHelperWeakReference;
        /**
         * Filled during the background step and read later in deliverResult, which AsyncTask runs
         * on the main thread after doInBackground finishes.
         */
        private SparseIntArray pendingIds = new SparseIntArray();
        private boolean refresh = false;

        @Override
        protected List<IContactsItemModel> doInBackground(Void... params) {
            return loadData(params);
        }

        @Override
        protected void onPostExecute(List<IContactsItemModel> iContactsItemModels) {
            deliverResult(iContactsItemModels);
        }

        LoadContactsTask(BaseContactsListHelper listViewHelper, boolean status) {
            listViewHelperWeakReference = new WeakReference<>(listViewHelper);
            refresh = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected List<IContactsItemModel> loadData(Void... params) {
            pendingIds.clear();
            List<IContactsItemModel> loadData = new ArrayList<>(10);
            if (listViewHelperWeakReference.get() != null) {
                listViewHelperWeakReference.get().doInBackgroundInner(pendingIds, loadData);
            }
            return loadData;
        }

        protected void deliverResult(List<IContactsItemModel> iContactsItemModels) {
            if (listViewHelperWeakReference.get() != null) {
                listViewHelperWeakReference.get().onPostExecuteInner(pendingIds, iContactsItemModels, refresh);
            }
        }


    }

    /**
     * 10001 is the same code passed to sendFriendStates. Matching events reload through
     * refreshData, without a new state request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder intHolder) {
        if (intHolder.getValue() == 10001) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Placeholder placeholder) {
        if (placeholder != null) {
            requestData(searchModel.getSearchType());
        }
    }

    /**
     * Every event of this type reloads. requestData checks the activity again, so this outer check
     * only skips the call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPairHolder pairHolder) {
        if (!searchView.isActivityNull()) {
            requestData(searchModel.getSearchType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedMessage result) {
        if (result.isSuccess()) {
            requestData(searchModel.getSearchType());
        }
    }

    /**
     * Only a third value of 0 or 2 reloads the list and refreshes the header view; every other
     * value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntTriple triple) {
        int what = triple.getThird();
        triple.getSecond();
        if (what != 0 && what != 2) {
            return;
        }
        requestData(searchModel.getSearchType());
        searchView.updateHeaderViewContent();

    }

    /**
     * Only a result value of 2 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmChatProtocol.ConfirmChatResult result) {
        if (result.result == 2) {
            requestData(searchModel.getSearchType());
        }
    }

    /**
     * Scans the list in its current order and returns the index of the first item whose
     * sortObject3 equals the initial, or -1 when none match.
     */
    public int getSelectedPosition(String initial) {
        List<IContactsItemModel> contacts = getData();
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            IContactsItemModel item = contacts.get(i);
            if (item.getSortObject3().equals(initial)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Matches by uid with a linear scan. A null or empty selection list always gives false.
     */
    private boolean isSelected(User friend) {
        if (selectedGoodFriends == null || selectedGoodFriends.size() == 0) {
            return false;
        }
        for (GoodFriend temp : selectedGoodFriends) {
            if (temp.getUid() == friend.getUid()) {
                return true;
            }
        }
        return false;
    }
}
