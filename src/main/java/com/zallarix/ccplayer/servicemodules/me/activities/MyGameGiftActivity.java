/*
 * Lists the gifts of one gift type page by page, paging by the id of the last gift shown instead
 * of by a page number. bindData, pull-down and pull-up all call requestGifts with a request type.
 * MyGameGiftCallback gets that type back, so onLoadComplete can tell a refresh, which replaces the
 * list, from a load-more, which adds to it.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.adapters.MyGiftAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包: the gifts the signed-in user has taken, each with its code, page by page.
 */
public class MyGameGiftActivity extends BaseXListViewActivity<GameGift> {

    MyGiftAdapter adapter;
    /** The gift type asked for; the gift center opens this screen with 1, the user's own gifts. */
    int giftType;

    /**
     * The gift type travels under the extra gift_type. getIntentData reads it back and uses 1 when
     * the extra is missing.
     */
    public static Intent createIntent(Context context, int giftType) {
        Intent intent = new Intent(context, MyGameGiftActivity.class);
        intent.putExtra("gift_type", giftType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar_xlistview);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        giftType = intent.getIntExtra("gift_type", 1);
    }

    @Override
    protected void bindData() {
        adapter = new MyGiftAdapter(this, new ArrayList<GameGift>());
        setAdapter(adapter);
        super.bindData();
        setTitleBarTitle("我的礼包");
        requestGifts(REQUEST_TYPE_INIT);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        requestGifts(REQUEST_TYPE_REFRESH);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        requestGifts(REQUEST_TYPE_LOAD_MORE);
    }

    /**
     * page holds a request type, not a page number; it is passed on as is to ApiRequests and to
     * the callback.
     */
    void requestGifts(int page) {
        List<GameGift> shown = adapter.getData();
        // A refresh or an empty list sends lastId 0. Otherwise the id of the last row is sent,
        // e.g. 57 when the last gift shown has id 57.
        int lastId = isTypeRefresh(page) || shown.isEmpty() ? 0 : shown.get(shown.size() - 1).getId();
        ApiRequests.getGameGiftList(this, page, "", giftType, PAGE_SIZE, lastId, new MyGameGiftCallback(this, page));
    }

    void onLoadComplete(int page, List<GameGift> gifts) {
        if (isTypeRefresh(page)) {
            adapter.setGifts(gifts);
        } else {
            adapter.addGifts(gifts);
        }
        // A full page keeps the load-more footer; a shorter one ends paging.
        handleFooterView(gifts.size() >= PAGE_SIZE);
        succeed();
    }

    void showError(int page) {
        // The rows already shown stay as they are.
        fail();
    }
}
