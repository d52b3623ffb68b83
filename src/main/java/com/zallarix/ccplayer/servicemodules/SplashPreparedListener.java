package com.zallarix.ccplayer.servicemodules;

import android.media.MediaPlayer;

class SplashPreparedListener implements MediaPlayer.OnPreparedListener {

    final SplashActivity activity;

    /**
     * Creates prepared listener for splash video playback.
     *
     * @param context splash activity
     */
    SplashPreparedListener(SplashActivity context) {
        activity = context;
    }

    /**
     * 当视频准备好的时候
     *
     * @param mp 视频播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the video playable before starting it, since startVideo may check the flag.
        activity.videoPlayable = true;
        activity.startVideo();
    }

}
