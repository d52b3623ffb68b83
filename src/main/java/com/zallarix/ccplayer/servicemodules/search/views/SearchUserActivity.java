/*
 * Looks up users by name through the app's search, using type 1 and no game filter. Each answer
 * replaces dataList, which the member adapter wraps; the key is passed to the adapter with each
 * result. A non-empty key from the intent starts a search as soon as the page binds. Tapping a row
 * opens that user's detail page by id.
 */
package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.search.base.SearchAdapterBase;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;
import com.zallarix.util.AppInfoUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** Finds users by name (the app's search, type 1); a user found opens his page. */
public class SearchUserActivity extends BaseSearchActivity {

    /**
     * A non-empty key makes bindData search right away; null or "" leaves the list empty until the
     * user submits a key.
     */
    public static void start(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected String getHintText() {
        return AppInfoUtil.getString2(R.string.search_user);
    }

    @Override
    protected void createAdapter() {
        searchAdapter = new SearchAdapterBase(this) {
            @Override
            public void loadData(final String key, int page) {
                // Unlike SearchActivity, no gid is added, so gId does not narrow this search.
                ApiRequests.buildCommunitySearchRequest(view, 1, key)
                        .execute(new JsonCallback<LzyResponse<ArrayList<GoodFriend>>>() {
                            @Override
                            public void onSuccess(LzyResponse<ArrayList<GoodFriend>> response, Call call, Response r) {
                                // A null data field is replaced by an empty list, so onSuccess
                                // shows the empty state rather than failing on the cast.
                                view.onSuccess(response.getData() == null ? new ArrayList<GoodFriend>() : response.getData(), key, 1);
                            }

                            @Override
                            public void onFailure(LzyResponse<ArrayList<GoodFriend>> response, Call call, Response r) {
                                // A null response is reported as offline with no message; any
                                // failure ends in the same network toast.
                                view.onFailure(response == null ? SimpleResponse.CODE_OFFLINE : response.getCode(), response == null ? null : response.getDesc());
                            }
                        });
            }
        };
    }

    @Override
    protected void setupAdapter() {
        // Wraps the base class's dataList, so onSuccess updates the rows by changing that list in
        // place.
        memberAdapter = new CircleMemberAdapter(this, dataList);
        listView.setAdapter(memberAdapter);
    }

    @Override
    protected void refreshAdapter(SearchAdapterBase adapterBase, String key, int gId) {
        // Turns off the paging that search() just enabled, because one request returns every
        // match.
        listView.setPullLoadEnable(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data, String key, int page) {
        hideLoading();
        dataList.clear();
        dataList.addAll((List<ISearchItemModel>) data);
        // Hands the key the answer was for to the adapter before the list redraws.
        memberAdapter.setKeyword(key);
        memberAdapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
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
        // Removes header rows from the position, e.g. one header and a tap at 1 gives dataList[0];
        // out-of-range taps are ignored.
        position -= listView.getHeaderViewsCount();
        if (position >= 0 && position < dataList.size()) {
            VisitUserDetailActivity.start(this, dataList.get(position).getId());
        }
    }
}
