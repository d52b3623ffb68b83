/*
 * Shows discovery entries as a two-level list that is kept fully expanded, with groups and items
 * supplied by a DiscoveryManager presenter. bindData creates the presenter and adapter once and
 * hands the adapter the group keys and item map taken from the presenter. refreshList never
 * fetches them again: it only asks the presenter to refresh, re-expands the groups and notifies
 * the adapter. Options are reloaded from the network on resume, on login and when the tab becomes
 * visible after the first hint, and the result comes back through DiscoveryLoadCallback into
 * onOptsLoaded. Refresh, login, logout, news-count and selected push events all lead to
 * refreshList while the fragment is registered on EventBus, from setListener until onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.discovery.fragments;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.discovery.DiscoveryManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryOptsChangedEvent;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryRefreshEvent;
import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.me.adapters.DiscoveryAdapter;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends TitleBarFragment implements DiscoveryManager.DiscoveryCallback, ShareDialog.ShareCallback {

    private static String hubKey;
    private static String toolKey;
    private static String yellowKey;
    static {
        hubKey = "hub";
        toolKey = "tool";
        yellowKey = "yellow";
    }

    /**
     * Package-visible so DiscoveryChildClickListener can reach it. It stays null until bindData
     * runs, which is why the handlers check it before use.
     */
    DiscoveryManager presenter;
    /**
     * Package-visible for DiscoveryChildClickListener, which reads clicked children from it.
     * Created in bindData.
     */
    DiscoveryAdapter adapter;
    private ExpandableListView listView;
    private ArrayList<String> groupTitles;
    private ArrayMap<String, List<AppDynamicConfig.DiscoveryItem>> groupItems;

    /**
     * True until the first setUserVisibleHint call. That first call only clears the flag, so the
     * initial hint never triggers a load, whatever its value.
     */
    private boolean initialHintPending = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        listView = (ExpandableListView) rootView.findViewById(R.id.listview);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_TEXT, TitleBar.TitleBarViewType.RIGHT_EMPTY);
        mTitleBar.setLeftBtnTxt(AppConfigManager.getInstance().getFragmentTitle(this));

        // The presenter refreshes its data before its group keys and items are read for the
        // adapter.
        presenter = new DiscoveryManager(getActivity(), this, AppDynamicConfig.TYPE_DISCOVERY);
        presenter.refreshData();
        groupTitles = presenter.getGroupKeys();
        groupItems = presenter.getGroupItems();

        adapter = new DiscoveryAdapter(getActivity(), groupTitles, groupItems);
        listView.setAdapter(adapter);

        // Expands every group once the adapter is set. Each later refresh expands them again, so
        // the list always appears fully open.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads options on every resume. The callback reports back through onOptsLoaded on
            // success or showLoadError on failure.
            presenter.loadOpts(this, createLoadCallback());
        }
    }

    /**
     * Expands by index 0 to size-1 of the titles list captured in bindData. For example, 3 titles
     * expand groups 0, 1 and 2.
     */
    private void expandAllGroups() {
        for (int i = 0; i < groupTitles.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Registered here and unregistered in onDestroy. The isRegistered check there skips
        // unregistering when this method never ran.
        EventBus.getDefault().register(this);
        listView.setOnChildClickListener(new DiscoveryChildClickListener(this));
        // The left title text is for display only and does not react to taps.
        mTitleBar.getLeftView().setClickable(false);
    }

    @Override
    public void handleRightButtonClicked() {
    }

    @Override
    public void handleTitleClicked() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscoveryRefreshEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout event){
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin event){
        // On login the local list is redrawn first, then fresh options are requested from the
        // network. Nothing happens before bindData.
        if(presenter != null) {
            refreshList();
            presenter.loadOpts(this, createLoadCallback());
        }
    }

    /**
     * Does nothing until bindData has created the presenter. It refreshes the presenter's data
     * before expanding the groups and notifying the adapter.
     */
    private void refreshList() {
        if(presenter != null) {
            presenter.refreshData();
            expandAllGroups();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(presenter != null) {
            presenter.release();
        }
    }

    /**
     * Called by DiscoveryLoadCallback on success. It stores the options in the presenter, posts
     * DiscoveryOptsChangedEvent for other subscribers, and then redraws the list.
     */
    public void onOptsLoaded(WTDiscoverOpt opts){
        if(presenter != null) {
            presenter.updateOpts(opts);
        }
        EventBus.getDefault().post(new DiscoveryOptsChangedEvent());
        refreshList();
    }

    public void showLoadError(String error){
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: the first call, at any visibility, only clears initialHintPending. A later call
        // with true and an existing presenter reloads the options, and a call with false does
        // nothing.
        if(isVisibleToUser && presenter != null && !initialHintPending) {
            presenter.loadOpts(this, createLoadCallback());
        }
        initialHintPending = false;
    }

    public com.lzy.okcallback.JsonCallback<LzyResponse<WTDiscoverOpt>> createLoadCallback(){
        return new DiscoveryLoadCallback(this);
    }

    @Override
    protected void startTrace() {}

    @Override
    protected void pauseTrace() {}

    @Override
    public RedPoint handleRedPoint(){
        RedPoint redPoint = super.handleRedPoint();
        // Once the view has been found, the presenter's red point replaces the one from the
        // superclass. Before that, the superclass value is returned.
        return listView != null ? presenter.getRedPoint() : redPoint;
    }

    @Override
    public boolean hasItem(String key){
        // Returns false until bindData has created the presenter. After that the presenter
        // answers.
        return presenter == null ? false : presenter.containsItem(key);
    }

    @Override
    public ShareMsg getShareMsg(int action){
        ShareMsg msg = new ShareMsg();
        // The share icon is the current account's avatar. Every other field comes from ShareMsg's
        // static third-party getters, plus the action passed in.
        msg.icon = AppContext.getInstance().getAccount().getAvatar();
        msg.url = ShareMsg.getThirdShareUrl();
        msg.title = ShareMsg.getThirdShareTitle();
        msg.content = ShareMsg.getThirdShareDesc();
        msg.action = action;
        return msg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCountEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews news) {
        if(AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "handlePushNews " + news.action + " " + news.alert);
        }
        // Only the listed action codes refresh the list. Every other action is only logged, when
        // debug logging is on.
        switch (news.action){
            case 0:
            case 11:
            case 12:
            case 13:
            case 14:
            case 61:
            case 62:
            case 63:
            case 71:
            case 72:
                refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTypeClicked(String updateKey) {
        // Only redraws the adapter from its current data. The presenter's data is not refreshed
        // here.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
