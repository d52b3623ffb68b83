/*
 * Shows circle search results inside the shared search screen and opens the chosen circle. Results
 * arrive through onSuccess from the CircleSearchAdapter built in createAdapter. showResults adds
 * them to dataList page by page, and CircleMemberAdapter draws the rows. setListener registers the
 * activity on EventBus and onDestroy unregisters it. In between, a successful join or quit event
 * asks the search adapter to refresh for the current keyword.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBAddAndQuitCircleSuccess;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.search.base.SearchAdapterBase;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.search.views.BaseSearchActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleSearchAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberData;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索圈子
 */

public class SearchYouXinCircleActivity extends BaseSearchActivity {

    @Override
    public void onSuccess(Object object, String key, int page) {
        // The cast is unchecked, so a list holding other item types fails later, when onItemClick
        // casts each row.
        List<ISearchItemModel> data = (List<ISearchItemModel>)object;
        showResults(data, key, page);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

    }

    @Override
    protected void setupAdapter() {
        memberAdapter = new CircleMemberAdapter(SearchYouXinCircleActivity.this, dataList);
        listView.setAdapter(memberAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();

        EventBus.getDefault().register(SearchYouXinCircleActivity.this);

        listView.setOnRefreshListener(new SearchCircleRefreshListener(this));
    }

    public void showResults(List<ISearchItemModel> data, String key, int page) {
        hideLoading();

        // A page with fewer than 20 items is taken as the last one, so pull-to-load is switched
        // off. For example, 12 results on page 2 end paging. Nothing in this class switches it
        // back on.
        if(data.size() < 20){
            listView.setPullLoadEnable(false);
        }

        // Page 1 replaces the old results; later pages are appended to them.
        if(page == 1){
            dataList.clear();
        }
        // The keyword is set before notifyDataSetChanged so that redrawn rows use the current
        // keyword.
        memberAdapter.setKeyword(key);
        dataList.addAll(data);
        memberAdapter.notifyDataSetChanged();
        // Checked after merging, so the empty state shows only when no rows remain at all, such as
        // page 1 with zero results.
        if(dataList.isEmpty()){
            showEmptyState();
        }else if(dataList.size() > 0){
            listView.hideEmpty();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        showLoadError();
    }

    @Override
    protected void createAdapter() {
        searchAdapter = new CircleSearchAdapter(this);
    }

    /**
     * Neither key nor gId is used; the adapter is reset and both the refresh and load-more
     * indicators are stopped.
     */
    @Override
    protected void refreshAdapter(SearchAdapterBase adapterBase, String key, int gId) {
        ((CircleSearchAdapter)adapterBase).reset();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showEmptyState() {
        listView.showEmpty();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count header rows, so they are shifted to dataList indexes. With one
        // header, position 3 becomes index 2. Positions outside the list, such as the header
        // itself or a footer, are ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0 || position >= dataList.size()) {
            return;
        }

        // Every row is assumed to be a CreateYouXinCircleMemberData.
        CreateYouXinCircleMemberData item = (CreateYouXinCircleMemberData) dataList.get(position);
        if (item == null) {
            return;
        }

        // Join type 1 opens the circle page by id. Any other value opens the intro page, using the
        // Game built from the item.
        if (item.getJoinType() == 1) {
            YXCircleActivity.start(getContext(), item.getId());
        } else {
            Game game = item.toGame();
            YXCircleIntroActivity.launchIntroDefault(getContext(), game.getGId(), game);
        }
    }

    @Override
    protected String getHintText() {
        return AppInfoUtil.getString2(R.string.search_circle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBAddAndQuitCircleSuccess event) {
        // Null or unsuccessful events leave the results as they are.
        if (event == null || !event.isSuccess()) {
            return;
        }

        searchAdapter.refreshData(keyword, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers an activity destroyed before setListener registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
