/*
 * Shows a ranking of users, fetched in one request and drawn with the fans list adapter. bindData
 * builds the adapter over the users list and starts the first load, and a pull-down runs the same
 * load again. Each answer replaces the whole list in place, then tells the base list activity that
 * the load completed, or calls fail() when it did not.
 */
package com.zallarix.ccplayer.servicemodules.badge.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.fans.adapter.FansAdapter;
import com.zallarix.ccplayer.servicemodules.fans.models.FansList;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The users holding the most badges, best first.
 */
public class BadgeRankActivity extends BaseXListViewActivity<User> {

    /**
     * Shared with rankAdapter, which reads this same instance, so the list is refilled in place
     * and never reassigned.
     */
    final List<User> users = new ArrayList<>();
    FansAdapter rankAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BadgeRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar_xlistview);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.badge_rank));
        // Must exist before loadRank runs, because the success callback calls notifyDataSetChanged
        // on it.
        rankAdapter = new FansAdapter(this, users);
        getListView().setAdapter(rankAdapter);
        loadRank();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        loadRank();
    }

    /**
     * Fetches the full ranking with no paging key, so every call, first load or refresh, replaces
     * all rows. The request is tagged with this activity and carries the current request headers.
     */
    void loadRank() {
        OkGo.get(ApiUrls.getMedalRankUrl()).tag(this).headers(ApiRequests.currentHeaders())
                .execute(new JsonCallback<LzyResponse<FansList>>() {
                    @Override
                    public void onSuccess(LzyResponse<FansList> response, Call call, Response okResponse) {
                        // Cleared before adding so a refresh does not append the new ranking after
                        // the old one.
                        users.clear();
                        users.addAll(response.getData().getUsers());
                        rankAdapter.notifyDataSetChanged();
                        complete();
                    }

                    @Override
                    public void onFailure(LzyResponse<FansList> response, Call call, Response okResponse) {
                        fail();
                    }
                });
    }
}
