/*
 * Lists the users who favored an item, starting from the list passed in and then refreshing or
 * extending it page by page from the API. loadFavors sends cid, a page value and pageSize, with a
 * TrendsFavorCallback built around this activity and that page value. The four public on* methods
 * apply results and failures, and each one sets the pull mode. favors is the one list that the
 * adapter shows and that item clicks index into. Each row shows avatar, name, sex, up to two game
 * icons and an optional manifesto.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavorList;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.HeadImageView;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class TrendsFavorActivity extends BaseXListViewActivity<TrendsFavor> {
    int count;
    /**
     * Replaced by the intent's list in getIntentData, then changed in place by refresh and
     * load-more and handed to the adapter again through setData.
     */
    ArrayList<TrendsFavor> favors = new ArrayList<TrendsFavor>();
    /**
     * Sent with every request, and also the page length a response must reach to keep load-more
     * on.
     */
    int pageSize = 20;
    int cid;
    FavorAdapter adapter;

    /**
     * Always started for a result with request code 1; the favors list travels as an extra.
     */
    public static void start(Activity context, ArrayList<TrendsFavor> favors, int cid, int count) {
        Intent intent = new Intent(context, TrendsFavorActivity.class);
        intent.putExtra("data", favors);
        intent.putExtra("cid", cid);
        intent.putExtra("count", count);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        favors = intent.getParcelableArrayListExtra("data");
        cid = intent.getIntExtra("cid", 0);
        count = intent.getIntExtra("count", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_user);
        // Puts the list into its refreshing state as soon as the screen opens.
        getRefreshListView().setRefreshing();
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
    }

    /**
     * The adapter is set before super.bindData(). The title uses the count passed in, not the size
     * of the loaded list.
     */
    @Override
    protected void bindData() {
        adapter = new FavorAdapter(this, favors);
        setAdapter(adapter);
        mTitleBar.setTitle(count + "人觉得赞");
        super.bindData();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile of the tapped user with the uid, nickname and avatar url of favors at
        // that position.
        VisitUserDetailActivity.startInGroup(this, favors.get(position).getUid(), favors.get(position).getNickname(), favors.get(position).getAvatar().getUrl(), "", null, null, null, null);
    }

    @Override
    protected void handleLeftButtonClicked() {
        finish();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // A refresh always asks for page value 0.
        loadFavors(0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // Passes the id of the last loaded favor, not a page number, as the page argument.
        loadFavors(favors.get(favors.size()>0?(favors.size() - 1):0).getId());
    }

    private void loadFavors(int page) {
        ApiRequests.getTrendsFavorList(this, ApiUrls.getFavorListUrl(), cid, page, pageSize, new TrendsFavorCallback(this, page));
    }

    /**
     * Appends a page. A null result only narrows the mode to pull-from-start and calls neither
     * succeed() nor done(). Any non-null result ends with succeed(), even when the page is empty.
     */
    public void onMoreFavorsLoaded(final TrendsFavorList favorList) {
        if (favorList == null) {
            setModel(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            List<TrendsFavor> list = favorList.getFavorList();
            if (list.size() > 0) {
                favors.addAll(list);
                // Load more stays on only when a page returns a full pageSize, which is 20,
                // items; fewer turns it off.
                if(list.size()>=pageSize){
                    setModel(PullToRefreshBase.Mode.BOTH);
                }else{
                    setModel(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                adapter.setData(favors);
            } else {
                setModel(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            succeed();
        }
    }

    /**
     * Narrows the mode to pull-from-start and ends loading with done() instead of succeed().
     */
    public void onLoadFailed() {
        setModel(PullToRefreshBase.Mode.PULL_FROM_START);
        done();
    }

    /**
     * Replaces favors only when the new page has items, so an empty refresh keeps the old rows
     * while turning load-more off. For example, 20 items enable BOTH, and 5 items leave pull-down
     * only.
     */
    public void onFavorsRefreshed(TrendsFavorList favorList) {
        if (favorList == null) {
            setModel(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            List<TrendsFavor> list = favorList.getFavorList();
            if (list.size() > 0) {
                favors.clear();
                favors.addAll(list);
                if(list.size()>=pageSize){
                    setModel(PullToRefreshBase.Mode.BOTH);
                }else{
                    setModel(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                adapter.setData(favors);
            } else {
                setModel(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            succeed();
        }
    }

    /**
     * Same handling as onLoadFailed: load-more is turned off and loading ends with done().
     */
    public void onRefreshFailed() {
        setModel(PullToRefreshBase.Mode.PULL_FROM_START);
        done();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row adapter over the favors list. avatarSize is 36dp converted to pixels and sets both the
     * requested URL size and the display size of the game icons.
     */
    private class FavorAdapter extends BaseListAdapter<TrendsFavor> {
        private LayoutInflater inflater;
        private int avatarSize;

        FavorAdapter(Context context, List<TrendsFavor> list) {
            super(context, list);
            this.inflater = LayoutInflater.from(context);
            avatarSize = ScreenUtil.dipToPx(36.0F);
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ViewHolder kept in its tag. A new row is inflated with no
            // parent and gets a fresh holder, which is then stored as its tag.
            if (convertView != null) {
                ((ViewHolder) convertView.getTag()).bindFavor(position);
            } else {
                ViewHolder holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.addressbook_nearby_item, null);
                holder.bindViews(convertView);
                holder.bindFavor(position);
                convertView.setTag(holder);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView nameView;
            private TextView manifestoView;
            private ImageView sexIcon;
            private AvatarPendantView avatarView;
            private HeadImageView [] gameIcons = new HeadImageView[2];

            void bindViews(View view) {
                avatarView = (AvatarPendantView) view.findViewById(R.id.nearby_head_iv);
                gameIcons[0] = (HeadImageView) view.findViewById(R.id.ioc1_iv);
                gameIcons[1] = (HeadImageView) view.findViewById(R.id.ioc2_iv);
                nameView = (TextView) view.findViewById(R.id.nearby_name_tv);
                sexIcon = (ImageView) view.findViewById(R.id.userSexIv);
                manifestoView = (TextView) view.findViewById(R.id.manifesto_tv);
                // Caps the name width at the smaller screen side minus 200dp.
                nameView.setMaxWidth(ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(200.0F));
            }

            void bindFavor(int position) {
                TrendsFavor favor = list.get(position);
                // When the user info is missing, the plus-V value passed is 0.
                CustomUserInfoView.applyTitleAndSex(nameView, favor.getNickname(),  ContextCompat.getColor(TrendsFavorActivity.this.getContext(), R.color.cl_large_text), 0, favor.getUserInfo()==null?0:favor.getUserInfo().getPlusV(), 0,
                        sexIcon, favor.getSex());
                avatarView.setData(favor.getUserInfo());
                // Shows an icon for each of the first two games. With one game the second icon is
                // INVISIBLE and keeps its space; with none, both are.
                for(int index =0;index<2;index++) {
                    if(favor.getGameArrayList()!=null&&favor.getGameArrayList().size()-1>=index) {
                        gameIcons[index].setVisibility(View.VISIBLE);
                        PicUrl icon = favor.getGameArrayList().get(index).getGIconPicUrl();
                        ImageUrlBuilder.displayImage(gameIcons[index], icon, icon.getUrlBySize(avatarSize, ImageUrlBuilder.PicType.GONGLIE), R.drawable.img_default, avatarSize, avatarSize);
                    }else {
                        gameIcons[index].setVisibility(View.INVISIBLE);
                    }
                }
                // A null or empty manifesto hides the line with GONE, so it takes no space.
                if(favor.getManifesto()!=null&&!favor.getManifesto().isEmpty()) {
                    manifestoView.setVisibility(View.VISIBLE);
                    manifestoView.setText(favor.getManifesto());
                }else {
                    manifestoView.setVisibility(View.GONE);
                }
            }
        }
    }

}
