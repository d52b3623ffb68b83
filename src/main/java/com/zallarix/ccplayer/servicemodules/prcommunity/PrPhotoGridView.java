/*
 * Image grid for a community post that gates content behind a time-limited pass stored in
 * AppSettings. While the stored pass time is not later than now, loadImages blurs cells past the
 * third and onClick opens a limit dialog. The dialog fetches and shows a key through
 * ActiveKeyCallback, takes a code through ConfirmClickListener and closes through
 * CloseDialogListener. A successful activation stores a new pass time, which isPassValid reads on
 * each later check.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.customviews.DynamicGridImageView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.util.List;
import java.util.Locale;

public class PrPhotoGridView extends DynamicGridImageView {

    public PrPhotoGridView(Context context) {
        super(context);
    }

    public PrPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView() {
        // Each cell starts with the lose_img placeholder and square corners until loadImages fills
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.pr_photo_view, this, false);
        ScaleImageView imageView = view.findViewById(R.id.image);
        imageView.setCornerRadius(0);
        imageView.setImageResource(R.drawable.lose_img);

        return view;
    }

    private boolean isPassValid() {
        // Both values are milliseconds since the epoch, so a stored time of 0 or any past time
        // means there is no pass.
        return AppSettings.getPrTime() > System.currentTimeMillis();
    }

    @Override
    public void loadImages(List<PicUrl> imageUrls) {
        // The loop bound comes from getCount, so only the cells it allows are filled, even when
        // more URLs exist.
        int count = getCount(imageUrls);
        for (int i = 0; i < count; i++) {
            ImageView imageView = getChildAt(i).findViewById(R.id.image);
            ImageView gifIcon = getChildAt(i).findViewById(R.id.gif_iv);
            TextView imageCountTV = getChildAt(i).findViewById(R.id.image_count_tv);
            if (imageUrls.get(i).isGif()) {
                gifIcon.setVisibility(VISIBLE);
            } else {
                gifIcon.setVisibility(GONE);
            }
            ((ScaleImageView) imageView).setTargetSize((int) width, (int) height);
            PicUrl imageUrl = imageUrls.get(i);
            String url = getThumbnailUrl(imageUrl);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("", "thumbnailUrl = " + url);
            }
            // images after the third one stay blurred until the pass is activated
            ((ScaleImageView) imageView).setIsNeedBlur(i > 2 && !isPassValid());
            imageView.setTag(R.string.tag, imageUrl.getUrl());
            ImageUrlBuilder.displayImage(imageView, imageUrl, url, R.drawable.lose_img, (int) width, (int) height, false);
            // Only the last filled cell gets the total label, and only when the list is longer
            // than mMaxCount. With 12 entries of which 2 have image type 4, the label counts 10
            // images and 2 videos; with none of type 4 the video part is left off.
            if (imageUrls.size() > mMaxCount && i == count - 1) {
                imageCountTV.setVisibility(VISIBLE);
                int videoCount = 0;
                for (PicUrl imageUrl1 : imageUrls) {
                    videoCount += imageUrl1.getImageType() == 4 ? 1 : 0;
                }
                String countText = String.format(Locale.getDefault(), "共%d张图片", imageUrls.size() - videoCount);
                if (videoCount > 0) {
                    countText += String.format(Locale.getDefault(), "，%d个视频", videoCount);
                }
                imageCountTV.setText(countText);
            } else {
                imageCountTV.setVisibility(GONE);
            }
            ImageView videoIcon = getChildAt(i).findViewById(R.id.video_play_iv);
            TextView tv = getChildAt(i).findViewById(R.id.duration_tv);
            // The duration text is filled in but kept hidden; only the play icon marks type-4
            // entries.
            tv.setText(TimeUtils.formatDuration(imageUrl.getVideoDuration()));
            tv.setVisibility(GONE);
            if (imageUrl.getImageType() == 4) {
                videoIcon.setVisibility(VISIBLE);
            } else {
                videoIcon.setVisibility(GONE);
            }
        }
    }

    private String getThumbnailUrl(PicUrl imageUrl) {
        int thumbnailWidth;
        int thumbnailHeight;
        if (imageUrl.getWidth() == 0 || imageUrl.getHeight() == 0) {
            // Unknown image dimensions fall back to the cell size.
            thumbnailWidth = (int) width;
            thumbnailHeight = (int) height;
        } else if (width < height) {
            thumbnailWidth = (int) width;
            // The image width and height are non-zero here, so the integer division is safe.
            thumbnailHeight = thumbnailWidth * imageUrl.getHeight() / imageUrl.getWidth();
        } else {
            thumbnailHeight = (int) height;
            thumbnailWidth = thumbnailHeight * imageUrl.getWidth() / imageUrl.getHeight();
        }
        return imageUrl.getUrlByScreenSize(thumbnailWidth, thumbnailHeight);
    }

    @Override
    public void onClick(View v) {
        // The pass is checked at click time, so a pass that expired after the grid loaded still
        // opens the dialog. Any dialog the activity already holds is dismissed before the new
        // limit dialog replaces it and is shown.
        if (isPassValid()) {
            super.onClick(v);
        } else {
            ((BaseActivity) context).dismissDialog();
            ((BaseActivity) context).setDialog(createLimitDialog(createLimitView()));
            ((BaseActivity) context).showDialog();
        }
    }

    private View createLimitView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pr_limit, this, false);
        final EditText codeET = view.findViewById(R.id.code_et);
        // The listener reads the code from this EditText when the button is tapped, not now.
        view.findViewById(R.id.confirm_btn).setOnClickListener(new ConfirmClickListener(this, codeET));
        view.findViewById(R.id.iv_close).setOnClickListener(new CloseDialogListener(this));
        return view;
    }

    final String getSpannableString() {
        String key = AppSettings.getPrKey();
        // Returns a plain String: the pr_active_key resource with the saved key placed in its
        // format slot.
        return String.format(getContext().getString(R.string.pr_active_key), key);
    }

    private Dialog createLimitDialog(View view) {
        final Dialog dialog = new Dialog(view.getContext());
        // Cancelable, so the back key also dismisses it, which runs the DismissListener.
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            // A default ColorDrawable is transparent, so the layout's own background shows
            // through.
            window.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 26/36 of the smaller screen side; a 1080-pixel side gives 780.
            lp.width = ScreenUtil.getMinScreenSize() * 26 / 36;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        dialog.setOnDismissListener(new DismissListener(this));
        // The key request starts as soon as the dialog is built, before it is shown, and
        // ActiveKeyCallback writes into this view when the reply comes.
        ApiRequests.getPrActiveKey(dialog, new ActiveKeyCallback(this, view));
        return dialog;
    }

}
