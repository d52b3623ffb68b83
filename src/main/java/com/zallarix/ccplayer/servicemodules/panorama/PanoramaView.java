/*
 * Frame layout holding the GL texture view, an indicator view and two loading views for one
 * panorama. loadImage stores the image and its size, creates the VR library once through
 * VRLibManager, attaches the click and frame listeners, and shows the phone animation unless the
 * image is already loaded. The a() override receives a library listener and downloads the picture,
 * through ImageUrlBuilder for PicUrl images or ImageDisplayer otherwise, wrapping that listener.
 * The end of the phone animation hides it, and setLoadingVisible toggles the spinning loading
 * view.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.asha.vrlib.q;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.decode.ImageDisplayer;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.util.ImageUrlBuilder;
import com.google.android.apps.muzei.render.GLTextureView;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PanoramaView extends FrameLayout implements q.c {

    private OnImageInfo imageInfo;

    private ImageSize imageSize;

    /**
     * Package-visible for PanoramaFrameListener, which rotates it each time the library calls
     * back.
     */
    PanoramaIndicatorView indicatorView;

    private View loadingView;

    private Animation loadingAnimation;

    private ObjectAnimator rotationAnimator;

    private ObjectAnimator translationAnimator;

    private View phoneLoadingView;

    /**
     * Created on the first loadImage call that has a non-null controller, then reused.
     * PanoramaFrameListener also reads it.
     */
    q vrLibrary;

    private GLTextureView textureView;

    public PanoramaView(final Context context) {
        this(context, null);
    }

    public PanoramaView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initViews();

    }

    private void initViews() {
        View panoramaView = inflate(getContext(), R.layout.view_panorama, this);
        textureView = (GLTextureView) panoramaView.findViewById(R.id.glTextureView);
        textureView.a(8, 8, 8, 8, 16, 0);
        indicatorView = (PanoramaIndicatorView) panoramaView.findViewById(R.id.panoramaIndicatorView);
        // The dimension is truncated to whole pixels before use.
        indicatorView.setIndicatorSize((int) getResources().getDimension(R.dimen.size_panorama_indicator));

        loadingView = panoramaView.findViewById(R.id.loadingView);
        phoneLoadingView = panoramaView.findViewById(R.id.phoneLoadingView);

        createLoadingAnimation();
        createPhoneAnimators();
    }

    private void createLoadingAnimation() {
        // One turn about the view's centre every 500 ms, repeating until setLoadingVisible(false)
        // cancels it.
        loadingAnimation = new RotateAnimation(0, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(500);
        loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    private void createPhoneAnimators() {
        // Each animator runs 3000 ms and repeats once, for 6000 ms in all. Only the translation
        // animator has the listener, so only its end hides the phone view.
        rotationAnimator = ObjectAnimator.ofFloat(phoneLoadingView, "rotationY", 0.0f, 359.0f, 0.0f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setRepeatCount(1);
        rotationAnimator.setInterpolator(new LinearInterpolator());


        // Within each pass the view slides 180 px left, across to 180 px right, then back to its
        // start.
        translationAnimator = ObjectAnimator.ofFloat(phoneLoadingView, "translationX",
                0.0f, -180.0f, 180.0f, 0.0f
        );
        translationAnimator.setDuration(3000);
        translationAnimator.setRepeatCount(1);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.addListener(new PanoramaAnimationListener(this));
    }

    public void loadImage(VRLibManager controller,
                          boolean shouldScale,
                          boolean isItemClick,
                          int position,
                          boolean loaded,
                          OnImageInfo imageInfo,
                          ImageSize imageSize,
                          q.f fPanoramaClickListener) {
        this.imageInfo = imageInfo;
        this.imageSize = imageSize;
        // A view reused for a new image keeps its existing library, so the controller only matters
        // the first time.
        if (vrLibrary == null) {
            if (controller != null){
                vrLibrary = controller.createVRLibrary(this,textureView);
            }
        }

        if (vrLibrary != null) {
            vrLibrary.a(fPanoramaClickListener);
            // Item clicks add a PanoramaClickListener carrying the position. PanoramaActivity
            // passes false, so it never gets one.
            if (isItemClick) {
                vrLibrary.b(new PanoramaClickListener(this, position));
            }
            vrLibrary.a(new PanoramaFrameListener(this));
            vrLibrary.c();
        }

        // loaded false starts the phone animation, and true hides it and cancels both animators.
        setLoadingState(loaded, false);
    }

    public void setLoadingState(boolean loaded, boolean animate) {
        // Both animators start together and share duration and repeat count, so they stay in step.
        if (!loaded) {
            phoneLoadingView.setVisibility(View.VISIBLE);
            phoneLoadingView.invalidate();
            translationAnimator.start();
            rotationAnimator.start();
        } else {
            // animate is true only when an animator was cancelled, so cancelling again is skipped.
            // The view is hidden either way.
            if (!animate) {
                translationAnimator.cancel();
                rotationAnimator.cancel();
            }
            phoneLoadingView.setVisibility(View.GONE);
            phoneLoadingView.invalidate();
        }
    }

    @Override
    public void a(final com.asha.vrlib.e.a_2.b iPanoramaImageLoaderListener) {
        // Assumes loadImage ran first, since imageInfo and imageSize are both read here.
        if (imageInfo instanceof PicUrl) {
            // PicUrl images go through ImageUrlBuilder with the stored width and height. Any other
            // info goes through ImageDisplayer with an empty second argument.
            ImageUrlBuilder.displayImage(imageSize, (PicUrl) imageInfo, imageInfo.getOriginalImageUrl(), 0, imageSize.getWidth(), imageSize.getHeight(), new PanoramaPicUrlLoadListener(this, iPanoramaImageLoaderListener));
        } else
            ImageDisplayer.displayImage(imageInfo.getOriginalImageUrl(),
                    "",
                    imageSize,
                    0,
                    0,
                    new PanoramaImageLoadListener(this, iPanoramaImageLoaderListener));
    }

    // called by the image load listeners
    void setLoadingVisible(boolean visible) {
        // Either shows and starts the spinner, or cancels, clears and hides it. clearAnimation is
        // needed because cancel alone does not detach the animation from the view.
        if (visible) {
            loadingView.setVisibility(VISIBLE);
            loadingView.startAnimation(loadingAnimation);
        } else {
            loadingAnimation.cancel();
            loadingView.clearAnimation();
            loadingView.setVisibility(GONE);
            loadingView.invalidate();
        }
    }
}
