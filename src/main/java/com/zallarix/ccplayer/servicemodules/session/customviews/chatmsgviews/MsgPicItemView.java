/*
 * Shows an image chat message as a picture clipped to the chat bubble shape, with a loading
 * spinner centred over it and a GIF badge in its lower right corner. addContentViews creates the
 * three child views once, and each is null-guarded so reuse adds nothing twice. layoutContent and
 * bindExtra both go through bindWhisper, which sizes the picture from the message's picture
 * dimensions before the spinner and badge are placed. bindExtra then starts an asynchronous load
 * through ImageUrlBuilder. A click on the picture turns every image message in the host activity
 * into an ImageInfo list and opens the large-image browser at this message.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserSessionLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.showlargeimage.showimage.DisplayUtil;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ImageUrlBuilder.PicType;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.ShapeMaskView;
import com.jiajiu.yxdm.R;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgPicItemView extends MsgHeaderItemView {
    ImageView picView;
    ProgressBar progressBar;
    /**
     * Set by bindWhisper from the bound message and read by bindExtra to build the thumbnail url.
     */
    PicUrl picUrl;
    Bitmap loadingBitmap;
    Bitmap errorBitmap;
    Drawable leftBubble;
    Drawable rightBubble;
    private ScaleImageView gifView;
    private DisplayImageOptions fallbackOptions;
    private DisplayImageOptions imageOptions;
    /**
     * Display size computed in bindWhisper. createNameView reads it, so it must be set before that
     * method runs.
     */
    private ImageSize imageSize;
    /**
     * Created on the first click and cleared on later clicks, so the list object is reused rather
     * than rebuilt.
     */
    private ArrayList<OnImageInfo> imageInfos;

    public MsgPicItemView(Context context) {
        super(context);
    }

    public MsgPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before bindExtra. The first options are used for messages from others, the
     * second for messages sent by this user.
     */
    public void setLoadOptions(DisplayImageOptions displayImageOptions, DisplayImageOptions options, Bitmap loadingBitmap, Bitmap errorBitmap) {
        this.imageOptions = displayImageOptions;
        this.fallbackOptions = options;
        this.loadingBitmap = loadingBitmap;
        this.errorBitmap = errorBitmap;
    }

    @Override
    protected void addContentViews() {
        togglePlayType();
        createStateView();
        createGifView();
    }

    @Override
    public void bindExtra() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        bindWhisper(whisper, layoutParams);

        // The list cell always requests the thumbnail variant at size 240.
        String url = picUrl.getUrlBySize(240, PicType.SESSION);

        DisplayImageOptions options = sentByMe ? fallbackOptions : imageOptions;
        progressBar.setVisibility(View.VISIBLE);

        loadPicture(url, options);
    }

    protected void loadPicture(String url, DisplayImageOptions options) {
        // Tags the view with the url it was last asked to show, under the image_key key.
        picView.setTag(R.integer.image_key, url);

        // The listener is given the same url and options, so it can act on the load it belongs to.
        ImageUrlBuilder.displayImage(whisper.getId(), imageSize, picView, options, picUrl, url,
                new PicLoadingListener(this, url, options), sentByMe);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.id_content) {
            createAvatar(whisper);
        }
    }

    public void createAvatar(Whisper whisper) {
        // The cast requires the view to be hosted directly by a BaseWhisperActivity.
        BaseWhisperActivity whisperActivity = (BaseWhisperActivity) getContext();
        whisperActivity.startPresenter();
        whisperActivity.setSkipAutoLoad(true);

        if (imageInfos == null) {
            imageInfos = new ArrayList<>();
        } else {
            imageInfos.clear();
        }

        List<Whisper> allWhispers = whisperActivity.getWhispers();
        int size = allWhispers.size();
        int position = 0;

        // position counts only image messages. For whispers [text, imgA, text, imgB], a click on
        // imgB gives position 1. If the bound whisper is not found, position stays 0.
        for (int i = 0; i < size; i++) {
            Whisper w = allWhispers.get(i);

            if (w.getMsgType() == Whisper.TYPE_IMAGE) {
                ImageInfo imageInfo = new ImageInfo();
                // This local variable hides the picUrl field inside the loop.
                PicUrl picUrl = w.getPicUrl();

                imageInfo.setSmallUrl(picUrl.getUrl());
                imageInfo.setUrl(picUrl.getUrl());
                imageInfo.setObjId(w.getId());
                imageInfo.setRealWidth(picUrl.getWidth());
                imageInfo.setRealHeight(picUrl.getHeight());
                // Every entry takes this cell's on-screen size, not the size of its own cell.
                imageInfo.setWidth(picView.getWidth());
                imageInfo.setHeight(picView.getHeight());
                imageInfo.setIsOrigin(picUrl.getIsOrigin());
                imageInfo.setFileSize(picUrl.getFileSize());
                imageInfo.setImageType(picUrl.getImageType());
                imageInfo.setCompressImageUrl(imageInfo.getUrl());
                imageInfo.setRotation(picUrl.getRotation());

                if (imageInfo.getIsOrigin() == 1) {
                    File file = null;
                    String originalUrl = imageInfo.getUrl();

                    if (!TextUtils.isEmpty(picUrl.getLocalImagePath())) {
                        originalUrl = String.format("%1$s%2$s", "file://", picUrl.getLocalImagePath());
                    }

                    file = NetworkManager.getInstance().getFileFromDiskCache(originalUrl);

                    if (file != null && file.exists()) {
                        // A missing size of 0 is filled from the cached file and written back into
                        // the message's PicUrl.
                        if (imageInfo.getFileSize() == 0) {
                            imageInfo.setFileSize(file.length());
                            picUrl.setFileSize(imageInfo.getFileSize());
                        }

                        imageInfo.setShowOriginalView(false);

                        if (!TextUtils.isEmpty(picUrl.getLocalImagePath())) {
                            imageInfo.setCompressImageUrl(picUrl.getLocalImagePath());
                        } else {
                            imageInfo.setCompressImageUrl(file.getAbsolutePath());
                        }

                    } else {
                        // 如果没有从缓存中找到原图，从本地查找
                        if (!TextUtils.isEmpty(picUrl.getLocalImagePath()) && picUrl.getFileSize() == 0) {
                            File localImageFile = new File(picUrl.getLocalImagePath());

                            if (localImageFile.exists()) {
                                imageInfo.setFileSize(localImageFile.length());
                                picUrl.setFileSize(imageInfo.getFileSize());
                            }
                        }

                        // The viewer is asked for the original-view option unless a local file is
                        // found just below.
                        imageInfo.setShowOriginalView(true);

                        if (!TextUtils.isEmpty(picUrl.getLocalImagePath())) {
                            file = new File(picUrl.getLocalImagePath());
                        }

                        if (file != null && file.exists()) {
                            imageInfo.setCompressImageUrl(picUrl.getLocalImagePath());
                            imageInfo.setShowOriginalView(false);
                        } else {
                            // With neither a cached nor a local file, the viewer shows the server
                            // image at width 1242.
                            imageInfo.setCompressImageUrl(ImageUrlBuilder.buildUrl(
                                    imageInfo.getUrl(), 1242, PicType.SESSION));
                        }
                    }

                } else {
                    imageInfo.setShowOriginalView(false);

                    if (FileUtil.isLocalFilePath(imageInfo.getUrl())) {
                        imageInfo.setCompressImageUrl(imageInfo.getUrl());
                    } else {
                        imageInfo.setCompressImageUrl(ImageUrlBuilder.buildUrl(
                                imageInfo.getUrl(), 1242, PicType.SESSION));
                    }
                }

                // The cache url uses this view's width, so it can match the thumbnail already on
                // screen.
                String cacheUrl = picUrl.getUrlBySize(picView.getWidth(), PicType.SESSION);

                imageInfo.setCacheUrl(ImageUtils.buildImageUrl(cacheUrl,
                        picView.getWidth(), picView.getHeight()));

                // This runs after the url choices above, so for a GIF it changes only the flag
                // passed to the viewer.
                if (picUrl.isGif()) {
                    imageInfo.setIsOrigin(1);
                }

                imageInfos.add(imageInfo);

                if (whisper.getId() == w.getId()) {
                    position = imageInfos.size() - 1;
                }
            }
        }

        // The picture view is passed as the source view along with the list and the start index.
        ShowImageWindowActivity.open(whisperActivity, BrowserSessionLargeImagesActivity.class,
                picView, imageInfos, position, 1, 0, 0);
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        // Header rules are applied before bindWhisper sizes the same layout params.
        addHeaderRules(layoutParams);

        bindWhisper(whisper, layoutParams);
        createNameView();
        resend();
    }

    /**
     * Despite the name, this centers the spinner over the picture: it is twice the avatar size square and
     * offset by half the spare space, e.g. a 300x200 picture with a 100 spinner gives margins 100
     * and 50. A spinner larger than the picture gives negative margins.
     */
    private void createNameView() {
        RelativeLayout.LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        params.addRule(ALIGN_LEFT, R.id.id_content);
        params.addRule(ALIGN_TOP, R.id.id_content);
        params.width = params.height = headerImageSize.getWidth() * 2;
        params.leftMargin = (imageSize.getWidth() - params.width) / 2;
        params.topMargin = (imageSize.getHeight() - params.height) / 2;
    }

    @Override
    protected void updateBackground() {
        // getBubbleDrawable caches per side, so the mask and the background share one Drawable
        // instance.
        Drawable drawable = getBubbleDrawable(sentByMe);
        ((ShapeMaskView) picView).setShapeMask(getBubbleDrawable(sentByMe));
        picView.setBackground(drawable);
    }

    private void bindWhisper(Whisper whisper, LayoutParams layoutParams) {
        this.picUrl = whisper.getPicUrl();
        // Parameters are rewritten only when the size differs, which avoids touching unchanged
        // layout params on reuse.
        imageSize = whisper.getImageViewSize(picUrl.getWidth(), picUrl.getHeight());
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();

        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        createNameView();
        resend();
    }

    private void resend() {
        // The badge is hidden for non-GIF images, because a reused view may still show it from an
        // earlier GIF.
        if (!whisper.getPicUrl().isGif()) {
            gifView.setVisibility(GONE);
        } else {
            gifView.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) gifView.getLayoutParams();
            layoutParams.addRule(ALIGN_BOTTOM, R.id.id_content);
            layoutParams.addRule(ALIGN_RIGHT, R.id.id_content);
            layoutParams.bottomMargin = DisplayUtil.dipToPx(5);

            // Sent bubbles get a 11dp right margin instead of 5dp, which keeps the badge clear of
            // the bubble's right edge.
            if (sentByMe) {
                layoutParams.rightMargin = DisplayUtil.dipToPx(11);
            } else {
                layoutParams.rightMargin = DisplayUtil.dipToPx(5);
            }
        }
    }

    private void togglePlayType() {
        if (picView == null) {
            // It is created as a ShapeMaskView, which is what makes the cast in updateBackground
            // hold. FIT_XY stretches the image to the size set in bindWhisper.
            picView = new ShapeMaskView(getContext());
            picView.setId(R.id.id_content);
            picView.setOnClickListener(this);
            picView.setOnLongClickListener(this);
            picView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(picView);
        }
    }

    private void createStateView() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            progressBar.setId(R.id.id_pic_progressbar);
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loading_progress));
            addView(progressBar);
        }

    }

    private void createGifView() {
        if (gifView == null) {
            gifView = new ScaleImageView(getContext());
            gifView.setId(R.id.id_gif_view);
            gifView.setImageResource(R.drawable.chat_tips_gif);
            addView(gifView);

            // addView has already given the view default layout params, so this call does not
            // return null.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) gifView.getLayoutParams();
            layoutParams.width = DisplayUtil.dipToPx(38);
            layoutParams.height = DisplayUtil.dipToPx(21);
        }
    }

    // 获取气泡框
    Drawable getBubbleDrawable(boolean isRight) {
        Drawable drawable;

        // Each side's bubble is loaded on first use and kept for later binds.
        if (isRight) {
            if (rightBubble == null) {
                rightBubble = ContextCompat.getDrawable(getContext(), R.drawable.bubble_r);
            }

            drawable = rightBubble;
        } else {
            if (leftBubble == null) {
                leftBubble = ContextCompat.getDrawable(getContext(), R.drawable.bubble_l);
            }

            drawable = leftBubble;
        }

        return drawable;
    }
}
