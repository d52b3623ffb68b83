/*
 * Lists the users who favored one item, chosen by the rid and type extras, in a pull-to-refresh
 * list whose title shows the passed count. Pulling down reloads from the start and pulling up
 * appends after the last favor's id, both through requestFavors. onFavorsLoaded gets the load type
 * back, replaces or appends accordingly and decides whether pulling up stays enabled, while
 * onLoadFailed reports a network error. Rows show avatar, name with sex icon, up to two
 * followed-game icons and a manifesto, and tapping a row opens that user's profile.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.HeadImageView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallFavorsActivity extends BaseXListViewActivity<PwFavor> {

    public static void start(Context context, int type, int rid, int count) {
        Intent intent = new Intent(context, PhotoWallFavorsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    /**
     * Shared with FavorAdapter, which counts its rows from this list.
     */
    ArrayList<PwFavor> favors = new ArrayList<PwFavor>();
    private int rid;
    private int count;
    private int type;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        type = intent.getIntExtra("type", 0);
        rid = intent.getIntExtra("rid", 0);
        count = intent.getIntExtra("count", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_user);
        getRefreshListView().setRefreshing();
    }

    @Override
    protected void findView() {
        super.findView();
    }

    /**
     * Avatar sizes are set before the adapter so rows bound later use them; the mode set last
     * leaves only pull-down enabled until onFavorsLoaded sees a full batch.
     */
    @Override
    protected void bindData() {
        avatarSize = ScreenUtil.dipToPx(46.0F);
        smallAvatarSize = ScreenUtil.dipToPx(36.0F);
        mTitleBar.setViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        setAdapter(new FavorAdapter(this, favors));
        mTitleBar.setTitle(count + "人觉得赞");
        super.bindData();
        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Load type 0 with cursor 0 fetches the first page, which then replaces the list.
        requestFavors(0, 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // Load type 1 pages after the last favor's id; pull-up is enabled only after a batch of 20
        // or more, so the list then has entries.
        requestFavors(1, favors.get(favors.size() > 0 ? favors.size() - 1 : 0).getId());
    }

    private void requestFavors(int loadType, int lastId) {
        ApiRequests.requestPhotoWallFavors(this, rid, type, lastId, new PhotoWallFavorsCallback(this, loadType));
    }

    /**
     * newFavors must be non-null. Load type 0 clears first. A batch of 20 or more enables pulling
     * both ways; a batch of 13 leaves only pull-down, ending paging.
     */
    public void onFavorsLoaded(int loadType, ArrayList<PwFavor> newFavors) {
        succeed();
        if (loadType == 0) favors.clear();
        getListView().setMode(newFavors.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        favors.addAll(newFavors);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Marks the load failed and shows the network error toast; the list keeps its entries.
     */
    public void onLoadFailed() {
        fail();
        ToastUtil.show(this, AppInfoUtil.getString2(R.string.net_error_tips));
    }

    private int avatarSize, smallAvatarSize;

    /**
     * Opens the tapped user's profile with id, nickname and avatar; no favor found at that
     * position means no action.
     */
    @Override
    protected void handleOnItemClickListener(AdapterView<?> adapterView, View view, int position, long id) {
        super.handleOnItemClickListener(adapterView, view, position, id);
        PwFavor favor = ListUtil.getItem(favors, position);
        if (favor != null) {
            VisitUserDetailActivity.startWithProfile(this, favor.getUid(), favor.getNickName(), favor.getAvatar());
        }
    }

    private class FavorAdapter extends BaseListAdapter<PwFavor> {

        public FavorAdapter(Context context, List<PwFavor> list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            return favors.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the holder stored in their tag; new rows inflate, find their views
         * once and store the holder.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view != null) {
                ((FavorViewHolder) view.getTag()).bindFavor(position);
            } else {
                FavorViewHolder holder = new FavorViewHolder();
                view = LayoutInflater.from(PhotoWallFavorsActivity.this).inflate(R.layout.addressbook_nearby_item, parent, false);
                holder.bindViews(view);
                holder.bindFavor(position);
                view.setTag(holder);
            }
            return view;
        }

        /**
         * Caches one row's views so bindFavor can refill them without lookups.
         */
        private class FavorViewHolder {
            private AvatarPendantView avatar;//头像
            private HeadImageView[] headViews = new HeadImageView[2];//游戏图标
            private TextView nameView;//用户名
            private TextView manifestoView;//宣言
            private ImageView sexView;//性别

            void bindViews(View view) {
                avatar = (AvatarPendantView) view.findViewById(R.id.nearby_head_iv);
                headViews[0] = (HeadImageView) view.findViewById(R.id.ioc1_iv);
                headViews[1] = (HeadImageView) view.findViewById(R.id.ioc2_iv);
                nameView = (TextView) view.findViewById(R.id.nearby_name_tv);
                sexView = (ImageView) view.findViewById(R.id.userSexIv);
                manifestoView = (TextView) view.findViewById(R.id.manifesto_tv);
                // The name's width is capped at the smaller screen side minus 200dp.
                nameView.setMaxWidth(ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(200.0F));
            }

            /**
             * Reads the adapter's own list, built from favors; missing user info gives a plusV of
             * 0.
             */
            void bindFavor(int position) {
                PwFavor favor = list.get(position);
                CustomUserInfoView.applyTitleAndSex(nameView, favor.getNickName(), ContextCompat.getColor(PhotoWallFavorsActivity.this.getContext(), R.color.cl_large_text), 0, favor.getUserInfo() == null ? 0 : favor.getUserInfo().getPlusV(), 0, sexView, favor.getSex());
                avatar.setData(favor.getUserInfo());//显示头像
                // Slot j shows the j-th followed game's icon when the list has more than j
                // entries: with one game, slot 0 shows it and slot 1 turns INVISIBLE, keeping its
                // space.
                for (int j = 0; j < 2; j++) {
                    if (favor.getFollowGameList() != null && favor.getFollowGameList().size() - 1 >= j) {
                        headViews[j].setVisibility(View.VISIBLE);
                        PicUrl url = favor.getFollowGameList().get(j).getGIconPicUrl();
                        ImageUrlBuilder.displayImage(headViews[j], url, url.getUrlBySize(smallAvatarSize, ImageUrlBuilder.PicType.GONGLIE), R.drawable.img_default, smallAvatarSize, smallAvatarSize);
                    } else {
                        headViews[j].setVisibility(View.INVISIBLE);
                    }
                }
                // An empty or null manifesto hides its view entirely with GONE.
                if (!TextUtils.isEmpty(favor.getManifesto())) {
                    manifestoView.setVisibility(View.VISIBLE);
                    manifestoView.setText(favor.getManifesto());
                } else {
                    manifestoView.setVisibility(View.GONE);
                }
            }

        }
    }
}
