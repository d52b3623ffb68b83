/*
 * Runs a ListVideoPlayerStandard in a started activity against Robolectric's shadow MediaPlayer. A
 * temp file registered with a 3000 ms duration plays, pauses, resumes and completes as the main
 * looper's clock advances. A path with no registered media ends in the error state. The helper
 * wires the cover, playing, finish and error listeners into one shared event list, so the tests
 * can assert which callbacks ran and in what order. The static release after each test clears the
 * players before the next test starts.
 */
package com.zallarix.widget.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListVideoPlayerStandardTest {

    /**
     * This field is shared by all the listeners, so its entries follow the order in which the
     * callbacks ran.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // Releasing is static, so without this call the current player of one test could still be
        // set when the next test starts.
        VideoPlayerStandard.releaseAllVideos();
    }

    private ListVideoPlayerStandard newPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ListVideoPlayerStandard player = new ListVideoPlayerStandard(activity);
        root.addView(player);
        player.setOnStateChangeListener(new ListVideoPlayerStandard.OnStateChangeListener() {
            @Override
            public void onShowCover() {
                events.add("showCover");
            }

            @Override
            public void onHideCover() {
                events.add("hideCover");
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                events.add("playing=" + playing);
            }
        });
        player.setOnFinishListener(new ListVideoPlayerStandard.OnFinishListener() {
            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        player.setErrorListener(new VideoPlayerStandard.ErrorListener() {
            @Override
            public void onError() {
                events.add("error");
            }
        });
        return player;
    }

    @Test
    public void playsLocalFileAndReportsStates() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        ListVideoPlayerStandard player = newPlayer();
        player.setUp(video.getAbsolutePath(), 1, "");
        // Clearing drops any events raised during setUp, so only the callbacks from the tap onward
        // are compared.
        events.clear();

        player.startButton.performClick();
        // Right after the tap the player is still preparing, because the 100 ms preparation delay
        // has not yet passed.
        assertEquals(VideoPlayerStandard.CURRENT_STATE_PREPARING, player.currentState);
        assertTrue(VideoPlayerManager.getCurrentPlayer() == player);

        // Advancing 200 ms passes the 100 ms preparation delay, so playback has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VideoPlayerStandard.CURRENT_STATE_PLAYING, player.currentState);
        assertTrue(player.isPlaying());

        // Tapping the start button while playing pauses, and the next tap resumes.
        player.startButton.performClick();
        assertEquals(VideoPlayerStandard.CURRENT_STATE_PAUSE, player.currentState);
        player.startButton.performClick();
        assertEquals(VideoPlayerStandard.CURRENT_STATE_PLAYING, player.currentState);

        // Advancing 4000 ms passes the 3000 ms duration, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(VideoPlayerStandard.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
        // The expected trace is hideCover and playing=true at start, false on pause, true on
        // resume, then showCover, playing=false and finish at completion.
        assertEquals("[hideCover, playing=true, playing=false, playing=true, showCover, playing=false, finish]",
                events.toString());
    }

    @Test
    public void unreadableFileReportsError() {
        ListVideoPlayerStandard player = newPlayer();
        // Unlike the first test, no media info is registered for this path.
        player.setUp(new File("/no/such/clip.mp4").getAbsolutePath(), 1, "");
        events.clear();

        player.startButton.performClick();
        // Running the queued main-thread tasks lets the failure reach the player and its error
        // listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(VideoPlayerStandard.CURRENT_STATE_ERROR, player.currentState);
        assertTrue(events.contains("error"));
        assertTrue(events.contains("showCover"));
    }
}
