/*
 * Shows a special topic: its cover picture above a list of the articles the topic collects,
 * fetched from the server with the topic id, collect id and position that start puts into the
 * intent. getIntentData reads those extras, and bindData then attaches the adapter over the shared
 * articles list, shows the cover and sends the first request. Each pull-down sends the request
 * again. A successful answer replaces the list's contents in place, and tapping a row opens that
 * article's detail.
 */
package com.zallarix.ccplayer.servicemodules.informationspecial.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.RecommendDetailActivity;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.informationspecial.adapter.InformationSpecialAdapter;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A special topic: its picture on top and the articles it collects, each opening its detail.
 */
public class InformationSpecialActivity extends BaseXListViewActivity<RecommendData> {

    private int topicId;
    private int collectId;
    private String picUrl;
    private int position;
    /**
     * Owned by the activity and given to the adapter as the same object, so the request callback
     * refills it in place and refreshListView shows the new rows.
     */
    private final ArrayList<RecommendData> articles = new ArrayList<RecommendData>();

    public static void start(Context context, int id, String title, int collectId, String picUrl) {
        start(context, id, title, collectId, picUrl, 0);
    }

    public static void start(Context context, int id, String title, int collectId, String picUrl, int position) {
        Intent intent = new Intent(context, InformationSpecialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("collectId", collectId);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_special);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing int extras fall back to 0, and a missing picUrl falls back to null, which
        // bindData treats as no cover.
        topicId = intent.getIntExtra("id", 0);
        collectId = intent.getIntExtra("collectId", 0);
        picUrl = intent.getStringExtra("picUrl");
        position = intent.getIntExtra("position", 0);
    }

    @Override
    protected void bindData() {
        // The adapter is set before the base class binds its views, over the articles list, which
        // is still empty here.
        setAdapter(new InformationSpecialAdapter(this, articles));
        super.bindData();
        setTitleBarTitle(getString(R.string.special_topic));
        ImageView cover = (ImageView) findViewById(R.id.iv_cover);
        // A null or empty URL leaves the cover view as the layout defines it.
        if (picUrl != null && picUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(picUrl, cover);
        }
        requestData();
    }

    private void requestData() {
        setRefreshing();
        OkGo.get(ApiUrls.getSpecialTopicArticleUrl()).tag(this).params("id", topicId).params("collectId", collectId)
                .params("position", position).execute(new JsonCallback<LzyResponse<ArrayList<RecommendData>>>() {
                    @Override
                    public void onSuccess(LzyResponse<ArrayList<RecommendData>> response, Call call, Response rawResponse) {
                        // Cleared first so that a refresh replaces the rows rather than appending
                        // to them; a null response or null data leaves the list empty, and the
                        // no-data tips then show.
                        articles.clear();
                        if (response != null && response.getData() != null) {
                            articles.addAll(response.getData());
                        }
                        refreshListView();
                        handleFooterView(false);
                        setEmptyTipsForNoData(promptNoData());
                    }

                    @Override
                    public void onFailure(LzyResponse<ArrayList<RecommendData>> response, Call call, Response rawResponse) {
                        // The list is not cleared here, so rows from an earlier success stay on
                        // screen; the toast shows the server's description, or the network error
                        // text when there is no response at all.
                        fail();
                        ToastUtil.showShort(response != null ? response.getDesc() : getString(R.string.net_error_tips));
                    }
                });
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        requestData();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list are ignored; for example, position 3 with three articles
        // returns at once.
        if (position < 0 || position >= articles.size()) {
            return;
        }
        RecommendData data = articles.get(position);
        // A missing picture is sent as an empty string rather than null.
        RecommendDetailActivity.startToMe(this, data.getId(), data.getTitle(),
                data.getPicUrl() != null ? data.getPicUrl().getUrl() : "", data.getYouxinUrl(), data.getCollectid(),
                AppConstants.isTestServer());
    }
}
