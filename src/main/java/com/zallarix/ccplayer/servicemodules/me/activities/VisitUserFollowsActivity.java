package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.DoubleGameList;
import com.zallarix.ccplayer.servicemodules.home.a.FollowedGameAdapter;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * The games a user follows: those followed in common with the signed-in user first, then the rest.
 */
public class VisitUserFollowsActivity extends BaseXListViewActivity<BaseGame> {

    int uid;
    int sex;
    FollowedGameAdapter adapter;

    public static void start(Context context, int uid, int sex) {
        Intent intent = new Intent(context, VisitUserFollowsActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar_xlistview);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        uid = intent.getIntExtra("uid", 0);
        sex = intent.getIntExtra("sex", 0);
    }

    @Override
    protected void bindData() {
        adapter = new FollowedGameAdapter(this, new ArrayList<BaseGame>());
        setAdapter(adapter);
        super.bindData();
        setTitleBarTitle("Ta关注的游戏");
        loadFollows(REQUEST_TYPE_INIT);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        loadFollows(REQUEST_TYPE_REFRESH);
    }

    /**
     * page is the request type and is only passed on to the callback. The whole list comes in one
     * request for this uid, so there is no load-more.
     */
    void loadFollows(int page) {
        OkGo.get(ApiUrls.getGameUserFollowsUrl()).tag(this).headers(ApiRequests.currentHeaders())
                .params("uid", uid).execute(new VisitUserFollowsCallback(this, page));
    }

    void showFollows(DoubleGameList games) {
        // Common follows come first, then the rest. Both lists must be non-null, because copying
        // or adding a null list throws.
        List<BaseGame> all = new ArrayList<>(games.commonFollows);
        all.addAll(games.otherFollows);
        adapter.setData(all);
        // Everything arrives at once, so the load-more footer stays hidden.
        handleFooterView(false);
        succeed();
    }

    void showError() {
        fail();
    }
}
