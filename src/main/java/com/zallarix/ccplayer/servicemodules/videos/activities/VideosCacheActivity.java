/*
 * Keeps the static cacheDataMap of cached videos, loaded from AppCache when the class is first
 * used and shared with AddCacheTask, which saves it. refresh pairs download tasks with map entries
 * to fill caches, the list the adapter shows. Row clicks, long clicks and the adapter's actions
 * come back through listener classes to the adapter or to doCacheAction. doCacheAction updates the
 * map and runs CacheClearRunnable in the background.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.adapter.VideoCacheAdapter;
import com.zallarix.ccplayer.servicemodules.videos.models.VideoCache;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The cached videos: each download task whose video is in cacheDataMap (task key = video id),
 * with its state; a finished one plays from its file, a stopped one resumes, and one can be
 * deleted or all cleared.
 */
public class VideosCacheActivity extends TitleBarActivity {
    /** The videos put into the cache, by id; kept in AppCache. */
    public static HashMap<Integer, RecommendData> cacheDataMap = loadCacheData();

    /**
     * The adapter is built on this list; refresh refills it in place and never swaps the object.
     */
    private final List<VideoCache> caches = new ArrayList<>();
    private VideoCacheAdapter adapter;
    private ListView listView;

    private static HashMap<Integer, RecommendData> loadCacheData() {
        HashMap<Integer, RecommendData> saved = AppCache.getVideoCache();
        // A null saved map becomes an empty one, so cacheDataMap is never null after loading.
        return saved == null ? new HashMap<Integer, RecommendData>() : saved;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VideosCacheActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Caches the video: with storage permission, its download goes to the download manager
     * (CacheAddPermissionCallback, AddCacheTask); then the cache screen opens. from says who asks.
     */
    public static void start(BaseActivity activity, RecommendData data, int from) {
        // Reuses the activity's helper when one exists; otherwise it makes one and stores it on
        // the activity.
        PermissionHelper helper = activity.getPermissionHelper();
        if (helper == null) {
            helper = new PermissionHelper(activity);
            activity.setPermissionHelper(helper);
        }
        helper.setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setRationaleResIds(new int[]{R.string.rationale_msg_of_storage})
                .setCallback(new CacheAddPermissionCallback(data, activity, from)).setContext(activity);
        // The cache screen opens right after request() returns; this method doesn't wait for the
        // permission outcome.
        helper.request();
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_cache);
    }

    @Override
    protected void findView() {
        super.findView();
        listView = (ListView) findViewById(R.id.cacheListView);
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setLeftImage(R.drawable.top_icon_back);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(getString(R.string.app_name));
        setRightBtnText("清空");
        adapter = new VideoCacheAdapter(this, caches);
        adapter.setItemActionListener(new CacheChangeCallback(this));
        listView.setAdapter(adapter);
        // Lists the tasks once the adapter exists, so the notify in refresh reaches it.
        refresh();
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(new CacheItemClickListener(this));
        listView.setOnItemLongClickListener(new CacheItemLongClickListener(this));
        mTitleBar.getRightTv().setOnClickListener(new CacheActionClickListener(this));
    }

    /** Lists again the download tasks of the cached videos. */
    public void refresh() {
        caches.clear();
        // A task is listed only when its key parses as an integer and that id is in cacheDataMap.
        // For example, key "17" with an entry for 17 is shown, while key "17" without an entry, or
        // a key that is not a number, is skipped.
        for (DownloadInfo info : DownloadService.getDownloadManager().g()) {
            try {
                RecommendData data = cacheDataMap.get(Integer.valueOf(info.getTaskKey()));
                if (data != null) {
                    VideoCache cache = new VideoCache();
                    cache.setDownloadInfo(info);
                    cache.setRecommendData(data);
                    caches.add(cache);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // refresh is public and may run before bindData has made the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // position indexes caches directly, so the rows must follow the order of caches.
        adapter.playCache(caches.get(position), position);
    }

    void handleOnItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        adapter.showDeleteDialog(caches.get(position), position);
    }

    /** Runs one action of the list: 0 resume, 1 play, 2 delete, 3 clear all. */
    static void doCacheAction(VideosCacheActivity activity, CacheAction action) {
        switch (action.action) {
            case 0:
                activity.adapter.resumeDownload(action.cache.getDownloadInfo());
                break;
            case 1:
                // Plays the local copy: the video data is rebuilt from RecommendData and its play
                // link is replaced by the task's file path. The detail screen then opens with from
                // 4.
                VideoItemData video = VideoItemData.RecommendDataToVideoItemData(action.cache.getRecommendData());
                video.setPlayLink(action.cache.getDownloadInfo().getTargetPath());
                VideoDetailActivity.start(activity, video, 4);
                break;
            case 2:
                // The map entry goes first, then the row, and then CacheClearRunnable runs on
                // AppContext's executor, so the map has already changed when that task starts.
                cacheDataMap.remove(action.cache.getRecommendData().getId());
                activity.adapter.removeCache(action.cache, action.position);
                AppContext.getInstance().executeTask(new CacheClearRunnable(activity));
                break;
            case 3:
                // Clearing all empties the map and the adapter before the same background task
                // runs.
                cacheDataMap.clear();
                activity.adapter.clear();
                AppContext.getInstance().executeTask(new CacheClearRunnable(activity));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // adapter is null if bindData never ran.
        if (adapter != null) {
            adapter.clearListeners();
        }
        super.onDestroy();
    }

    /**
     * Carries a row's cache, its list position and the action code that doCacheAction switches on.
     */
    class CacheAction {
        final VideoCache cache;
        final int position;
        final int action;

        CacheAction(VideoCache cache, int position, int action) {
            this.cache = cache;
            this.position = position;
            this.action = action;
        }
    }
}
