/*
 * Holds the paging position (page count and last circle id) between calls to loadData. loadData
 * sends them with the key to ApiRequests.getCircleMembersCreate and hands each result page to the
 * SearchResultView.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.adapters;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.search.base.SearchAdapterBase;
import com.zallarix.ccplayer.servicemodules.search.views.SearchResultView;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberData;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberListData;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Finds circles by key. The first page is page 1; each next page starts after the last circle's
 * id (type 0 loads the first page, type 2 the next one).
 */
public class CircleSearchAdapter extends SearchAdapterBase {
    private int page;
    private int lastId;

    public CircleSearchAdapter(SearchResultView<Object> view) {
        super(view);
    }

    /** Forgets the pages loaded so far. */
    public void reset() {
        page = 0;
        lastId = 0;
    }

    @Override
    public void loadData(final String key, int nextPage) {
        // nextPage 0 starts over, so the request below is a first-page request.
        if (nextPage == 0) {
            reset();
        }
        // For example, after reset the call sends type 0 and lastId 0. A reply ending with circle
        // id 315 sets lastId to 315 and page to 1, so the next call sends type 2 with 315.
        ApiRequests.getCircleMembersCreate(view, page == 0 ? 0 : 2, key, lastId,
                new JsonCallback<LzyResponse<CreateYouXinCircleMemberListData>>() {
                    @Override
                    public void onSuccess(LzyResponse<CreateYouXinCircleMemberListData> response, Call call, Response r) {
                        // A reply without data counts as an empty page.
                        ArrayList<CreateYouXinCircleMemberData> list = response.getData() == null
                                ? new ArrayList<CreateYouXinCircleMemberData>()
                                : response.getData().getCreateYouXinCircleMemberList();
                        // An empty page keeps the old lastId, yet page still grows by one.
                        if (!list.isEmpty()) {
                            lastId = list.get(list.size() - 1).getId();
                        }
                        page++;
                        view.onSuccess(list, key, page);
                    }

                    @Override
                    public void onFailure(LzyResponse<CreateYouXinCircleMemberListData> response, Call call, Response r) {
                        // A missing response is reported as offline, with no description.
                        view.onFailure(response == null ? SimpleResponse.CODE_OFFLINE : response.getCode(), response == null ? null : response.getDesc());
                    }
                });
    }
}
