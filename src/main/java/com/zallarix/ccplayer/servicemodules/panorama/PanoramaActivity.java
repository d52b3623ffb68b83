/*
 * Full-screen viewer for a single panorama image, built on the large-image window activity. It
 * keeps the first image from the intent and shows a flat preview bitmap from NetworkManager. It
 * then hands the image to PanoramaView together with a VRLibManager, which is created in findView.
 * The manager receives the activity's resume, pause, destroy and configuration-change callbacks. A
 * callback from the VR library closes the activity through PanoramaBackListener.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.BaseShowImageWindowActivity;
import com.zallarix.lib.showlargeimage.showimage.BaseShowImageWindowView;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.PanoramaImageWindowView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PanoramaActivity extends BaseShowImageWindowActivity{

    /**
     * Created in findView and null before that, which is why each lifecycle forward checks it.
     */
    private VRLibManager panoramaController;

    /**
     * Passed to PanoramaView as its loaded flag and then set true. Only the first load therefore
     * starts the phone loading animation.
     */
    private boolean loaded;

    private PanoramaView panoramaView;

    private OnImageInfo imageInfo;

    protected void getIntentData(Intent data) {
        super.getIntentData(data);

        // 全景图单独处理
        if (imageInfos.size() > 0) {
            imageInfo = imageInfos.get(0);
        }
    }

    @Override
    protected void loadImage(OnImageInfo onImageInfo) {
        // A null info shows the lose_img drawable instead of a preview.
        if (onImageInfo == null) {
            smoothImageView.setImageResource(R.drawable.lose_img);
        } else {
            String realDetailUrl = ImageUtils.keepUrl(onImageInfo.getOriginalImageUrl(), 1);
            String realDetailUri = ImageUtils.buildImageUrl(realDetailUrl, true, ScreenUtil.getMinScreenSize(), ScreenUtil.getMaxScreenSize());
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(realDetailUri);
            // A recycled bitmap counts as missing, because drawing a recycled bitmap throws.
            if ((bitmap == null || bitmap.isRecycled()) && onImageInfo.getCacheUrlKey() != null) {
                // 取不到时改用缓存key加载
                bitmap = NetworkManager.getInstance().getBitmap(onImageInfo.getCacheUrlKey());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                smoothImageView.setImageBitmap(bitmap);
            } else {
                smoothImageView.setImageResource(R.drawable.trans);  // 透明图片占位
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void findView(){
        super.findView();
        // The window's content view is cast to PanoramaView, so a different content view would
        // throw ClassCastException here.
        panoramaView = (PanoramaView) windowView.getContentView();
        panoramaController = new VRLibManager(this);
        // loadPanorama needs both panoramaView and panoramaController, so it runs only after both
        // are set.
        loadPanorama();
    }

    @Override
    protected BaseShowImageWindowView createWindowView() {
        return new PanoramaImageWindowView(this);
    }

    @Override
    protected void initTopBar() {
        // Replaces the top bar setup. It attaches a 500 ms fade-out to the preview image and a 300
        // ms fade-in to the panorama content, then hides the preview and shows the content.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);

        AlphaAnimation animation2 = new AlphaAnimation(0, 1);
        animation2.setDuration(300);

        smoothImageView.setAnimation(animation);
        windowView.getContentView().setAnimation(animation2);

        smoothImageView.setVisibility(View.GONE);
        windowView.getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initBottomBar() {
        // panoramaView is the window's content view, so this method and initTopBar set the
        // visibility of the same view.
        panoramaView.setVisibility(View.GONE);
    }

    private void loadPanorama() {
        if (imageInfo != null) {
            // Width goes first and height second into ImageSize, which PanoramaView later passes
            // to the image download.
            int minImageSize = imageInfo.getRealWidth();
            int maxImageSize = imageInfo.getRealHeight();
            // isItemClick is false, so no PanoramaClickListener is attached and the -1 position is
            // never used. PanoramaBackListener is the listener PanoramaView hands to the VR
            // library.
            panoramaView.loadImage(
                    panoramaController,
                    false,
                    false,
                    -1, // 全景图不需要位置
                    loaded,
                    imageInfo,
                    new ImageSize(minImageSize, maxImageSize),
                    new PanoramaBackListener(PanoramaActivity.this));
            loaded = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the manager once it exists.
        if (panoramaController != null){
            panoramaController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (panoramaController != null){
            panoramaController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (panoramaController != null){
            panoramaController.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (panoramaController != null){
            // This is forwarded on every configuration change, not only on rotation.
            panoramaController.onOrientationChanged();
        }
    }
}
