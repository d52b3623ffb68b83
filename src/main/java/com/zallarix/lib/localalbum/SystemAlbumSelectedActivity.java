/*
 * Runs in one of two modes chosen by the videoPath extra. Without it the activity is the picker
 * screen: every intent extra is copied into the fragment's arguments, and mediaType picks the
 * video or image fragment. With it the base layout and listeners are replaced by a
 * VideoPlayerStandard that starts in bindData and is released in onDestroy. The start methods set
 * the shared isSelectionActive flag before launching the picker.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.widget.video.VideoPlayerStandard;

/**
 * The images of one album folder to pick from (SystemAlbumSelectedFragment, or LocalVideoFragment
 * for videos), started for a result (request 2) by the album list. Started with a video's path it
 * plays that video instead.
 */
public class SystemAlbumSelectedActivity extends BaseActivityFragment {

    /** True while a picking session of the album runs; the album list ends it when it closes. */
    public static boolean isSelectionActive;

    private String videoPath;
    private VideoPlayerStandard videoPlayer;

    /**
     * Every option travels as an intent extra that createFragment later copies, and the result
     * returns under request code 2.
     */
    public static void start(Activity activity, boolean isMultiSelected, int maxCount, int switchFromPage,
                             AlbumBucket album, boolean isOkCancel, int type, int mediaType,
                             int maxCountOfSelectedVideo, boolean isFromStory) {
        Intent intent = new Intent(activity, SystemAlbumSelectedActivity.class);
        intent.putExtra("isMultiSelected", isMultiSelected);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("switchFromPage", switchFromPage);
        intent.putExtra("model", album);
        intent.putExtra("isOkCancel", isOkCancel);
        intent.putExtra("type", type);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("maxCountOfSelectedVideo", maxCountOfSelectedVideo);
        intent.putExtra("isFromStory", isFromStory);
        isSelectionActive = true;
        activity.startActivityForResult(intent, 2);
    }

    /** Plays the video at path (a file or an address). */
    public static void startPlayVideo(Context context, String path) {
        Intent intent = new Intent(context, SystemAlbumSelectedActivity.class);
        intent.putExtra("videoPath", path);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startPlayVideo; this opens the player, not the picker.
     */
    public static void start(Context context, String path) {
        startPlayVideo(context, path);
    }

    public static void startToMe(Context context, String path) {
        startPlayVideo(context, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the hooks below see it if the base onCreate calls them.
        videoPath = getIntent().getStringExtra("videoPath");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        // No videoPath means picker mode with the base class's own layout.
        if (videoPath == null) {
            super.setContentView();
        } else {
            videoPlayer = new VideoPlayerStandard(this);
            setContentView(videoPlayer);
        }
    }

    @Override
    protected TitleBarFragment createFragment() {
        Bundle args = new Bundle();
        // Without extras the fragment gets an empty bundle and uses its defaults.
        if (getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        // mediaType 1 selects LocalVideoFragment; any other value, or a missing extra, gives
        // SystemAlbumSelectedFragment.
        TitleBarFragment fragment = getIntent().getIntExtra("mediaType", 0) == 1
                ? new LocalVideoFragment() : new SystemAlbumSelectedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindData() {
        if (videoPlayer == null) {
            super.bindData();
        } else {
            // Playback starts at once, so the video runs as soon as the screen opens.
            videoPlayer.setUp(videoPath, 0, "");
            videoPlayer.startVideo();
        }
    }

    @Override
    protected void setListener() {
        // In player mode none of the base class's listeners are installed.
        if (videoPlayer == null) {
            super.setListener();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player's static backPress reports it handled the key, the activity stays open.
        if (!VideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            // Only player mode has a player to release.
            videoPlayer.releaseVideo();
        }
        super.onDestroy();
    }
}
