package com.zallarix.ccplayer.servicemodules;

import android.Manifest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.config.SplashAds;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.cache.SplashAdCache;
import com.zallarix.widget.AdProgressBar;
import com.jiajiu.yxdm.R;

/**
 * 启动页: shows the splash ad cached from the last start (a picture counted down by the progress
 * bar, or a video when its URL is an .mp4), asks for the storage permission and then goes on through
 * SplashSwitchControlHelper to the guide, the login page or the home screen.
 */
public class SplashActivity extends BaseActivity implements SplashSwitchControlHelper.ActivityFinisher,
        SurfaceHolder.Callback {

    /** Ticks of the progress bar; its own handler, so it works before setContentView. */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    AdProgressBar timeProgressBar;
    TextView tipTextView;
    /** The video is prepared. */
    boolean videoPlayable;
    /** The surface for the video exists. */
    boolean surfaceReady;
    /** The permission is granted and the next screen waits for the ad to end. */
    boolean pendingNext;

    private ImageView adImageView;
    private TextView skipView;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SplashAds splashAds;
    private boolean adShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reset on every start. The padding delay is measured from this launch, and a skip from an
        // earlier start does not carry over.
        SplashSwitchControlHelper.launchTime = System.currentTimeMillis();
        SplashSwitchControlHelper.delayCancelled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void findView() {
        super.findView();
        timeProgressBar = (AdProgressBar) findViewById(R.id.progressBar);
        tipTextView = (TextView) findViewById(R.id.tip_tv);
        adImageView = (ImageView) findViewById(R.id.ad_iv);
        skipView = (TextView) findViewById(R.id.skipTv);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
    }

    @Override
    protected void bindData() {
        super.bindData();
        tipTextView.setText(AppSettings.getGlLaunchTips());
        ApiRequests.getPopInfo(this, new PopInfoCallback(this));
        // The ad fetched now is shown on the next start; this start shows the one cached before.
        ApiRequests.getSplashAds(this);
        splashAds = SplashAdCache.getSplashAds();
        // With no cached ad, or an expired one, nothing is shown and the permission request starts
        // at once.
        if (splashAds != null && !splashAds.isExpire()) {
            showAd(splashAds);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        skipView.setOnClickListener(this);
        adImageView.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v == skipView) {
            // Skipping stops the countdown and goes on at once, without the padding delay.
            SplashSwitchControlHelper.delayCancelled = true;
            releaseSurface();
            SplashSwitchControlHelper.switchToNextActivity3(this);
        } else if (v == adImageView && splashAds != null && !TextUtils.isEmpty(splashAds.getLinkUrl())) {
            SplashSwitchControlHelper.delayCancelled = true;
            releaseSurface();
            PostBarControlUtil.doShortUrl(this, splashAds.getLinkUrl(), 1);
        }
    }

    private void showAd(SplashAds ads) {
        adShowing = true;
        skipView.setVisibility(View.VISIBLE);
        timeProgressBar.setVisibility(View.VISIBLE);
        // The type is chosen by a case-sensitive URL suffix only. Anything other than ".mp4" loads
        // as a picture.
        if (ads.getPicUrl().endsWith(".mp4")) {
            surfaceView.setVisibility(View.VISIBLE);
            // Both the surface and the prepared player must exist before playback. Whichever
            // arrives last calls startVideo.
            surfaceView.getHolder().addCallback(this);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new SplashPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new SplashCompletionListener(this));
            try {
                mediaPlayer.setDataSource(ads.getPicUrl());
                // Returns at once; the prepared listener reports when the video is ready.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
                // If the video cannot be set up, the player is dropped and start-up goes on, so
                // the splash is not stuck.
                releaseSurface();
                requestStoragePermission();
            }
        } else {
            adImageView.setVisibility(View.VISIBLE);
            ImageUrlBuilder.displayImage(adImageView, new PicUrl(), ads.getPicUrl(), R.drawable.img_default,
                    ScreenUtil.getMinScreenSize(), ScreenUtil.getMaxScreenSize());
            // The bar ticks every 60 ms and fills in the ad's duration (3 s when none is given).
            int durationMs = (ads.getDurationTime() > 0 ? ads.getDurationTime() : 3) * 1000;
            // Percent added per 60 ms tick. For example, 3 s gives 3000 ms and 100 * 60 / 3000 =
            // 2.0, so 50 ticks fill the bar. 5 s gives 1.2.
            mHandler.post(new SplashProgressRunnable(this, 100.0 * 60 / durationMs));
            // Asked while the picture shows, so the dialog and the countdown overlap.
            requestStoragePermission();
        }
    }

    /**
     * Starts the prepared video once its surface exists.
     */
    void startVideo() {
        if (videoPlayable && surfaceReady && mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.start();
        }
    }

    void requestStoragePermission() {
        // Built once, so repeated requests reuse the same helper and callback.
        if (mPermissionHelper == null) {
            setPermissionHelper(new PermissionHelper(this)
                    .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationaleResIds(new int[]{R.string.rationale_msg_of_storage})
                    .setPermissionCallback(new SplashPermissionListener(this)));
        }
        mPermissionHelper.request();
    }

    /**
     * With the permission granted: a picture ad still counting down lets its last tick go on;
     * otherwise the next screen opens now.
     */
    void goNext() {
        // Only a picture ad still counting down, and not skipped, defers the switch. With a video,
        // the switch happens at once.
        if (adShowing && mediaPlayer == null && timeProgressBar.getProgress() < 100
                && !SplashSwitchControlHelper.delayCancelled) {
            pendingNext = true;
        } else {
            SplashSwitchControlHelper.switchToNextActivity3(this);
        }
    }

    void releaseSurface() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
            // Nulled so that startVideo, goNext and later releases treat the video as gone.
            // Releasing from skip, failure and onDestroy is then harmless.
            mediaPlayer = null;
        }
        videoPlayable = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so startVideo will not attach the player to a destroyed surface.
        surfaceReady = false;
    }

    @Override
    public void finish(boolean afterBackAnimate) {
        // afterBackAnimate is ignored; the screen always closes plainly.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending progress ticks so none run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        releaseSurface();
        super.onDestroy();
    }
}
