/*
 * Lists game gifts in a pull-to-refresh list, paging by the id of the last gift shown.
 * requestGifts sends the gift type, a page size of 20 and a last id with a load type (0 first
 * load, 1 pull-down, 2 pull-up), and the response is handled by a GiftListCallback built with this
 * fragment and the load type; onGiftsLoaded and onGiftsError apply the result by replacing or
 * appending items and settling the list state. The gift type comes from the arguments and,
 * together with isLatest, is restored from saved state. While registered, GiftWrapper events
 * update single gifts in place.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.me.activities.GameGiftDetailsActivity;
import com.zallarix.ccplayer.servicemodules.me.adapters.GiftAdapter;
import com.zallarix.ccplayer.servicemodules.me.events.GiftContainer.GiftWrapper;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼包中心列表
 */
public class GiftCenterFragment extends BaseXListViewFragment<GameGift> implements BaseActivity.HandlerProvider {
    /**
     * Created in bindData; clicks, paging and event updates all read it, so they assume bindData
     * has run.
     */
    GiftAdapter adapter;
    private int giftType;
    /**
     * Becomes true after the first non-empty page and is saved and restored with the gift type.
     */
    private boolean isLatest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadArguments(bundle);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_gift_center_tab;
    }

    private void loadArguments(Bundle bundle) {
        // A missing key gives 0 from Bundle.getInt.
        giftType = bundle.getInt("gift_type");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreate, so saved values override those read from the arguments.
        if (savedInstanceState != null) {
            giftType = savedInstanceState.getInt("gift_type");
            isLatest = savedInstanceState.getBoolean("is_latest");
        }
    }

    @Override
    public void handleOnSaveInstanceState(Bundle bundle) {
        super.handleOnSaveInstanceState(bundle);
        bundle.putInt("gift_type", giftType);
        bundle.putBoolean("is_latest", isLatest);
    }

    @Override
    protected void bindData() {
        // The adapter starts empty and is set before the base bindData runs; items arrive later
        // through setGifts or appendGifts.
        adapter = new GiftAdapter(getActivity(), new ArrayList<GameGift>());
        setAdapter(adapter);
        super.bindData();
        // Registration here pairs with the isRegistered check in onDestroy, which covers a
        // fragment destroyed before bindData ran.
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestData() {
        requestGifts(0, 0);
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position,
                                             long id) {
        // Positions for which getGift returns null are ignored.
        if (adapter.getGift(position) != null) {
            GameGiftDetailsActivity.launch(getActivity(), adapter.getGift(position).getId());
        }
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Pull-down resets the mode to BOTH so pulling up works again after a refresh.
        getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        requestGifts(1, 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        List<GameGift> list = adapter.getData();
        // Paging is keyed by the last shown gift's id; an empty list sends 0, as the first request
        // does. For example, gifts with ids 40, 35 and 31 give lastId 31.
        int lastId = list.isEmpty() ? 0 : list.get(list.size() - 1).getId();
        requestGifts(2, lastId);
    }

    private void requestGifts(int loadType, int lastId) {
        // Every page asks for 20 gifts of the current giftType.
        ApiRequests.getGameGiftList(this, loadType, "", giftType, 20,
                lastId, new GiftListCallback(this, loadType));
    }

    void onGiftsLoaded(int loadType, List<GameGift> gifts) {
        // succeed runs even for an empty page, so the list leaves its loading state before the
        // footer is updated.
        succeed();
        if (gifts != null && !gifts.isEmpty()) {
            // Refresh-type loads replace the whole list; other load types append, which is how
            // pull-up adds a page.
            if (BaseXListViewActivity.isTypeRefresh(loadType)) {
                adapter.setGifts(gifts);
            } else {
                adapter.appendGifts(gifts);
            }
            isLatest = true;
        }
        // The footer is told whether this page had items; a null or empty page is reported as
        // having none.
        handleFooterView((gifts != null) && !gifts.isEmpty());
    }

    void onGiftsError(int loadType) {
        // Both branches call fail; only non-refresh loads also show the no-network toast.
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            fail();
        } else {
            ToastUtil.show(noNetWorkTips);
            fail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftWrapper wrapper) {
        // A wrapper without a gift is ignored; otherwise the adapter updates its matching entry.
        if (wrapper.gift != null) {
            adapter.updateGift(wrapper.gift);
        }
    }

    @Override
    protected void startTrace() {
    }

    @Override
    protected void pauseTrace() {
    }

    //从未刷新过到刷新过-礼包
    public void reloadIfEmpty() {
        // Requests the first page only when the list view exists and the adapter holds no gifts,
        // so a tab that already has data is not reloaded.
        if (getXListView() != null && adapter.getCount() == 0) {
            requestData();
        }
    }
}
