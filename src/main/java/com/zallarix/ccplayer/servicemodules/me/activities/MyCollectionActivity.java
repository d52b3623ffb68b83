/*
 * Lists the signed-in user's collections in a pull-to-refresh list, one page per request.
 * bindData, pullDownToRefresh and pullUpToLoadMore all go through loadCollections, which hands the
 * answer to MyCollectionListCallback together with the request type. appendCollections,
 * replaceCollections and showError apply a further page, a fresh first page or an error to the
 * list. The page field is the only state shared between a request and its answer. A long press
 * opens a bottom dialog whose listener gets the position and the row view.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.adapters.MyCollectionAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the signed-in user's collections, page by page; a long press offers to remove one.
 */
public class MyCollectionActivity extends BaseXListViewActivity<MyCollection> {

    MyCollectionAdapter adapter;
    /** The last page loaded; pages count from 1. */
    int page;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar_xlistview);
    }

    @Override
    protected void bindData() {
        adapter = new MyCollectionAdapter(this, new ArrayList<MyCollection>());
        setAdapter(adapter);
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.my_collection));
        loadCollections(REQUEST_TYPE_INIT);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        loadCollections(REQUEST_TYPE_REFRESH);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        loadCollections(REQUEST_TYPE_LOAD_MORE);
    }

    void loadCollections(int type) {
        // When isTypeRefresh(type) holds, page 1 is asked for; otherwise page + 1, e.g. 3 once
        // pages 1 and 2 are loaded. page moves only when an answer is applied, so a failed load
        // leaves it as it was.
        int wanted = isTypeRefresh(type) ? 1 : page + 1;
        // tag(this) ties the request to this activity, so OkGo can cancel it by that tag.
        OkGo.get(ApiUrls.getCollectionUrl()).tag(this).headers(ApiRequests.currentHeaders())
                .params("page", wanted).params("pageSize", PAGE_SIZE)
                .execute(new MyCollectionListCallback(this, type));
    }

    @Override
    protected boolean handleOnItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        // The removal later needs both the position and the row view, so both go to the listener.
        showBottomDialog(new String[]{"删除"}, new MyCollectionItemClickListener(this, position, view));
        return true;
    }

    /**
     * Counts one more page and adds the items after the rows shown. The load-more footer stays
     * only for a full page: if PAGE_SIZE were 20, then 20 items keep it and 19 end paging.
     */
    void appendCollections(List<MyCollection> collections) {
        page++;
        adapter.getData().addAll(collections);
        adapter.notifyDataSetChanged();
        handleFooterView(collections.size() >= PAGE_SIZE);
        succeed();
    }

    /**
     * Resets page to 1 and swaps the whole list for a copy of the answer, which is taken to be a
     * List of MyCollection. The footer rule is the same as in appendCollections.
     */
    void replaceCollections(Object collections) {
        page = 1;
        List<MyCollection> list = new ArrayList<>((List<MyCollection>) collections);
        adapter.updateList(new ArrayList<>(list));
        handleFooterView(list.size() >= PAGE_SIZE);
        succeed();
    }

    /**
     * The page field is left untouched, so the next load asks for the same page again.
     */
    void showError(String message) {
        ToastUtil.show(message);
        fail();
    }

    void removeCollectionItem(View view, int position) {
        // The processing dialog is closed before the row is removed with its animation.
        hideProcessingDialog();
        adapter.removeWithAnimation(view, position);
    }
}
