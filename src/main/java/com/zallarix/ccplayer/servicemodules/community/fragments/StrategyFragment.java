/*
 * Lists strategy entries for a gid and tag, starting from a list passed in the arguments or, when
 * that is empty, from a first request. Pages come from ApiRequests.getNewGameStrategy in groups of
 * 20: a refresh replaces data, and a load-more appends to it, keyed by the id of the last item
 * that is not an ad. For tag 0, ads from the app config are mixed into each refreshed list before
 * it is stored. The inner adapter draws both ads and strategies, and a click opens a web page, a
 * detail screen or a video player depending on the item's fields.
 */
package com.zallarix.ccplayer.servicemodules.community.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.activities.GameStrategyDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;
import com.zallarix.ccplayer.servicemodules.community.models.NewGameStrategy;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.models.Ad;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.zallarix.ccplayer.servicemodules.discovery.models.PopAds;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AgreementTextUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class StrategyFragment extends BaseXListViewFragment<ISearchItemModel> implements BaseActivity.HandlerProvider {


    /**
     * This list is the one the adapter shows. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<ISearchItemModel> data = new ArrayList<>();

    private int tagId = 0;
    /**
     * Counts successful responses, not items, and is reported in onDestroy.
     */
    private int mLoadCount;

    private GameStrategyAdapter adapter;
    private int gid = 0;

    private Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagId = arguments.getInt("tagId", 0);
            gid = arguments.getInt("gid", 0);
            // A preloaded list lets the first screen show without a request; bindData only fetches
            // when this leaves data empty.
            List<ISearchItemModel> list = (List<ISearchItemModel>) arguments.getSerializable("strategyList");
            data.clear();
            if (list != null) {
                if (tagId == 0) {
                    addAds(list);//添加广告
                }
                data.addAll(list);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_strategy, container, false);
    }

    @Override
    protected void bindData() {

        // The adapter has to be set before super.bindData runs, so the base class finds it already
        // in place.
        adapter = new GameStrategyAdapter(AppContext.getInstance(), data);
        setAdapter(adapter);
        super.bindData();
        // Load type 0 is the initial load, which can be answered from the cache in getData.
        if (data.isEmpty()) {
            getData(0, 0);
        }
    }

    @Override
    public void pullDownToRefresh() {
        super.pullDownToRefresh();
        getData(1, 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        if (data != null && data.size() > 0) {
            // Load-more pages by the id of the last non-ad item; ads appended at the end are
            // skipped.
            int last = data.size() - 1;
            // Example: for [s1, s2, ad, ad], last ends at 1 and s2's id is sent. The loop stops at
            // index 0, so item 0 is used whatever its type.
            while (last > 0 && data.get(last) instanceof Ad) {
                last--;
            }
            getData(2, data.get(last).getId());
        }
    }

    /**
     * Load types the base class treats as refresh replace the list and turn load-more back on. Any
     * other type appends, and an empty page turns load-more off. A null list leaves the data
     * unchanged, but both branches still call succeed.
     */
    final void handleGetStrategySuccess(int loadType, List<ISearchItemModel> list) {
        mLoadCount++;
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            data.clear();
            if (list != null) {
                if (tagId == 0) {
                    addAds(list);//添加广告
                }
                data.addAll(list);
            }
            adapter.notifyDataSetChanged();
            getListView().setPullLoadEnable(true);
            succeed();
        } else {
            if (list != null) {
                data.addAll(list);
                adapter.notifyDataSetChanged();
                if (list.size() <= 0) {
                    getListView().setPullLoadEnable(false);
                }
            }
            succeed();
        }
    }

    /**
     * A failed refresh shows the failure state, while a failed load-more only ends the loading
     * indicator.
     */
    final void handleGetStrategyFail(int loadType) {
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            fail();
        } else {
            complete();
        }
    }

    private void getData(final int loadType, int id) {

        // Page size is 20. loadType and id pass straight through, and id 0 is used for the initial
        // load and for refresh.
        ApiRequests.getNewGameStrategy(this, loadType, gid, tagId, id, 20, 0, new JsonCallback<LzyResponse<NewGameStrategy>>() {
            @Override
            public void onFailure(LzyResponse<NewGameStrategy> response, Call call, Response rawResponse) {
                handleGetStrategyFail(loadType);
            }

            @Override
            public void onSuccess(LzyResponse<NewGameStrategy> response, Call call, Response rawResponse) {
                NewGameStrategy gameStrategy = response.getData();
                handleGetStrategySuccess(loadType, gameStrategy.getGameStrategies());
            }

            @Override
            public void onCacheSuccess(LzyResponse<NewGameStrategy> response, Call call) {
                // A cached response is used at most once, while mIsFragmentInit is still set.
                // Clearing it means later cache hits cannot replace data a network response
                // already delivered.
                if (mIsFragmentInit) {
                    mIsFragmentInit = false;
                    NewGameStrategy gameStrategy = response.getData();
                    handleGetStrategySuccess(loadType, gameStrategy.getGameStrategies());
                }
            }
        });
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        ISearchItemModel item = getAdapter().getItem(position);
        if (item != null) {
            // Ads open their url in a WebActivity. Every other item is cast to GameStrategy, so
            // every non-ad item in the list must be one.
            if (item instanceof Ad) {
                StatisticsUtil.onEvent(getActivity(), "gl_ad");
                Ad ad = (Ad) getAdapter().getItem(position);
                WebActivity.open(getContext(), ad.getUrl(), ad.getTitle());
            } else {
                GameStrategy strategy = (GameStrategy) item;
                if (strategy.getATop() == 1) {
                    StatisticsUtil.onEvent(getActivity(), "gl_top");
                } else {
                    StatisticsUtil.onEvent(getActivity(), "gl_art");
                }

                // Items with no video and sType 0 open as a web page, and with any other sType
                // open the detail screen. On the test server that screen gets the overload without
                // the trailing false. Items with a video go to the video player using the image
                // url as cover.
                if (strategy.getHasVideo() == 0) {
                    if (strategy.getSType() == 0) {
                        WebActivity.open(getContext(), strategy.getUrl(), strategy.getTitle());
                    } else {
                        if (AppConstants.isTestServer()) {
                            GameStrategyDetailActivity.startToMe(getContext(), strategy.getSId(), gid, strategy.getTitle(), strategy.getImg(), strategy.getUrl(), strategy.getBrief(), strategy.getCollectId());
                        } else {
                            GameStrategyDetailActivity.startToMe(getContext(), strategy.getSId(), gid, strategy.getTitle(), strategy.getImg(), strategy.getUrl(), strategy.getBrief(), strategy.getCollectId(), false);
                        }
                    }
                } else {
                    VideoNavigator.open(getActivity(), VideoItemData.makeToVideoItemData(strategy.getPlayLink(), strategy.getId(), strategy.getTitle(), strategy.getImageUrl().getUrl(), strategy.getYouXinUrl(), strategy.getCollectId(), strategy.getImageUrl().getUrl(), false), 2);
                }
            }
        }
    }


    /**
     * Changes the given list in place and only when not on the test server. Each ad placed is
     * removed from a copy of the pool, so no ad appears twice, and ads still left when the walk
     * passes the end are appended at the list's tail.
     */
    private void addAds(List<ISearchItemModel> list) {

      if (!AppConstants.isTestServer()) {

            if (list == null || list.isEmpty()) {
                return;
            }
            Extend extend = AppConfigManager.getInstance().getExtend();
            List<ISearchItemModel> ads = new ArrayList<>();
            int interval = 0;
            if (extend != null) {
                PopAds popAds = extend.getPopAds();
                if (popAds != null) {
                    ads.addAll(popAds.getAds());
                    interval = popAds.getInterval();
                }
            }
            if (extend == null || ads.size() == 0) {
                return;
            }
            // Example: with 10 items, 3 ads and interval 10, one ad goes in at index 3 and the
            // list grows to 11. A step of 6 to 10 then moves index to 9 through 13; at 9 or 10 a
            // second ad goes in, otherwise the walk ends, and any remaining ads are appended.
            int index = 3;
            while (index < list.size() && ads.size() != 0) {
                if (index > list.size()) {
                    index = list.size() - 1;
                }
                list.add(index, ads.remove(random.nextInt(ads.size())));

                try {
                    // nextInt(interval - 5) + 6 gives a step from 6 to interval. When interval is
                    // 5 or less, including 0 when no PopAds was found, nextInt throws and the
                    // catch uses a fixed step of 9.
                    index += random.nextInt(interval - 5) + 6;
                } catch (Exception e) {
                    index += 9;
                }

            }
            if (ads.size() > 0) {
                list.addAll(ads);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the number of successful loads, not the number of items.
        StatisticsUtil.onEventValue(getActivity(), "gl_num", mLoadCount,
                new String[]{getString2(R.string.strategy), "\u5355\u6b21\u52a0\u8f7d\u6761\u6570"});
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    /**
     * Draws each row from the ISearchItemModel interface, so ads and strategies share one layout;
     * only GameStrategy rows get the video icon and a background based on aTop.
     */
    private class GameStrategyAdapter extends ListAdapterBase<ISearchItemModel> {

        GameStrategyAdapter(Context context, List<ISearchItemModel> dataList) {
            super(context, R.layout.item_strategy_layout, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, ISearchItemModel data, int position) {
            PicUrl sPicque = data.getImageUrl();
            // The image url is chosen for a 75 dp width, and the image is shown at 75 by 50 dp
            // with a default logo as placeholder.
            String tag = sPicque.getUrlBySize(ScreenUtil.dipToPx(75.0F), ImageUrlBuilder.PicType.GONGLIE);
            ImageUrlBuilder.displayImage((ImageView) holder.getView(R.id.strategy_image), sPicque, tag, R.drawable.pic_default_logo, ScreenUtil.dipToPx(75.0F), ScreenUtil.dipToPx(50.0F));
            if (data instanceof GameStrategy) {
                GameStrategy strategy = (GameStrategy) data;
                holder.setVisibility(R.id.video_iv, ((GameStrategy) data).getHasVideo() == 1 ? View.VISIBLE : View.GONE);
                if (strategy.getATop() == 0) {
                    holder.getConvertView().setBackgroundResource(R.drawable.session_item_press_bg);
                } else {
                    holder.getConvertView().setBackgroundResource(R.drawable.session_item_press_top_bg);
                }
            } else {
                holder.setVisibility(R.id.video_iv, View.GONE);
            }
            TextView title = (TextView) holder.getView(R.id.strategy_title_tv);
            // A non-zero aTop has the title built by AgreementTextUtil.buildTopTitle; zero shows
            // the plain title text.
            if (data.getATop() == 0) {
                title.setText(data.getTitleText());
            } else {
                title.setText(AgreementTextUtil.buildTopTitle(context, (CharSequence) data.getTitleText()));
            }
            holder.setText(R.id.strategy_time, data.getSubText());
        }
    }
}
