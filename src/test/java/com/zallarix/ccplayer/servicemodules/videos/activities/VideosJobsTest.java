/*
 * Drives the video screens under Robolectric: a tag's video list and the praise button on a row,
 * the detail page's player, the download cache with its delete and clear actions, in-turn playback
 * across a tag's videos, and the share sheet. Each test registers JSON answers per API path on the
 * api rule. It opens each activity by building it from the Intent a host activity started, then
 * polls with ApiStub.await until the asynchronous result lands before it asserts. Recorded
 * requests are checked by their index, in the order the screens send them, and all video players
 * are released after every test.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.fragments.InTurnPlayFragment;
import com.zallarix.ccplayer.servicemodules.videos.fragments.VideoListFragment;
import com.zallarix.lib.showlargeimage.showimage.ShowImageDialog;
import com.zallarix.widget.TagView;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.zallarix.widget.video.VideoPlayerManager;
import com.zallarix.widget.video.VideoPlayerStandard;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import apiserver.ApiStub;

/** The tag video list, a video's page and its player, and the video cache. */
@RunWith(RobolectricTestRunner.class)
public class VideosJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own ApiStub; its
     * serve calls fix the answer for each path, and requests() is the list the asserts read by
     * position.
     */
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Format string for a successful tag-videos answer with two videos: only Clip A takes the %s
     * play link, with 3 praises and not yet praised, while Clip B has 0 praises and no link at
     * all; passing an empty string leaves Clip A without a playable path.
     */
    static final String TWO_VIDEOS = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"tagsList\":[],\"videoList\":["
            + "{\"id\":101,\"title\":\"Clip A\",\"favorCount\":3,\"ismyfavor\":0,\"playLink\":\"%s\"},"
            + "{\"id\":102,\"title\":\"Clip B\",\"favorCount\":0}]}}";

    @After
    public void release() {
        // Without this release, a player still playing from one test could carry its state into
        // the next, and the in-turn test reads the current player from VideoPlayerManager.
        VideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Opens the tag list the way the app does: start is called on a set-up host activity, and the
     * Intent it recorded is built into the real VideoListTagActivity, so the tag reaches the
     * screen only through the extras that start writes.
     */
    private VideoListTagActivity openTag(String tag) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListTagActivity.start(host, 0, 0, new TagView.Tag(0, tag));
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VideoListTagActivity.class, opened).setup().get();
    }

    private static VideoListFragment listOf(VideoListTagActivity activity) {
        // The list fragment sits in R.id.fragment_container; the cast throws if the activity puts
        // another fragment type there.
        return (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aTagListsItsVideosAndPraiseReachesTheRow() throws Exception {
        api.serve("v2/tag-videos", String.format(TWO_VIDEOS, ""));
        api.serve("v1/common/favor", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"favorCount\":4,\"ismyfavor\":1}}");
        VideoListTagActivity activity = openTag("Funny");
        VideoListFragment list = listOf(activity);
        // Loading is asynchronous, so the count is polled until both rows of TWO_VIDEOS arrive
        // before any assertion.
        ApiStub.await(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        // Request 0 is the list load and must carry the tag name given to openTag.
        assertTrue(api.requests().get(0).query.contains("tagName=Funny"));
        // getView with a null convertView inflates a fresh row bound to adapter item 0, Clip A;
        // the same row view is then clicked and re-read.
        View row = list.getAdapter().getView(0, null, list.getListView());
        assertEquals("Clip A", ((TextView) row.findViewById(R.id.contentTextView)).getText().toString());
        // 3 is Clip A's favorCount from TWO_VIDEOS.
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());

        // The click sends request 1, whose body must say favor=true; the answer's favorCount of 4
        // then replaces the 3 on this same row view.
        row.findViewById(R.id.ll_praise).performClick();
        ApiStub.await(() -> "4".equals(((TextView) row.findViewById(R.id.tv_praise)).getText().toString()));
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());
        assertTrue(api.requests().get(1).body.contains("favor=true"));
    }

    @Test
    public void aFailedTagListShowsTheServersMessage() throws Exception {
        // A 500 answer with no msg: the only visible effects are a toast with its Desc and an
        // adapter left at 0 rows.
        api.serve("v2/tag-videos", "{\"code\":500,\"Desc\":\"Tag closed\"}");
        VideoListFragment list = listOf(openTag("Funny"));
        ApiStub.await(() -> "Tag closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Tag closed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aVideoOfTheListOpensItsPageAndPlays() throws Exception {
        // An empty temp file gives the shadow media player a real path, and addMediaInfo declares
        // it 3000 ms long with a 100 ms prepare delay, so the 200 ms idle below covers preparation
        // and playback can start.
        File clip = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        api.serve("v2/tag-videos", String.format(TWO_VIDEOS, clip.getAbsolutePath()));
        VideoListTagActivity activity = openTag("Funny");
        VideoListFragment list = listOf(activity);
        ApiStub.await(() -> list.getAdapter().getCount() == 2);
        ListView listView = list.getListView();
        // The position passed is the header count, which is where adapter row 0 sits in a ListView
        // that has headers, so this clicks Clip A.
        listView.performItemClick(list.getAdapter().getView(0, null, listView), listView.getHeaderViewsCount(), 0);

        // The click only records the started Intent; the detail page exists once that Intent is
        // built below.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, opened).setup().get();
        detail.videoPlayer.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VideoPlayerStandard.CURRENT_STATE_PLAYING, detail.videoPlayer.currentState);
    }

    @Test
    public void aCachedVideoIsDownloadedListedAndDeleted() throws Exception {
        // Ten bytes are served, so the downloaded file must end up 10 bytes long.
        api.serve("files/clip", "0123456789");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecommendData video = new RecommendData();
        video.setId(301);
        video.setTitle("Cached clip");
        // The play link goes to files/clip on the api.base.url base, the path served above.
        video.setPlayLink(System.getProperty("api.base.url") + "/files/clip");
        // The host is created but never set up; it only needs to be a BaseActivity whose started
        // Intents can be read.
        BaseActivity host = Robolectric.buildActivity(VideoDetailActivity.class).get();
        // start both queues a download that the manager lists under the id as the string "301" and
        // starts the cache screen, whose Intent is read below.
        VideosCacheActivity.start(host, video, 1);
        // The download finishes off the test thread, so the manager is polled until the entry
        // exists and reports state 4, the value asserted next.
        ApiStub.await(() -> {
            DownloadInfo info = DownloadService.getDownloadManager().d("301");
            return info != null && info.getState() == 4;
        });
        DownloadInfo info = DownloadService.getDownloadManager().d("301");
        assertEquals(4, info.getState());
        // 10 is the byte count of the served body "0123456789".
        assertEquals(10, new File(info.getTargetPath()).length());

        Intent opened = shadowOf(host).getNextStartedActivity();
        VideosCacheActivity cache = Robolectric.buildActivity(VideosCacheActivity.class, opened).setup().get();
        ListView listView = (ListView) cache.findViewById(R.id.cacheListView);
        assertEquals(1, listView.getAdapter().getCount());

        // A long press on row 0 opens a ShowImageDialog listing that row's actions; clicking its
        // first action deletes the cached video.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ListView actions = ((ShowImageDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(null, 0, 0);
        // Deletion is asynchronous; once done, the adapter, the download manager, the file on disk
        // and the static cacheDataMap, keyed by the int id, must all have dropped video 301.
        ApiStub.await(() -> DownloadService.getDownloadManager().d("301") == null);
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(null, DownloadService.getDownloadManager().d("301"));
        assertTrue(!new File(info.getTargetPath()).exists());
        assertTrue(!VideosCacheActivity.cacheDataMap.containsKey(301));
    }

    @Test
    public void clearingTheCacheRemovesEveryVideo() throws Exception {
        api.serve("files/clip", "0123456789");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseActivity host = Robolectric.buildActivity(VideoDetailActivity.class).get();
        // Two videos, 401 and 402, are queued through the same host, and both download from the
        // one served path.
        for (int id : new int[] {401, 402}) {
            RecommendData video = new RecommendData();
            video.setId(id);
            video.setPlayLink(System.getProperty("api.base.url") + "/files/clip");
            VideosCacheActivity.start(host, video, 1);
        }
        // This waits only for both entries to exist, not for a final state, so the clear below may
        // act on downloads still in progress.
        ApiStub.await(() -> DownloadService.getDownloadManager().d("401") != null
                && DownloadService.getDownloadManager().d("402") != null);
        // The plain Intent carries no extras, so the two rows the screen lists cannot come from
        // the Intent.
        VideosCacheActivity cache = Robolectric.buildActivity(VideosCacheActivity.class,
                new Intent(host, VideosCacheActivity.class)).setup().get();
        ListView listView = (ListView) cache.findViewById(R.id.cacheListView);
        assertEquals(2, listView.getAdapter().getCount());

        // The title bar's right text clears the whole cache.
        cache.mTitleBar.getRightTv().performClick();
        // Waiting on 402, the last queued, before checking that 401, the adapter and cacheDataMap
        // are empty as well.
        ApiStub.await(() -> DownloadService.getDownloadManager().d("402") == null);
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(null, DownloadService.getDownloadManager().d("401"));
        assertTrue(VideosCacheActivity.cacheDataMap.isEmpty());
    }

    @Test
    public void inTurnPlayGoesOnToTheNextVideoWhenOneEnds() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File first = File.createTempFile("first", ".mp4");
        File second = File.createTempFile("second", ".mp4");
        // Both clips are 1000 ms long with a 100 ms prepare delay: the 800 ms idle below covers
        // preparing and part of the first clip, and the later 3000 ms idle runs past its end so
        // playback moves on to the second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 100));
        // The answer holds both clips, so the adapter grows from the one video passed in to the 2
        // awaited below.
        api.serve("v2/tag-videos", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"videoList\":["
                + "{\"id\":101,\"title\":\"Clip A\",\"playLink\":\"" + first.getAbsolutePath() + "\"},"
                + "{\"id\":102,\"title\":\"Clip B\",\"playLink\":\"" + second.getAbsolutePath() + "\"}]}}");
        // The starting video carries a tag named Funny; the fragment's first request must ask for
        // videos by that tag name.
        VideoItemData start = VideoItemData.makeToVideoItemData(first.getAbsolutePath(), 101, "Clip A", "", "", 0, "", true);
        TagView.Tag tag = new TagView.Tag(0, "Funny");
        tag.setColor("#3366ff");
        start.getTags().add(tag);
        ArrayList<VideoItemData> videos = new ArrayList<>();
        videos.add(start);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InTurnPlayActivity.start(host, videos, 0, 0);
        InTurnPlayActivity activity = Robolectric.buildActivity(InTurnPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        InTurnPlayFragment fragment = (InTurnPlayFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ApiStub.await(() -> fragment.adapter.getCount() == 2);
        assertTrue(api.requests().get(0).query.contains("tagName=Funny"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The current player is read from VideoPlayerManager, not from the fragment, and must be a
        // ListVideoPlayerStandard playing video 101.
        ListVideoPlayerStandard playing = (ListVideoPlayerStandard) VideoPlayerManager.getCurrentPlayer();
        assertEquals(101, playing.videoId);
        assertEquals(VideoPlayerStandard.CURRENT_STATE_PLAYING, playing.currentState);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(102, ((ListVideoPlayerStandard) VideoPlayerManager.getCurrentPlayer()).videoId);
    }

    @Test
    public void theShareDialogOffersItsTargetsAndAShareReachesQq() throws Exception {
        // Registers a package with the shadow package manager, so that this share target's app
        // counts as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        VideoItemData video = VideoItemData.makeToVideoItemData("http://v.example/1.mp4", 101, "Clip A",
                "http://img.example/1.jpg", "http://web.example/v/101", 0, "", false);
        // With this video and a from value of 2 as extras, the sheet must list all seven share
        // tags and no REPORT tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("video", video).putExtra("from", 2);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        detail.handleRightButtonClicked();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String target : new String[] {"WXF", "WXT", "QQ", "WB", "YXT", "YXF", "COPY_LINK"}) {
            // The target string doubles as the assert message, so a failure names the missing tag.
            assertTrue(target, sheet.findViewWithTag(target) != null);
        }
        assertTrue(sheet.findViewWithTag("REPORT") == null);

        sheet.findViewWithTag("QQ").performClick();
        // The click starts ThirdPartyShareActivity instead of sharing in place; building that
        // activity from the Intent runs the share.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThirdPartyShareActivity.class.getName(), share.getComponent().getClassName());
        ThirdPartyShareActivity sharing = Robolectric.buildActivity(ThirdPartyShareActivity.class, share).setup().get();
        // The share screen finishes itself once the share's answer arrives, so isFinishing is
        // polled before the toast is read.
        ApiStub.await(sharing::isFinishing);
        // The QQ stand-in answers every share with a cancel, which the screen reports.
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(sharing.isFinishing());
    }
}
