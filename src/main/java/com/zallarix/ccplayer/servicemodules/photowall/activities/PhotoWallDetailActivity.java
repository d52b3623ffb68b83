/*
 * Pages through a list of photo walls in a ViewPager, starting at a given position, and lets the
 * user report or delete the shown wall from a title-bar menu. The list arrives by intent; loadMore
 * asks the server for more walls keyed by the last wall's id, and onMoreLoaded or onLoadFailed
 * close that request, with loading and hasMore tracking its state. Deleting goes through
 * deleteCurrent and onDeleteSuccess, and removing a wall posts a PhotoWallFavorEvent carrying it.
 * Every finish returns the ids of viewed walls as the result, and destroy writes the current list
 * to PhotoWallTable.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallPagerAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallFavorEvent;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ListUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 照片墙详情页面
 */
public class PhotoWallDetailActivity extends TitleBarActivity implements BaseActivity.HandlerProvider {
    /**
     * Opens the pager for a result at index pos over the given list; canscroll is not set, so
     * getIntentData defaults it to true.
     */
    public static void startForResult(Activity activity, ArrayList<PhotoWall> photoWalls, int pos, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhotoWallDetailActivity.class);
            intent.putExtra("walllist", photoWalls);
            intent.putExtra("pos", pos);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Shows one wall alone with canscroll false and no result request; in this mode
     * onDeleteSuccess closes the page instead of removing the page view.
     */
    public static void startWithWall(Activity activity, PhotoWall wall) {
        if (activity != null) {
            ArrayList<PhotoWall> list = new ArrayList<PhotoWall>();
            list.add(wall);
            Intent intent = new Intent(activity, PhotoWallDetailActivity.class);
            intent.putExtra("walllist", list);
            intent.putExtra("canscroll", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Same list object the pager adapter is built with, so each add or remove here is followed by
     * notifyDataSetChanged.
     */
    ArrayList<PhotoWall> wallList;
    private int position = 0;
    ViewPager viewPager;
    PhotoWallPagerAdapter adapter;
    /**
     * Set by loadMore and cleared by onMoreLoaded and onLoadFailed; hasMore turns false once the
     * initial list or a loaded batch is shorter than its threshold.
     */
    boolean loading = false;
    boolean hasMore = true;
    PopMenuWindow menuDialog;
    private PhotoWall menuWall;
    private boolean canScroll = true;
    /**
     * Ids of walls the user has looked at, returned to the caller by finish; being a set, a wall
     * viewed twice counts once.
     */
    HashSet<Integer> visitedIds = new HashSet<Integer>();
    private HashSet<Integer> pendingIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtil.onEvent(this, "zpq_xq");
        setContentView(R.layout.activity_photo_wall_detail);

    }

    /**
     * Empty override, so whatever the base class does here is not run for this page.
     */
    @Override
    protected void setWindowFormat() {
    }

    @Override
    protected void findView() {
        super.findView();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.details));
        mTitleBar.setRightImage(R.drawable.top_icon_more);
        viewPager.setAdapter(adapter = new PhotoWallPagerAdapter(this, wallList, canScroll));
        // An initial list smaller than one page means nothing more to fetch: type 1 with 12 walls
        // turns hasMore off and stops the adapter's loading state, while type 0 needs fewer than
        // 20.
        if (type == 0 && wallList.size() < 20) {
            hasMore = false;
            adapter.setLoading(false);
        } else if (type == 1 && wallList.size() < 15) {
            hasMore = false;
            adapter.setLoading(false);
        }
        // The starting wall counts as visited; the null check skips recording when no wall is
        // found at pos.
        PhotoWall wall = ListUtil.getItem(wallList, position);
        if (wall != null) visitedIds.add(wall.getId());
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void setListener() {
        super.setListener();
        viewPager.addOnPageChangeListener(new PhotoWallPageChangeListener(this));
    }

    private final int smallPageSize = 2, largePageSize = 3;
    private int type, visitUserId;

    /**
     * Does nothing without a network. The last wall's id is the paging cursor, so the list must be
     * non-empty; type 0 asks for the photo wall list, type 1 for the visited user's walls.
     */
    public void loadMore() {
        if (NetworkUtils.isNetworkAvailable()) {
            loading = true;
            int lastId = wallList.get(wallList.size() - 1).getId();
            if (type == 0) {
                requestPhotos(lastId, 2);
            } else if (type == 1) {
                requestUserPhotos(lastId, visitUserId, 20);
            }
        }
    }

    private void requestPhotos(int lastId, int pageSize) {
        ApiRequests.getPhotoWalls(this, pageSize, lastId, new PhotoWallDetailCallback(this));
    }

    private void requestUserPhotos(int lastId, int visitUserId, int pageSize) {
        ApiRequests.requestUserPhotoWallList(this, lastId, visitUserId, pageSize, new PhotoWallDetailCallback(this));
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        wallList = (ArrayList<PhotoWall>) intent.getSerializableExtra("walllist");
        position = intent.getIntExtra("pos", 0);
        type = intent.getIntExtra("key_type", 0);
        visitUserId = intent.getIntExtra("key_visit_user_id", 0);
        canScroll = intent.getBooleanExtra("canscroll", true);
    }

    @Override
    protected void handleLeftButtonClicked() {
        super.handleLeftButtonClicked();
    }

    @Override
    protected void handleRightButtonClicked() {
        showMoreMenu();
    }

    /**
     * A current index at or beyond the list size gets no menu, keeping the get() calls below in
     * range.
     */
    private void showMoreMenu() {
        if (viewPager.getCurrentItem() < wallList.size()) {
            // The menu is rebuilt whenever the page shown differs from the one it was built for.
            PhotoWall current = wallList.get(viewPager.getCurrentItem());
            if (menuDialog == null || menuWall != current) {
                menuWall = current;
                List<PopMenuItem> list = new ArrayList<>();
                Account account = AppContext.getInstance().getAccount();
                // Report appears only on another user's wall; delete only for the owner or a super
                // admin, so an admin sees both on someone else's wall.
                if (account.getUid() != wallList.get(viewPager.getCurrentItem()).getUid()) {
                    list.add(new PopMenuItem(2, AppInfoUtil.getString2(R.string.report), ContextCompat.getDrawable(this, R.drawable.list_icon_jubao), 0));
                }
                if (account.getUid() == wallList.get(viewPager.getCurrentItem()).getUid() || account.isSuperAdmin()) {
                    list.add(new PopMenuItem(3, AppInfoUtil.getString2(R.string.delete), ContextCompat.getDrawable(this, R.drawable.list_icon_del), 0));
                }
                menuDialog = new PopMenuWindow(this, 1);
                menuDialog.setAnimStyle(0);
                menuDialog.setItems(list);
            }
            // The click listener is set on every show, whether the menu was rebuilt or reused.
            menuDialog.setOnItemClickListener(new PhotoWallItemClickListener(this));
            menuDialog.showAsDropDown(mTitleBar.getRightView(), -ScreenUtil.dipToPx(7.0F), 0);
        }
    }

    /**
     * State 2 is removed locally at once without asking; state 1 is only logged; any other state
     * asks for confirmation through PhotoWallDeleteClickListener.
     */
    final void deleteCurrent() {
        if (wallList == null) return;
        if (wallList.get(viewPager.getCurrentItem()).getState() == 2) {
            PhotoWall wall = wallList.remove(viewPager.getCurrentItem());
            EventBus.getDefault().post(new PhotoWallFavorEvent(wall));
            adapter.removePageView(wall.getId());
            adapter.notifyDataSetChanged();
        } else if (wallList.get(viewPager.getCurrentItem()).getState() == 1) {
            if (AppLogger.isDebugEnabled()) AppLogger.debug("PhotoWallDetailActivity", "sending");
        } else {
            showCommonDialog("确定删除该照片墙？", new PhotoWallDeleteClickListener(this));
        }
    }

    /**
     * Removes whichever wall is current now and announces it through PhotoWallFavorEvent; with
     * canScroll false the only wall is gone, so the page finishes.
     */
    public void onDeleteSuccess() {
        dismissDialog();
        ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_delete_success));
        PhotoWall wall = wallList.remove(viewPager.getCurrentItem());
        EventBus.getDefault().post(new PhotoWallFavorEvent(wall));
        if (canScroll) {
            adapter.removePageView(wall.getId());
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }

    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
    }

    @Override
    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
    }

    /**
     * Writes the whole list, walls loaded later included, to PhotoWallTable before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        PhotoWallTable.insertAll(wallList);
        super.onDestroy();
    }

    /**
     * A null batch counts as empty. Fewer than 20 ends paging: a batch of 7 is appended, hasMore
     * turns false and the adapter stops showing loading.
     */
    public void onMoreLoaded(List<PhotoWall> wallList1) {
        loading = false;
        if (wallList1 == null) wallList1 = new ArrayList<>();
        if (wallList1.size() < 20) {
            adapter.setLoading(false);
            hasMore = false;
        }
        wallList.addAll(wallList1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only clears loading and redraws; hasMore is left as it was.
     */
    public void onLoadFailed() {
        loading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Each finish, including the one from onDeleteSuccess, returns RESULT_OK with visitedIds
     * stored under youmeng inside the data bundle.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("youmeng", visitedIds);
        intent.putExtra("data", bundle);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.photo_wall_detail_page);
    }
}
