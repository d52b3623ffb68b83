/*
 * Lists one game's search results of a single content kind. The intent's "type" picks a numeric
 * flag, and "gId" picks the game. Each search sends one request with that flag, key and game. The
 * answer's groups are flattened into one list, which replaces the shown results all at once, with
 * no paging. Tapping a row opens its URL as an in-app link.
 */
package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.search.base.SearchAdapterBase;
import com.zallarix.ccplayer.servicemodules.search.models.GlobalSearchItemData;
import com.zallarix.ccplayer.servicemodules.search.models.GlobalSearchItemModel;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.LinkClickableSpan;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Searches one kind of content of a game ("tiezi" posts, "article", "video", "yxCircle"): the
 * app's search answers groups of results, which are listed one after another; a result opens its
 * link.
 */
public class SearchActivity extends BaseSearchActivity {

    /**
     * The ResultAdapter wraps this same list, so onSuccess changes it in place and then notifies
     * the adapter.
     */
    private final List<GlobalSearchItemData> results = new ArrayList<>();
    private ResultAdapter resultAdapter;
    private int flag;

    /**
     * No "searchKey" is put, so the box starts empty and no search runs until the user submits
     * one.
     */
    public static void start(Context context, int gid, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("gId", gid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        String type = intent.getStringExtra("type");
        // A type of "article", "video" or "yxCircle" picks its own flag; anything else, null
        // included, falls to the post flag.
        flag = GlobalSearchItemModel.STRATEGY_TYPE.equals(type) ? GlobalSearchItemModel.STRATEGY_FLAG
                : GlobalSearchItemModel.VIDEO_TYPE.equals(type) ? GlobalSearchItemModel.VIDEO_FLAG
                : GlobalSearchItemModel.CIRCLE_TYPE.equals(type) ? GlobalSearchItemModel.CIRCLE_FLAG
                : GlobalSearchItemModel.POST_FLAG;
    }

    @Override
    protected String getHintText() {
        return AppInfoUtil.getString2(R.string.search);
    }

    @Override
    protected void createAdapter() {
        searchAdapter = new SearchAdapterBase(this) {
            @Override
            public void loadData(final String key, int page) {
                // gId here is the adapter's field, which refreshData copies from the activity just
                // before it calls loadData.
                ApiRequests.buildCommunitySearchRequest(view, flag, key).params("gid", gId)
                        .execute(new JsonCallback<LzyResponse<ArrayList<GlobalSearchItemModel>>>() {
                            @Override
                            public void onSuccess(LzyResponse<ArrayList<GlobalSearchItemModel>> response, Call call, Response r) {
                                // Groups are flattened in answer order, e.g. groups of 2 and 3
                                // items give 5 rows. A null data field gives an empty list, so the
                                // empty state shows.
                                List<GlobalSearchItemData> items = new ArrayList<>();
                                if (response.getData() != null) {
                                    for (GlobalSearchItemModel group : response.getData()) {
                                        items.addAll(group.getDataList());
                                    }
                                }
                                // The page is always reported as 1 because results are not paged.
                                view.onSuccess(items, key, 1);
                            }

                            @Override
                            public void onFailure(LzyResponse<ArrayList<GlobalSearchItemModel>> response, Call call, Response r) {
                                // A null response is reported as offline with no message; the
                                // activity shows the same network toast either way.
                                view.onFailure(response == null ? SimpleResponse.CODE_OFFLINE : response.getCode(), response == null ? null : response.getDesc());
                            }
                        });
            }
        };
    }

    @Override
    protected void setupAdapter() {
        // Built once over the shared results list; later searches reuse it.
        resultAdapter = new ResultAdapter(this, results);
        listView.setAdapter(resultAdapter);
    }

    @Override
    protected void refreshAdapter(SearchAdapterBase adapterBase, String key, int gId) {
        // search() turns paging on just before this call, so turning it off here leaves paging off
        // for every search.
        listView.setPullLoadEnable(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data, String key, int page) {
        // Stops both refresh and load-more indicators before the list changes.
        hideLoading();
        // Each answer replaces, not appends to, the previous results.
        results.clear();
        results.addAll((List<GlobalSearchItemData>) data);
        resultAdapter.notifyDataSetChanged();
        if (results.isEmpty()) {
            showEmptyState();
        } else {
            listView.hideEmpty();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        showLoadError();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adjusts for list headers; with one header, tapping position 1 maps to results[0].
        position -= listView.getHeaderViewsCount();
        // Taps on headers, footers or rows with an empty URL do nothing.
        if (position >= 0 && position < results.size() && !TextUtils.isEmpty(results.get(position).getUrl())) {
            LinkClickableSpan.handleLink(this, results.get(position).getUrl());
        }
    }

    private static class ResultAdapter extends BaseListAdapter<GlobalSearchItemData> {

        ResultAdapter(Context context, List<GlobalSearchItemData> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one and inflates only when none is passed.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_member, parent, false);
            }
            GlobalSearchItemData item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getTitle());
            // The member layout's tv_gag view does not apply to search results, so it is hidden
            // every time, recycled rows included.
            convertView.findViewById(R.id.tv_gag).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_sub)).setText(item.getDesc());
            return convertView;
        }
    }
}
