/*
 * Shows one user's trends in a load-more list. requestData queues PersonalTrendsLoadTask on the
 * app executor and requests the first page. onEventMainThread takes TrendsEvents for the
 * someone-circle url, keeps this uid's trends, merges them into trendsList and redraws. On one's
 * own page, a picked photo goes through the publish screen and comes back here; the new trend is
 * put on top and handed to SendDispatcher. onPause queues PersonalTrendsSaveRunnable. The
 * TabFragment methods let a tab pager reload, scroll to the top or toggle pull refresh.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.adapters.PersonalTrendsAdapter;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsListCallback;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One user's trends, newest first: the local table's copy at once, then pages of 20 from the
 * server. On the signed-in user's own page the first row adds a photo trend.
 */
public class PersonalTrendsFragment extends BaseXListViewFragment<Trends> implements TabViewPagerHelper.TabFragment {

    /**
     * Page size sent to the server. A result with fewer of this user's trends turns load-more off
     * in refreshList.
     */
    static final int PAGE_SIZE = 20;

    /**
     * The adapter wraps this list directly, so each change here is followed by
     * notifyDataSetChanged.
     */
    ArrayList<Trends> trendsList = new ArrayList<Trends>();
    LoadMoreListView listView;
    int uid;
    int sex;
    String nick;
    User user;
    /**
     * Read from the my_news_count argument, which newInstance does not put, so it stays 0 unless a
     * caller adds that key.
     */
    int newsCount;
    PermissionCallback cameraPermission = new PersonalTrendsCameraPermission(this);
    PermissionCallback albumPermission = new PersonalTrendsAlbumPermission(this);
    private PermissionHelper permissionHelper;
    private TabViewPagerHelper.ICategory category;

    public static PersonalTrendsFragment newInstance(int type, int uid, int sex, String nick, User user) {
        PersonalTrendsFragment fragment = new PersonalTrendsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("user_id", uid);
        args.putInt("user_sex", sex);
        args.putString("user_nick", nick);
        // The cast means User must implement Serializable, or newInstance throws
        // ClassCastException.
        args.putSerializable("user_info", (Serializable) user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * type 1 loads the first page, any other type the page after lastId.
     */
    static void loadPage(PersonalTrendsFragment fragment, int type, int lastId) {
        // isLoading is set here before the request goes out and is not cleared in this method.
        fragment.isLoading = true;
        // The callback holds the fragment through a WeakReference and carries the same url that
        // onEventMainThread filters on.
        TrendsListCallback callback = new TrendsListCallback(false, type, ApiUrls.getCircleSomeoneUrl(),
                null, null, new WeakReference<PersonalTrendsFragment>(fragment));
        // The request is tagged with the fragment so OkGo can cancel it by tag. Type 1 always
        // sends lastCid 0, while loadPage(f, 2, 57) sends lastCid 57 with pageSize 20.
        OkGo.get(ApiUrls.getCircleSomeoneUrl()).tag(fragment).params("uid", fragment.uid)
                .params("lastCid", type == 1 ? 0 : lastId).params("pageSize", PAGE_SIZE).execute(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without a user_id argument, the signed-in uid is used, so the page becomes one's
            // own. With no arguments at all, uid stays 0.
            uid = args.getInt("user_id", AppContext.getInstance().getAccount().getUid());
            sex = args.getInt("user_sex");
            nick = args.getString("user_nick");
            user = (User) args.getSerializable("user_info");
            newsCount = args.getInt("my_news_count");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_base_title_bar_xlistview;
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        listView = getRefreshListView();
    }

    boolean isSelf() {
        // It is one's own page when uid equals the signed-in account's uid.
        return AppContext.getInstance().getAccount().getUid() == uid;
    }

    @Override
    protected void bindData() {
        // isSelf is evaluated once here, so the adapter's own-page mode is fixed for this binding.
        setAdapter(new PersonalTrendsAdapter(getActivity(), trendsList, isSelf(), this));
        super.bindData();
        // One's own page is titled with the trends tab name; another user's page uses their nick.
        setTitleBarTitle(isSelf() ? getString2(R.string.tab_trends) : nick);
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(new PersonalTrendsItemClickListener(this));
        getXListView().setOnRefreshListener(new PersonalTrendsPullListener(this));
    }

    @Override
    public void requestData() {
        // The queued task and the first-page network request are both started here, neither
        // waiting for the other.
        AppContext.getInstance().executeTask(new PersonalTrendsLoadTask(this));
        loadPage(this, 1, 0);
    }

    void loadMore() {
        // The next page starts after the id of the last trend shown. For example, a last id of 57
        // sends lastCid 57, and an empty list sends 0.
        loadPage(this, 2, trendsList.isEmpty() ? 0 : trendsList.get(trendsList.size() - 1).getId());
    }

    /**
     * Ends the loading state and shows the list; load-more stays on only after a full page.
     */
    void refreshList(int loaded, int type) {
        complete();
        getAdapter().notifyDataSetChanged();
        // loaded is the count of this user's trends in the event. For example, 20 keeps load-more
        // on, and 12 turns it off.
        handleFooterView(loaded >= PAGE_SIZE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsEvent event) {
        // Events for other urls are ignored, as is any event after the fragment has left its
        // activity.
        if (!ApiUrls.getCircleSomeoneUrl().equals(event.getUrl()) || getActivity() == null) {
            return;
        }
        // TrendsEvent sets a message only when no list came, so a non-null message leaves
        // trendsList untouched and is shown as a toast.
        if (event.getErrorMessage() != null) {
            fail();
            ToastUtil.showShort(event.getErrorMessage());
            return;
        }
        ArrayList<Trends> items = new ArrayList<Trends>();
        // Every instance of this fragment receives events for the same url, so each keeps only
        // trends of its own uid.
        for (Trends trends : event.getTrendsList()) {
            if (trends.getUid() == uid) {
                items.add(trends);
            }
        }
        // A first-page result (type 1) replaces the list; any other type appends to it.
        if (event.getRequestType() == 1) {
            trendsList.clear();
        }
        for (Trends trends : items) {
            // The contains check (by equals) skips trends already shown, so an overlapping page
            // adds no duplicate rows.
            if (!trendsList.contains(trends)) {
                trendsList.add(trends);
            }
        }
        // The filtered count is passed, so a page holding other users' trends can turn load-more
        // off even when the server sent a full 20.
        refreshList(items.size(), event.getRequestType());
        if (trendsList.isEmpty()) {
            setEmptyTipsForNoData(promptNoData());
        }
    }

    /**
     * The first row of one's own page: take a photo or pick one.
     */
    public void addPicture() {
        showMediaMiddleDialog(new PersonalTrendsPickerClickListener(this));
    }

    void requestPermission(String permission, int rationale, PermissionCallback callback) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setPermissionHelper(permissionHelper);
            }
        }
        permissionHelper.setPermissions(new String[]{permission}).setRationales(new int[]{rationale}).setCallback(callback).setRequestTag(callback);
        permissionHelper.request();
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if ((requestCode == 1 || requestCode == 2) && data != null) {
            // The picked photo goes on to the publish screen, which hands the trend back (3).
            Intent intent = new Intent(getActivity(), TrendsPublishActivity.class);
            intent.putExtras(data);
            intent.putExtra("fromMySpace", true);
            // Started from the fragment itself under code 3, so its result comes back to this
            // fragment.
            startActivityForResult(intent, 3);
        } else if (requestCode == 3 && data != null) {
            Trends trends = (Trends) data.getSerializableExtra("data");
            if (trends != null) {
                // The new trend is shown at the top and the list scrolls to it before the send
                // starts.
                trendsList.add(0, trends);
                getAdapter().notifyDataSetChanged();
                listView.post(new PersonalTrendsScrollTopTask(this));
                send(trends);
            }
        } else if (requestCode == 4) {
            loadPage(this, 1, 0);
        }
    }

    private void send(Trends trends) {
        // images stays null for a trend without pictures. Each picture becomes an upload item
        // numbered by its index, with 0 for both long values, carrying its origin flag and image
        // type before initCacheKey is called.
        ArrayList<UploadImageItem> images = null;
        int count = trends.getPictures().size();
        if (count > 0) {
            images = new ArrayList<UploadImageItem>(count);
            for (int i = 0; i < count; i++) {
                PicUrl pic = trends.getPictures().get(i);
                UploadImageItem item = new UploadImageItem(i, 0L, 0L, pic.getUrl());
                item.setOrigin(pic.getIsOrigin());
                item.setImageType(pic.getImageType());
                item.initCacheKey();
                images.add(item);
            }
        }
        SendDispatcher.sendTrends(trends, images);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Queued on the app executor each time the fragment pauses.
        AppContext.getInstance().executeTask(new PersonalTrendsSaveRunnable(this));
    }

    @Override
    public void initData(int gId, TabViewPagerHelper.ICategory category, boolean forceRefresh) {
        this.category = category;
        // Only a forced refresh reloads from here; otherwise just the category is stored.
        if (forceRefresh) {
            loadPage(this, 1, 0);
        }
    }

    @Override
    public void refresh(int gId, TabViewPagerHelper.ICategory category, boolean forceRefresh, boolean selected) {
        this.category = category;
        // Reloads when forced, or when the tab is selected and still empty, such as the first
        // selection of an unloaded tab.
        if (forceRefresh || (selected && trendsList.isEmpty())) {
            loadPage(this, 1, 0);
        }
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public void listToTop() {
        if (listView != null) {
            // Posted, so the scroll to top runs on a later pass of the list's message queue rather
            // than immediately.
            listView.post(new PersonalTrendsScrollTopTask(this));
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        // The null check covers calls that arrive before findView has set listView.
        if (listView != null) {
            listView.setPullRefreshEnable(enable);
        }
    }
}
