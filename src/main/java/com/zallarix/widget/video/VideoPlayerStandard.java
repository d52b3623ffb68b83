/*
 * Plays one video in views stacked inside a FrameLayout, with a TextureView at the bottom and the
 * start button on top. startVideo opens a prepared MediaPlayer through VideoPlayerManager. The
 * MediaPlayer callbacks then move currentState through setState, which runs the onStateChanged
 * hook, and refreshStateUi shows the views for that state. Two main-thread tasks run beside
 * playback: one refreshes progress every 300 ms while playing, and the other hides the controls
 * 2.5 s after they show. A static field tracks the one view in full screen.
 */
package com.zallarix.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A video view on android.media.MediaPlayer: a thumbnail, a start button, a loading spinner and
 * top and bottom control bars over a TextureView. All views share one MediaPlayer through
 * VideoPlayerManager. currentState is one of the CURRENT_STATE_* values.
 */
public class VideoPlayerStandard extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, View.OnClickListener, TextureView.SurfaceTextureListener {

    /**
     * The values run from 0 to 7 with 4 unused. refreshStateUi treats any value it does not list
     * like NORMAL.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Milliseconds before the controls hide while a video plays.
     */
    private static final int CONTROL_DISMISS_DELAY = 2500;
    /**
     * Milliseconds between progress refreshes.
     */
    private static final int PROGRESS_INTERVAL = 300;

    /**
     * The view currently moved into the activity's content for full screen, or null. It is static
     * so that backPress and releaseAllVideos can reach it from anywhere.
     */
    private static VideoPlayerStandard fullScreenPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    /**
     * Row index in a list, set by the caller. A value of -1 means the view is not in a list, and
     * onListScroll then leaves it alone.
     */
    public int positionInList = -1;
    public ImageView startButton;
    public ImageView thumbImageView;

    protected String url;
    protected int screen;
    protected Object[] objects;

    protected TextureView textureView;
    protected ViewGroup topContainer;
    protected ViewGroup bottomContainer;
    protected ProgressBar loadingProgressBar;
    protected ImageView coverImageView;
    protected ProgressBar bottomProgressBar;
    protected SeekBar progressBar;
    protected TextView currentTimeTextView;
    protected TextView totalTimeTextView;
    protected ImageView fullscreenButton;
    protected boolean showController = true;

    /**
     * Surface over the TextureView's texture. It is null until the texture is available and again
     * after the texture is destroyed. startVideo attaches it only when it exists; otherwise
     * onSurfaceTextureAvailable attaches it later.
     */
    private Surface surface;
    private ErrorListener errorListener;
    private OnReloadListener onReloadListener;
    private OnShowInfoListener onShowInfoListener;
    /**
     * Parent, index and layout params from before full screen, saved so exitFullScreen can put the
     * view back in the same place.
     */
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalIndex;

    /**
     * Both tasks run on the main looper, so they can touch views.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reschedules itself only while playing or buffering, so the loop stops by itself
            // after a pause, completion or error.
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };
    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            // Hides the bars only if the video is still playing when the delay ends, so a paused
            // view keeps them.
            if (currentState == CURRENT_STATE_PLAYING) {
                setControlBarsVisibility(View.INVISIBLE);
            }
        }
    };

    public interface ErrorListener {
        void onError();
    }

    public interface OnReloadListener {
        void onReload();
    }

    public interface OnShowInfoListener {
        void onShowInfo();
    }

    public VideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        // Children added later draw on top, so the order of these addView calls sets the stacking,
        // with the start button topmost.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        coverImageView = new ImageView(context);
        coverImageView.setVisibility(View.GONE);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topContainer = new LinearLayout(context);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black behind the time texts and the seek bar.
        bottom.setBackgroundColor(0x80000000);
        currentTimeTextView = new TextView(context);
        currentTimeTextView.setTextColor(Color.WHITE);
        progressBar = new SeekBar(context);
        progressBar.setOnSeekBarChangeListener(new SeekListener());
        totalTimeTextView = new TextView(context);
        totalTimeTextView.setTextColor(Color.WHITE);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        bottom.addView(currentTimeTextView);
        // Weight 1 gives the seek bar all the width that the two time texts and the fullscreen
        // button leave.
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeTextView);
        bottom.addView(fullscreenButton);
        bottomContainer = bottom;
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // A long press goes to the info listener when one is set. Without a listener, returning
        // false reports the press as not handled.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onShowInfoListener != null) {
                    onShowInfoListener.onShowInfo();
                    return true;
                }
                return false;
            }
        });
        // Starts in NORMAL: the play icon and the thumbnail, with the other views hidden.
        refreshStateUi();
    }

    /**
     * Points the view at a new video and resets it to the normal state; a view that is playing
     * the same url keeps playing.
     */
    public void setUp(String url, int screen, Object... objects) {
        // Same url, this view owns the player, and playback has begun: the call does nothing, so a
        // list row that binds again keeps playing.
        if (this.url != null && this.url.equals(url) && VideoPlayerManager.getCurrentPlayer() == this
                && currentState != CURRENT_STATE_NORMAL) {
            return;
        }
        // A different url, or the same url while still NORMAL, stops the shared player first if
        // this view owns it.
        if (VideoPlayerManager.getCurrentPlayer() == this) {
            VideoPlayerManager.release();
            VideoPlayerManager.setCurrentPlayer(null);
        }
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        setState(CURRENT_STATE_NORMAL);
        refreshStateUi();
    }

    public String getUrl() {
        return url;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void setOnShowInfoListener(OnShowInfoListener onShowInfoListener) {
        this.onShowInfoListener = onShowInfoListener;
    }

    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START;
    }

    /**
     * Opens the url in the shared MediaPlayer; an empty url or a failed open ends in the error
     * state.
     */
    public void startVideo() {
        // Reported through onError with a null MediaPlayer, so the view lands in ERROR and the
        // error listener runs.
        if (url == null || url.length() == 0) {
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        try {
            // prepare releases any earlier MediaPlayer and makes this view current. The view that
            // owned the player before is reset through onReleased.
            MediaPlayer mediaPlayer = VideoPlayerManager.prepare(this, url);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface when
            // it arrives.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // PREPARING lasts until onPrepared starts playback, or onError ends it.
            setState(CURRENT_STATE_PREPARING);
            refreshStateUi();
        } catch (Exception e) {
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pauseVideo() {
        MediaPlayer mediaPlayer = VideoPlayerManager.getMediaPlayer();
        // Only the view that owns a live player and is playing or buffering pauses. In any other
        // case the call does nothing.
        if (isPlaying() && VideoPlayerManager.getCurrentPlayer() == this && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
            refreshStateUi();
        }
    }

    public void resumeVideo() {
        MediaPlayer mediaPlayer = VideoPlayerManager.getMediaPlayer();
        // Resuming needs this view to still own a live player. If another view took the player, or
        // it was released, the video opens again from the start.
        if (VideoPlayerManager.getCurrentPlayer() == this && mediaPlayer != null) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
            refreshStateUi();
        } else {
            startVideo();
        }
    }

    public void releaseVideo() {
        // Both branches end in onReleased. releaseAllVideos reaches it through
        // setCurrentPlayer(null), and it also takes whichever view is full screen out of full
        // screen.
        if (VideoPlayerManager.getCurrentPlayer() == this) {
            releaseAllVideos();
        } else {
            onReleased();
        }
    }

    /**
     * Called when this view loses the shared MediaPlayer.
     */
    void onReleased() {
        // Stops both pending tasks so that neither touches the view after it returns to NORMAL.
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(dismissControlTask);
        setState(CURRENT_STATE_NORMAL);
        refreshStateUi();
    }

    public void setState(int state) {
        // The field changes before the hook runs, so an override that calls isPlaying sees the new
        // state.
        currentState = state;
        onStateChanged(state);
    }

    /**
     * Hook for subclasses: runs after every change of currentState.
     */
    protected void onStateChanged(int state) {
    }

    /**
     * Shows the views that belong to currentState.
     */
    public void refreshStateUi() {
        // The arguments to setControlsVisibility are, in order: top bar, bottom bar, start button,
        // spinner, thumbnail, cover and thin progress bar.
        switch (currentState) {
            case CURRENT_STATE_PREPARING:
                // While preparing, only the spinner shows, over the thumbnail.
                setControlsVisibility(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                startButton.setImageResource(android.R.drawable.ic_media_pause);
                // Shows the pause icon and the bars (unless showController is false) and starts
                // the hide timer. It then restarts the progress loop; removing the task first
                // keeps two loops from running at once.
                setControlsVisibility(controllerVisibility(), controllerVisibility(), VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                startControlViewTimer();
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                // Buffering shows the spinner and the thin progress bar, and hides the thumbnail
                // over the texture.
                setControlsVisibility(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
                startButton.setImageResource(android.R.drawable.ic_media_play);
                setControlsVisibility(controllerVisibility(), controllerVisibility(), VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                // With the timer cancelled, the controls of a paused view stay until the next
                // state change.
                cancelControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_NORMAL:
            // Ended, failed, idle and any unlisted state share the idle look: the play icon and
            // the thumbnail.
            default:
                startButton.setImageResource(android.R.drawable.ic_media_play);
                setControlsVisibility(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                cancelControlViewTimer();
                break;
        }
    }

    private int controllerVisibility() {
        // With showController false, the bars stay hidden in PLAYING and PAUSE.
        return showController ? VISIBLE : INVISIBLE;
    }

    public void setControlsVisibility(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        coverImageView.setVisibility(coverImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    protected void setControlBarsVisibility(int visibility) {
        // With showController false, only the start button and the thin bar toggle.
        if (showController) {
            topContainer.setVisibility(visibility);
            bottomContainer.setVisibility(visibility);
        }
        startButton.setVisibility(visibility);
        // The thin bar always takes the opposite state of the controls: it shows while they are
        // hidden.
        bottomProgressBar.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
    }

    public boolean isControlViewVisible() {
        // The start button stands for all controls, because setControlBarsVisibility always sets
        // it.
        return startButton.getVisibility() == VISIBLE;
    }

    public void startControlViewTimer() {
        // Removing first restarts the 2.5 s wait instead of queueing a second hide.
        handler.removeCallbacks(dismissControlTask);
        handler.postDelayed(dismissControlTask, CONTROL_DISMISS_DELAY);
    }

    public void cancelControlViewTimer() {
        handler.removeCallbacks(dismissControlTask);
    }

    protected void updateProgress() {
        MediaPlayer mediaPlayer = VideoPlayerManager.getMediaPlayer();
        // A view that has lost the player stops updating and keeps its last values on screen.
        if (mediaPlayer == null || VideoPlayerManager.getCurrentPlayer() != this) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            // Progress is a percentage of the duration: 45000 ms of 180000 ms gives 25. A duration
            // of 0 or less skips both bars, but the times still update.
            progressBar.setProgress(position * 100 / duration);
            bottomProgressBar.setProgress(position * 100 / duration);
        }
        currentTimeTextView.setText(formatTime(position));
        totalTimeTextView.setText(formatTime(duration));
    }

    static String formatTime(int millis) {
        // Negative times print as 00:00. Minutes are not wrapped into hours, so 3725000 ms gives
        // 62:05.
        int seconds = Math.max(millis, 0) / 1000;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            onStartClick();
        } else if (v == fullscreenButton) {
            // The fullscreen button toggles: the view in full screen leaves it, and any other view
            // enters it.
            if (fullScreenPlayer == this) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (v == textureView) {
            onVideoAreaClick();
        }
    }

    protected void onStartClick() {
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                pauseVideo();
                break;
            case CURRENT_STATE_PAUSE:
                resumeVideo();
                break;
            // ERROR hands the retry to the reload listener when one is set; otherwise the same url
            // is opened again.
            case CURRENT_STATE_ERROR:
                if (onReloadListener != null) {
                    onReloadListener.onReload();
                } else {
                    startVideo();
                }
                break;
            // Taps while preparing are ignored, so a second prepare does not restart the load.
            case CURRENT_STATE_PREPARING:
                break;
            // NORMAL, AUTO_COMPLETE and any other state open the video from the start.
            default:
                startVideo();
                break;
        }
    }

    /**
     * A tap on the picture while playing shows the controls for a while.
     */
    protected void onVideoAreaClick() {
        if (isPlaying()) {
            // Each tap toggles the controls and restarts the timer, so controls that were shown
            // hide again 2.5 s later.
            setControlBarsVisibility(isControlViewVisible() ? INVISIBLE : VISIBLE);
            startControlViewTimer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparing ends. Entering PLAYING then starts the progress
        // loop and the hide timer.
        mp.start();
        setState(CURRENT_STATE_PLAYING);
        refreshStateUi();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The shared player is freed on completion, so a replay goes through startVideo with a new
        // MediaPlayer. Full screen is left before the state changes, so the hook runs with the
        // view back in its old parent.
        handler.removeCallbacks(progressTask);
        VideoPlayerManager.release();
        if (fullScreenPlayer == this) {
            exitFullScreen();
        }
        setState(CURRENT_STATE_AUTO_COMPLETE);
        refreshStateUi();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        // Only the owner releases the shared player. An empty-url error on a view that does not
        // own it leaves another view's playback alone.
        if (VideoPlayerManager.getCurrentPlayer() == this) {
            VideoPlayerManager.release();
        }
        setState(CURRENT_STATE_ERROR);
        refreshStateUi();
        if (errorListener != null) {
            errorListener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering events move PLAYING to PLAYING_BUFFERING_START and back again. In any other
        // state these events are ignored.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PLAYING_BUFFERING_START);
            refreshStateUi();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setState(CURRENT_STATE_PLAYING);
            refreshStateUi();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100, the same as the seek bar's default range.
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture gets a new Surface. If this view owns the shared MediaPlayer, the
        // Surface is handed to it so playback shows on the fresh texture.
        surface = new Surface(surfaceTexture);
        MediaPlayer mediaPlayer = VideoPlayerManager.getMediaPlayer();
        if (mediaPlayer != null && VideoPlayerManager.getCurrentPlayer() == this) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surface = null;
        // Returning true lets the TextureView release the texture. Clearing the field keeps the
        // dead surface from being handed to a later player.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Moves this view over the whole activity in landscape; backPress moves it back.
     */
    public void enterFullScreen() {
        Activity activity = findActivity(getContext());
        // Needs an Activity in the context chain and a ViewGroup parent to come back to; without
        // both, nothing changes.
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        // The index and layout params are saved before removal so that exitFullScreen can restore
        // both.
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Added last to the content view, so it draws over the activity's own layout.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreenPlayer = this;
    }

    public void exitFullScreen() {
        Activity activity = findActivity(getContext());
        // Cleared first, so backPress and the fullscreen button treat the view as normal even when
        // no saved parent exists.
        fullScreenPlayer = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            // The index is clamped: if the old parent lost children meanwhile, say index 5 with 3
            // children left, the view goes at the end (3).
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalLayoutParams);
            normalParent = null;
        }
        if (activity != null) {
            // Always returns to portrait, whatever orientation the activity had before.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks through wrapper contexts down to an Activity. A context chain with no Activity,
        // such as the application context, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Leaves full screen if a video is shown there.
     *
     * @return true when back was used up by leaving full screen
     */
    public static boolean backPress() {
        if (fullScreenPlayer != null) {
            fullScreenPlayer.exitFullScreen();
            return true;
        }
        return false;
    }

    public static boolean isFullScreen() {
        return fullScreenPlayer != null;
    }

    /**
     * Stops whatever video plays and puts its view back to the normal state.
     */
    public static void releaseAllVideos() {
        if (fullScreenPlayer != null) {
            fullScreenPlayer.exitFullScreen();
        }
        VideoPlayerManager.release();
        VideoPlayerManager.setCurrentPlayer(null);
    }

    public static void releaseAll() {
        releaseAllVideos();
    }

    /**
     * Releases the playing video once its list row has scrolled out of the visible rows.
     */
    public static void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Checks only the view that owns the shared player, and only when it has a list position
        // and is not in full screen.
        VideoPlayerStandard player = VideoPlayerManager.getCurrentPlayer();
        if (player == null || player.positionInList < 0 || fullScreenPlayer == player) {
            return;
        }
        // The visible rows run from firstVisibleItem to firstVisibleItem + visibleItemCount - 1.
        // With first 4 and count 5, rows 4 to 8 keep playing and row 9 is released.
        if (player.positionInList < firstVisibleItem || player.positionInList > firstVisibleItem + visibleItemCount - 1) {
            releaseAllVideos();
        }
    }

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The controls stay up while the user drags.
            cancelControlViewTimer();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MediaPlayer mediaPlayer = VideoPlayerManager.getMediaPlayer();
            if (mediaPlayer != null && VideoPlayerManager.getCurrentPlayer() == VideoPlayerStandard.this
                    && (isPlaying() || currentState == CURRENT_STATE_PAUSE)) {
                // Progress is a percentage: 40 on a 200000 ms video seeks to 80000 ms.
                mediaPlayer.seekTo(seekBar.getProgress() * mediaPlayer.getDuration() / 100);
            }
            // Restarts the hide timer after every drag, even when no seek happened.
            startControlViewTimer();
        }
    }
}
