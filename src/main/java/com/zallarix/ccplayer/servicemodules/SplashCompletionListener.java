package com.zallarix.ccplayer.servicemodules;

import android.media.MediaPlayer;

class SplashCompletionListener implements MediaPlayer.OnCompletionListener {

    final SplashActivity activity;

    /**
     * Creates completion listener for splash video playback.
     *
     * @param context splash activity
     */
    SplashCompletionListener(SplashActivity context) {
        activity = context;
    }

    /**
     * 当视频播放完成，请求权限
     *
     * @param mp 当前视频播放
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing surfaceReady as well makes the permission request fire at most once per ready
        // surface.
        activity.videoPlayable = false;
        //播放完成就把标志位重置
        if (activity.surfaceReady) {
            activity.surfaceReady = false;
            activity.requestStoragePermission();
        }
    }

}
