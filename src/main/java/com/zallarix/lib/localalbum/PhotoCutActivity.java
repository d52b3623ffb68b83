/*
 * Shows a local or remote picture in a crop view and returns the cropped result as a JPEG file
 * path. Loading forks in bindData: story cover editing (forResultCode 2) goes through the image
 * loader, and every other case decodes the file on a LoadBitmapTask whose result comes back to
 * handleMessage with what 1 and is kept in bitmap. Pressing the use button runs CutImageTask
 * through AppContext, which calls saveCutBitmap and posts the path back with what 0. handleMessage
 * then sets the result, echoing the launch extras, and finishes. The bitmap field gates saving:
 * nothing is cut until it has been set.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.BitmapUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.CutZoomImageView;
import com.zallarix.widget.ImageCutLayout;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片
 */
public class PhotoCutActivity extends BaseActivity implements BaseActivity.HandlerProvider {

    /**
     * Source image location from the launch intent, decoded as a file path or, in cover editing,
     * wrapped into a PicUrl for the image loader.
     */
    private String portraitPath;
    protected CutZoomImageView cutImageView;// 图片裁剪控件

    private Button backButton;
    private Button useButton;
    protected ImageCutLayout cutLayout;

    /**
     * Value 2 selects cover-editing mode, which changes both how the image is loaded and whether
     * storyCoverId is returned.
     */
    private int forResultCode;// Activity回传的请求码

    /**
     * Only sent back in the result when forResultCode is 2; defaults to 0 when the extra is
     * missing.
     */
    private int storyCoverId;// 当前图片对应的故事ID

    /**
     * Along with isNoAccount and saveRecovery, not used for cropping itself: read from the launch
     * intent and copied unchanged into the result so the caller gets its own state back.
     */
    boolean isFirst = true;

    /**
     * 当前界面是否为没有账号的情况下设置头像
     */
    boolean isNoAccount = false;

    boolean saveRecovery = false;

    /**
     * Decoded source image; stays null until the load result arrives, and while it is null
     * saveCutBitmap refuses to cut.
     */
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_cut);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        portraitPath = intent.getStringExtra("portraitPath");
        storyCoverId = intent.getIntExtra("storyCoverId", 0);
        isFirst = intent.getBooleanExtra("isFirst", true);
        isNoAccount = intent.getBooleanExtra("isNoAccount", false);
        saveRecovery = intent.getBooleanExtra("saveRecovery", false);
        forResultCode = intent.getIntExtra("forResultCode", 0);
    }

    @Override
    protected void findView() {
        super.findView();

        backButton = (Button) findViewById(R.id.photo_cut_back_button);
        useButton = (Button) findViewById(R.id.photo_cut_use_button);
        cutImageView = (CutZoomImageView) findViewById(R.id.photo_cut_imageview);

        cutLayout = (ImageCutLayout) findViewById(R.id.photo_cut_layout);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Cover images go through the image loader with a target size equal to the screen, e.g.
        // 1080x1920 on such a display, and the result goes to CutImageLoadingListener; local
        // photos are decoded on a background task instead.
        if (forResultCode == 2) { //作品封面编辑
            PicUrl picUrl = PicUrl.newPicUrl(portraitPath);
            ImageUrlBuilder.displayImage(new ImageSize(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()), picUrl, portraitPath, R.drawable.lose_img, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), new CutImageLoadingListener(PhotoCutActivity.this));
        } else {
            // Type 1 is the msg.what under which handleMessage picks up the decoded Bitmap.
            AppContext.getInstance().executeTask(new LoadBitmapTask(1, PhotoCutActivity.this, portraitPath));
        }


    }

    @Override
    protected void setListener() {
        // Both clicks end up in handleOnClick; the buttons must already have been assigned in
        // findView.
        backButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        switch (view.getId()) {
            case R.id.photo_cut_back_button:
                finish();
                break;
            case R.id.photo_cut_use_button:

                // 避免快速点击
                useButton.setEnabled(false);

                // The dialog stays up until handleMessage receives the crop result, which also
                // re-enables the button on success and failure alike.
                showProcessingDialog(AppInfoUtil.getString2(R.string.cutting), true);

                // Type 0 marks the crop result message; the task runs saveCutBitmap, and its
                // returned path, or null, becomes msg.obj.
                AppContext.getInstance().executeTask(new CutImageTask(0, PhotoCutActivity.this));
                break;
        }
    }

    // 加载图片
    private static class LoadBitmapTask extends BaseActivity.GetDataRunnable {

        private String imagePath;

        LoadBitmapTask(int type, PhotoCutActivity owner, String path) {
            super(type, owner);
            this.imagePath = path;
        }

        @Override
        protected Object loadData() {
            return loadBitmap();
        }

        /**
         * A null return from BitmapUtil reaches showBitmap, which shows the load-failure toast
         * instead of displaying anything.
         */
        protected Bitmap loadBitmap() {
            return BitmapUtil.decodeBitmap(imagePath);
        }
    }

    private static class CutImageTask extends BaseActivity.GetDataRunnable {

        CutImageTask(int type, PhotoCutActivity owner) {
            super(type, owner);
        }

        @Override
        protected Object loadData() {
            return cutAndSave();
        }

        protected String cutAndSave() {
            // The owner stored in the base runnable gives the static task access to the activity's
            // private save method.
            PhotoCutActivity owner = (PhotoCutActivity) getOwner();
            String path = owner.saveCutBitmap();
            return path;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0) {
            // 裁剪完成
            String path = (String) msg.obj;

            hideProcessingDialog();
            // 允许操作
            useButton.setEnabled(true);

            // Empty also covers the null saveCutBitmap returns for every failure, so all failures
            // end in the same toast and the page stays open for another try.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show(AppInfoUtil.getString2(R.string.fail_to_cut));
            } else {

                Intent intent = new Intent();
                intent.putExtra("portraitPath", path);

                // Cover editing tells the caller which story the new image belongs to.
                if (forResultCode == 2) {
                    intent.putExtra("storyCoverId", storyCoverId);
                }

                intent.putExtra("isFirst", isFirst);
                intent.putExtra("isNoAccount", isNoAccount);
                intent.putExtra("saveRecovery", saveRecovery);
                // Routed through getResultCode so a subclass can report a different code; here it
                // is RESULT_OK.
                setResult(getResultCode(), intent);
                finish();
            }
        } else if (msg.what == 1) {
            // Result of LoadBitmapTask; may be null when decoding failed.
            bitmap = (Bitmap) msg.obj;
            showBitmap();
        }
    }

    protected int getResultCode() {
        return Activity.RESULT_OK;
    }

    final void showBitmap() {
        if (bitmap == null) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.fail_to_get_pic));
            return;
        }

        // Queued on the view's message queue instead of run inside this callback, so
        // CutImageRunnable executes later on the UI thread.
        cutImageView.post(new CutImageRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cutImageView != null) {
            // 设置为空，确保资源回收
            cutImageView.setImageDrawable(null);
        }
    }

    /**
     * 保存剪切下来的图片
     *
     * @return 保存地址
     */
    private String saveCutBitmap() {
        String path = null;
        byte[] bytes = null;

        if (bitmap != null) {
            // The view produces the encoded crop; a null array aborts the save before any file is
            // touched.
            bytes = cutImageView.getCutBitmap();
        }
        if (bytes == null) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            // Named by the current millisecond time, e.g. the cut directory plus
            // 1700000000123.jpg, so repeated crops normally land in distinct files.
            path = StoragePaths.getCutDir() + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            // A leftover file with the same name is removed first; if that delete or the following
            // create fails, the method returns null without writing.
            if (file.exists()) {
                boolean delete = file.delete();
                if (!delete) {
                    return null;
                }
            }
            boolean newFile = file.createNewFile();
            if (!newFile) {
                return null;
            }
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any exception is reported to the caller as a null path, which handleMessage turns
            // into the failure toast.
            path = null;
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return path;
    }
}
