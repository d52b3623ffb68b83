/*
 * Reacts to Universal Image Loader callbacks for one chat picture load, tied to the URL it was
 * created for. Callbacks act only when the picture view's image_key tag still names the same
 * image, so results of an earlier load are ignored once the view shows another picture. A failed
 * thumbnail is retried once with the full image URL. Any other failure shows a fixed-size
 * placeholder and hides the progress bar.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 聊天图片加载监听器
 */
class PicLoadingListener implements ImageLoadingListener {
    final MsgPicItemView itemView;
    /**
     * The URL requested for this load. It is compared with picUrl's small URL to tell a thumbnail
     * attempt from a full-image attempt.
     */
    final String url;
    final DisplayImageOptions displayOptions;

    PicLoadingListener(MsgPicItemView itemView, String url, DisplayImageOptions displayOptions) {
        this.itemView = itemView;
        this.url = url;
        this.displayOptions = displayOptions;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onLoadingStarted url = "
                    + imageUri);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onLoadingFailed url = "
                    + imageUri);
        }
        // The tag is read at callback time, so it reflects the image the view is bound to now,
        // which may differ from this listener's url.
        String mUrl = (String) itemView.picView.getTag(R.integer.image_key);
        if (mUrl != null) {
            // The tag may hold the plain URL or the form produced by ImageUtils.keepUrl, so both are compared
            // with imageUri.
            if (ImageUtils.keepUrl(mUrl, 0).equals(imageUri)
                    || mUrl.equals(imageUri)) {

                // 小图加载失败时改用原图重新加载
                if (failReason != null
                        && (failReason.getType() == FailReason.FailType.DECODING_ERROR
                        || failReason.getType() == FailReason.FailType.IO_ERROR)
                        && !TextUtils.isEmpty(url)
                        && url.equals(itemView.picUrl.getSmallUrl())
                        && itemView.picUrl.isLoadSmallUrl()) {
                    // The full URL replaces the small one and the small-url flag is cleared. If
                    // the full image fails too, the condition above no longer holds and the
                    // placeholder branch runs instead of retrying again.
                    itemView.picUrl.setSmallUrl(itemView.picUrl.getUrl());
                    itemView.picUrl.setLoadSmallUrl(false);
                    itemView.picUrl.setCacheKeyEmpty();
                    itemView.loadPicture(itemView.picUrl.getSmallUrl(), displayOptions);
                } else {
                    android.view.ViewGroup.LayoutParams params = itemView.picView
                            .getLayoutParams();
                    // The placeholder gets a fixed 75dp square, whatever size the failed image had
                    // been given.
                    params.width = ScreenUtil.dipToPx(75f);
                    params.height = ScreenUtil.dipToPx(75f);
                    if (itemView.sentByMe) {
                        itemView.picView.setImageBitmap(itemView.errorBitmap);
                    } else {
                        itemView.picView.setImageBitmap(itemView.loadingBitmap);
                    }
                    itemView.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onLoadingComplete url = "
                    + imageUri);
        }
        String mUrl = (String) itemView.picView.getTag(R.integer.image_key);
        if (mUrl != null) {
            if (ImageUtils.keepUrl(mUrl, 0).equals(imageUri)
                    || mUrl.equals(imageUri)) {
                itemView.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Hidden unconditionally, without the tag check used by the other callbacks.
        itemView.progressBar.setVisibility(View.GONE);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onLoadingCancelled url = "
                    + imageUri);
        }

    }
}
