/*
 * Keeps one list, circles, that the adapter shows and every request fills. The first load,
 * pull-down and pull-up all go through requestCircles with types 0, 1 and 2. Pull-up passes the
 * last circle's id as a cursor. A refresh-type answer clears the list before the new page is
 * appended, and an empty page hides the load-more footer. Row clicks pick the circle from the same
 * list.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.SearchYouXinCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleIntroActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberData;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberListData;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The circles tab: the circles the server lists, paged by the last circle's id. A circle one has
 * joined (join type 1) opens its home, any other its intro; the search icon opens the circle search.
 */
public class YouXinCircleListFragment extends BaseXListViewFragment<CreateYouXinCircleMemberData> {

    /**
     * Backing list shared by the adapter and the request callback; it is changed only on the main
     * callback path.
     */
    private final ArrayList<CreateYouXinCircleMemberData> circles = new ArrayList<>();

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_base_title_bar_xlistview;
    }

    @Override
    protected void bindData() {
        // The adapter wraps this same list, so notifyDataSetChanged later shows new pages without
        // a new adapter.
        setAdapter(new CircleMemberAdapter(getActivity(), circles));
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.you_xin_circle));
        // One left image and one right image; the right one becomes the search icon set next.
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setRightImage(R.drawable.top_icon_search);
    }

    /** The search icon opens the circle search. */
    @Override
    public void handleRightButtonClicked() {
        startActivity(new Intent(getActivity(), SearchYouXinCircleActivity.class));
    }

    @Override
    public void requestData() {
        // The first load uses type 0 and cursor 0.
        requestCircles(0, 0);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // A pull-down uses type 1 and cursor 0, so it starts again from the first page.
        requestCircles(1, 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // The cursor is the last loaded circle's id, for example 30 when the ids are 7, 12, 30. An
        // empty list sends 0, the same cursor a first load uses.
        requestCircles(2, circles.isEmpty() ? 0 : circles.get(circles.size() - 1).getId());
    }

    private void requestCircles(final int type, int id) {
        ApiRequests.getCircleMembersCreate(this, type, null, id,
                new JsonCallback<LzyResponse<CreateYouXinCircleMemberListData>>() {
                    @Override
                    public void onSuccess(LzyResponse<CreateYouXinCircleMemberListData> response, Call call, Response r) {
                        ArrayList<CreateYouXinCircleMemberData> list = response.getData() == null ? null
                                : response.getData().getCreateYouXinCircleMemberList();
                        // Only refresh types clear the list; a load-more page is appended after
                        // the circles already shown.
                        if (BaseXListViewActivity.isTypeRefresh(type)) {
                            circles.clear();
                        }
                        // A null list leaves circles as they were but still finishes the load.
                        if (list != null) {
                            circles.addAll(list);
                        }
                        getAdapter().notifyDataSetChanged();
                        succeed();
                        // The footer gets true only for a non-empty page, so an empty or missing
                        // page signals that nothing more follows.
                        handleFooterView(list != null && !list.isEmpty());
                    }

                    @Override
                    public void onFailure(LzyResponse<CreateYouXinCircleMemberListData> response, Call call, Response r) {
                        fail();
                        // The failure toast appears only when the server sent a description.
                        if (response != null && response.getDesc() != null) {
                            ToastUtil.show(getActivity(), response.getDesc());
                        }
                    }
                });
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the circles list are ignored.
        if (position < 0 || position >= circles.size()) {
            return;
        }
        CreateYouXinCircleMemberData item = circles.get(position);
        // Join type 1 opens the circle home by id. Every other value converts the item to a Game
        // and opens its intro by the game's gId.
        if (item.getJoinType() == 1) {
            YXCircleActivity.start(getContext(), item.getId());
        } else {
            Game game = item.toGame();
            YXCircleIntroActivity.launchIntroDefault(getContext(), game.getGId(), game);
        }
    }
}
