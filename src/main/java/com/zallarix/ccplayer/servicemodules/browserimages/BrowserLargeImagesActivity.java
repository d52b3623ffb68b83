/*
 * Full-screen viewer for a set of large images, built on ShowImageWindowActivity, which calls the
 * overridden hooks for loading, dialog items and item clicks. loadImage fills the current view
 * from NetworkManager bitmaps, trying a screen-sized key first and the item's cache key second.
 * The dialog items depend on whether saving is allowed and on whether the image id differs from
 * the account uid and exceeds 10001. A chosen item either downloads the image or opens a report
 * dialog for it.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * 浏览大图
 */
public class BrowserLargeImagesActivity extends ShowImageWindowActivity {

    /**
     * Screen size in pixels, read in onCreate after super.onCreate and used to build the
     * screen-sized key in loadImage.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics;
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void logPageView() {
        super.logPageView();
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void loadImage(OnImageInfo imageInfo) {
        // A null info shows the lost-image drawable and skips both lookups.
        if (imageInfo == null) {
            smoothImageView.setImageResource(R.drawable.lose_img);
        } else {
            // keepUrl with argument 1 gives a base key, and buildImageUrl turns it into the key
            // for a copy sized to the full screen.
            String key = ImageUtils.keepUrl(imageInfo.getOriginalImageUrl(), 1);
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                    ImageUtils.buildImageUrl(key, true, screenWidth, screenHeight));
            // A recycled bitmap counts as missing, so the item's own cache key gets a second try,
            // but only when that key is non-null.
            if (bitmap == null || bitmap.isRecycled()) {
                // 加载缓存图片
                if (imageInfo.getCacheUrlKey() != null) {
                    bitmap = NetworkManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                smoothImageView.setImageBitmap(bitmap);
            } else {
                // Neither lookup gave a usable bitmap, so a transparent drawable is shown rather
                // than the lost-image one.
                smoothImageView.setImageResource(R.drawable.trans);
            }
        }
    }

    @Override
    protected String[] buildDialogItems(OnImageInfo imageInfo) {
        // With saving allowed, the full item array is returned, or a lone save-to-phone entry
        // otherwise. Without saving, the no-save array is returned, or null otherwise. Example:
        // uid 20000 and image id 20000 are equal, so the result is the single entry or null; image
        // id 30000 gets the array.
        if (allowSavePhoto) {
            return AppContext.getInstance().getAccount().getUid() != imageInfo.getId() && imageInfo.getId() > 10001 ? getStringArray(R.array.items_browser_larger_images) :
                    new String[]{AppInfoUtil.getString2(R.string.save_to_phone)};
        } else {
            return AppContext.getInstance().getAccount().getUid() != imageInfo.getId() && imageInfo.getId() > 10001 ? getStringArray(R.array.items_browser_larger_images_no_save_photo) : null;
        }
    }

    @Override
    protected void onImageClick(OnImageInfo imageInfo, AdapterView<?> adapter, View view, int position, long id) {
        // The tapped row's text is matched against the first two entries of the full array: entry
        // 0 downloads, entry 1 reports, and any other text does nothing.
        String[] items = getStringArray(R.array.items_browser_larger_images);
        String text = ((TextView) view).getText().toString();
        if (text.equals(items[0])) {
            downloadImage(imageInfo);
        } else if (text.equals(items[1])) {
            resetPageView(imageInfo);
        }
    }

    private void resetPageView(OnImageInfo imageInfo) {
        // The fixed values 4 and 1 wrap the image id and the current account uid. The base class
        // then takes the dialog and shows it.
        ReportDialog dialog = new ReportDialog(this, 4, imageInfo.getId(),
                AppContext.getInstance().getAccountUid(), 1);
        setDialog(dialog);
        showDialog();
    }

}
