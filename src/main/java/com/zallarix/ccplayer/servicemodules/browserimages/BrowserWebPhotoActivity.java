/*
 * Viewer for images taken from a local web page that changes only how the hiding animation's
 * origin is found; every other override defers to the parent. From Honeycomb on, the origin is the
 * current item's stored left and top. Above KitKat the status bar height is added to that top.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.content.Intent;
import android.os.Build;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

/**
 * 本地网页中web图片
 */
public class BrowserWebPhotoActivity extends BrowserLargeImagesActivity {
    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void prepareHideAnimation() {
        if (ImageUtils.isPreHoneycomb()) {
            createHideAnimation();
        } else {
            // Each item in imageInfos must be an ImageInfo for these casts. The current pager item
            // picks which one is read.
            originX = ((ImageInfo) imageInfos.get(viewPager.getCurrentItem())).getLeft();
            originY = ((ImageInfo) imageInfos.get(viewPager.getCurrentItem())).getTop();
            // Example: a stored top of 400 with a 72px status bar gives originY 472 on API 21, but
            // stays 400 on KitKat itself.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                originY += ScreenUtil.getStatusBarHeight(this);
            }
        }
    }
}
