/*
 * Opens the avatar full-screen through ShowImageWindowActivity, described as a one-item ImageInfo
 * list. Before opening, it makes sure a 51dp thumbnail bitmap is in NetworkManager's cache under
 * the computed cache URL. If the cache has none, the bitmap is taken from the tapped view.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.AvatarPendantView;

import java.util.ArrayList;

class AvatarPreviewClick implements View.OnClickListener {
    final PersonalInfoActivity activity;

    AvatarPreviewClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The list always holds just one image: the current account's avatar, keyed by its uid.
        ArrayList<OnImageInfo> data = new ArrayList<>();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setUrl(activity.account.getAvatar());
        imageInfo.setObjId(activity.account.getUid());
        data.add(imageInfo);
        PicUrl picUrl = activity.account.getAvatarPicUrl();
        // The small URL and the cache URL are both sized at 51dp, so the lookup below uses the
        // same key the thumbnail is stored under.
        String smallUrl = ImageUtils.keepUrl(picUrl.getUrlBySize(ScreenUtil.dipToPx(51.0f), ImageUrlBuilder.PicType.HEADER), 0);
        String cacheUrl = ImageUtils.buildImageUrl(smallUrl, false, ScreenUtil.dipToPx(51.0f), ScreenUtil.dipToPx(51.0f));
        imageInfo.setSmallUrl(smallUrl);
        imageInfo.setCacheUrl(cacheUrl);
        imageInfo.setCompressImageUrl(picUrl.getUrl());
        Bitmap bitmap = NetworkManager.getInstance().getBitmap(cacheUrl);
        if (bitmap == null) {
            // Fall back to the bitmap already shown in the header view
            Drawable headerDrawable = ((AvatarPendantView) view).getHeaderView().getDrawable();
            if (headerDrawable != null && (headerDrawable instanceof BitmapDrawable)) {
                bitmap = ((BitmapDrawable) headerDrawable).getBitmap();
            }
            // A null or recycled bitmap is not stored, so the cache never gets an unusable entry
            // under this key.
            if (!(bitmap == null || bitmap.isRecycled())) {
                NetworkManager.getInstance().putBitmap(cacheUrl, bitmap);
            }
        }
        // The same 5dp pixel value is passed for both trailing arguments of open.
        int radius = ScreenUtil.dipToPx(5.0f);
        ShowImageWindowActivity.open(activity, BrowserLargeImagesActivity.class, view, data, 0, 1, radius, radius);
    }
}
