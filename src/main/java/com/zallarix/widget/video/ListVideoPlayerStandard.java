package com.zallarix.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The video view of a list row: the row's cover and info views follow the player's state, and the
 * row's listeners hear when the cover should show or hide, when playing starts or stops, when the
 * video ends and when the picture is tapped.
 */
public class ListVideoPlayerStandard extends VideoPlayerStandard {

    /**
     * Stored as given; nothing in this class reads it.
     */
    public int videoId;

    private View coverView;
    private TextView replayButton;
    private View infoView;
    private boolean reload;
    private boolean playing;
    private OnFinishListener onFinishListener;
    private OnStateChangeListener onStateChangeListener;
    private OnVideoClickListener onVideoClickListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnStateChangeListener {
        void onShowCover();

        void onHideCover();

        void onPlayingChanged(boolean playing);
    }

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    public ListVideoPlayerStandard(Context context) {
        super(context);
    }

    public ListVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowController(boolean showController) {
        this.showController = showController;
        refreshStateUi();
    }

    /**
     * The cover is shown while the video does not play; the replay button shows once it ended.
     */
    public void setCoverViews(View coverView, TextView replayButton) {
        // Either view may be null; every later use checks for null.
        this.coverView = coverView;
        this.replayButton = replayButton;
        // Hidden until the video ends; onStateChanged shows it only in
        // CURRENT_STATE_AUTO_COMPLETE.
        if (replayButton != null) {
            replayButton.setVisibility(View.GONE);
            replayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replay opens the url again in a new shared MediaPlayer, from the start.
                    startVideo();
                }
            });
        }
    }

    /**
     * The info view shows and hides together with the controls.
     */
    public void setInfoView(View infoView) {
        this.infoView = infoView;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    @Override
    protected void onStateChanged(int state) {
        // setState has already written currentState, so isPlaying() sees the new state here.
        // Preparing counts as playing, so the cover goes before the first frame.
        boolean nowPlaying = isPlaying() || state == CURRENT_STATE_PREPARING;
        if (coverView != null) {
            // Pause keeps the cover hidden so the paused frame stays on screen. It shows again in
            // normal, complete and error.
            coverView.setVisibility(nowPlaying || state == CURRENT_STATE_PAUSE ? View.GONE : View.VISIBLE);
        }
        if (replayButton != null) {
            replayButton.setVisibility(state == CURRENT_STATE_AUTO_COMPLETE ? View.VISIBLE : View.GONE);
        }
        if (onStateChangeListener != null) {
            // Playing, buffering and pause fire neither cover callback; only the start or end of a
            // run does.
            if (state == CURRENT_STATE_PREPARING) {
                onStateChangeListener.onHideCover();
            } else if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                    || state == CURRENT_STATE_ERROR) {
                onStateChangeListener.onShowCover();
            }
            // playing starts false, so the first call reports only when the state already plays or
            // prepares. Repeated states report nothing.
            if (nowPlaying != playing) {
                onStateChangeListener.onPlayingChanged(nowPlaying);
            }
        }
        // Updated after the comparison, so the next call compares against this one.
        playing = nowPlaying;
        // Runs after the cover and replay button are set, so the listener sees the finished row.
        if (state == CURRENT_STATE_AUTO_COMPLETE && onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    @Override
    protected void setControlBarsVisibility(int visibility) {
        // Only taps on the picture and the dismiss timer pass through here. refreshStateUi sets
        // the bars through setControlsVisibility, so the info view doesn't follow state changes.
        super.setControlBarsVisibility(visibility);
        if (infoView != null) {
            infoView.setVisibility(visibility == VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With a click listener set, a tap on the playing picture goes to it instead of the controls.
     */
    @Override
    protected void onVideoAreaClick() {
        // When not playing, super ignores the tap as well.
        if (onVideoClickListener != null && isPlaying()) {
            onVideoClickListener.onVideoClick();
        } else {
            super.onVideoAreaClick();
        }
    }
}
