/*
 * Lists the circles the user created and hands the tapped one back to the caller as the activity
 * result. Pages are fetched with ApiRequests.getCircleMembersCreate using a type code: 0 for the
 * first load, 1 for a refresh, and 2 for the page after a given circle id. onCirclesLoaded
 * replaces or extends the backing list, and switches pull modes so load-more stops once an empty
 * page arrives. An inner adapter draws each row with a view holder.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberData;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class MyYXCircleListActivity extends BaseXListViewActivity<CreateYouXinCircleMemberData> {
    /**
     * Shared with CircleMemberAdapter, which reads rows from it by position.
     */
    private ArrayList<CreateYouXinCircleMemberData> circles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yx_circle_list);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
    }

    @Override
    protected void bindData() {
        setAdapter(new CircleMemberAdapter(this, circles));
        super.bindData();
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.my_yx_circle));
        // The first load uses type 0 with id 0.
        requestCircles(0, 0);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Refresh falls back to type 0 when nothing has loaded yet, so an empty screen repeats the
        // first load.
        requestCircles(circles.isEmpty() ? 0 : 1, 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        int size = circles.size();
        // With no rows there is no last id to page from, so no request is made.
        if (size > 0) {
            int id = circles.get(size - 1).getId();
            requestCircles(2, id);
        }
    }

    private void requestCircles(int type, int id) {
        ApiRequests.getCircleMembersCreate(this, type, null, id, new MyYXCircleListCallback(this,type));
    }

    void onCirclesLoaded(int type, ArrayList<CreateYouXinCircleMemberData> result) {
        // 0 and 1 replace the list, 2 appends a further page
        if (type == 0 || type == 1) {
            circles.clear();
            circles.addAll(result);
            getAdapter().notifyDataSetChanged();
            // Replacing the list turns both pull directions back on, undoing the start-only mode
            // set when an earlier page came back empty.
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
        }
        else if (type == 2) {
            circles.addAll(result);
            getAdapter().notifyDataSetChanged();
            if (result.size() == 0) {
                // An empty page means the end has been reached, so only pull-down stays available
                // and no more load-more requests fire.
                getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        // succeed runs for every type, including types neither branch handles.
        succeed();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> adapterView, View view, int position, long id) {
        super.handleOnItemClickListener(adapterView, view, position, id);

        // The chosen circle goes back in a Bundle under "circle", nested in the intent extra
        // "data", so the caller must read both keys.
        CreateYouXinCircleMemberData item = getAdapter().getItem(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("circle", item);
        intent.putExtra("data", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class CircleMemberAdapter extends BaseListAdapter<CreateYouXinCircleMemberData> {

        public CircleMemberAdapter(Context context, List<CreateYouXinCircleMemberData> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Each row is inflated once and its holder kept in the view tag, so recycled rows only
            // rebind data.
            if (view == null) {
                view = LayoutInflater.from(MyYXCircleListActivity.this.getContext()).inflate(R.layout.my_yx_circle_list_item_layout, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.bindViews(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.bindItem(i);
            return view;
        }

        public class ViewHolder {
            private ImageView circleIcon;
            private TextView circleName, circleMaster, circleIntro;

            public void bindViews(View view) {
                circleIcon = (ImageView) view.findViewById(R.id.circle_iv);
                circleName = (TextView) view.findViewById(R.id.circle_name_tv);
                circleMaster = (TextView) view.findViewById(R.id.circle_master_tv);
                circleIntro = (TextView) view.findViewById(R.id.circle_intro_tv);
            }

            public void bindItem(int position) {
                CreateYouXinCircleMemberData item = list.get(position);
                // Requests a 240-size image URL and shows it in a 74dp square, with found_cover_bg
                // as the placeholder.
                String pic = item.getPicUrl().getUrlBySize(240, ImageUrlBuilder.PicType.GONGLIE);
                ImageUrlBuilder.displayImage(circleIcon, item.getPicUrl(), pic, R.drawable.found_cover_bg,
                        ScreenUtil.dipToPx(74.0F), ScreenUtil.dipToPx(74.0F));

                circleName.setText(item.getName());
                // The owner line is a fixed label followed by the nickname.
                circleMaster.setText("圈主:" + item.getNickName());
                circleIntro.setText(item.getIntro());
            }

        }
    }
}
