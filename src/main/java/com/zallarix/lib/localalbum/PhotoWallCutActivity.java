/*
 * Lets the user crop a local image in a PWCutZoomImageView and returns the saved JPEG path.
 * bindData decodes portraitPath on WallLoadBitmapTask; the result arrives in handleMessage as what
 * 1, is kept in bitmap and handed to WallCutImageRunnable on the view's queue. The use button
 * starts WallCutImageTask, which writes the view's cut bytes through saveCutBitmap and reports the
 * path as what 0. On success the launch flags are echoed back with RESULT_OK and the screen
 * closes.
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
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.AppLogger;
import com.zallarix.util.BitmapUtil;
import com.zallarix.widget.PWCutZoomImageView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片
 */
public class PhotoWallCutActivity extends BaseActivity implements BaseActivity.HandlerProvider {

    private String portraitPath;
    PWCutZoomImageView cutImageView;

    /**
     * These three flags are carried through unchanged: read from the launch intent and copied into
     * the result intent.
     */
    boolean isFirst = true;
    boolean isNoAccount = false;
    boolean saveRecovery = false;

    private Button backButton;
    private Button useButton;

    /**
     * Null until WallLoadBitmapTask reports, and stays null if decoding failed; getCutBytes checks
     * it before asking the view.
     */
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall_cut);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        portraitPath = intent.getStringExtra("portraitPath");
        isFirst = intent.getBooleanExtra("isFirst", true);
        isNoAccount = intent.getBooleanExtra("isNoAccount", false);
        saveRecovery = intent.getBooleanExtra("saveRecovery", false);
    }

    @Override
    protected void findView() {
        super.findView();
        backButton = (Button) findViewById(R.id.photo_cut_back_button);
        useButton = (Button) findViewById(R.id.photo_cut_use_button);
        cutImageView = (PWCutZoomImageView) findViewById(R.id.photo_cut_imageview);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Type 1 matches the msg.what branch in handleMessage that receives the Bitmap.
        AppContext.getInstance().executeTask(new WallLoadBitmapTask(1, this, portraitPath));
    }

    @Override
    protected void setListener() {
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
                // Disabled so a second tap cannot queue another save while one is running;
                // handleMessage re-enables it on either outcome.
                useButton.setEnabled(false);
                showProcessingDialog("正在裁剪...", true);

                startCut();
                break;
        }
    }

    private void startCut() {
        // Type 0 ties the saved path to the first branch of handleMessage.
        AppContext.getInstance().executeTask(new WallCutImageTask(0, PhotoWallCutActivity.this));
    }

    private static class WallCutImageTask extends BaseActivity.GetDataRunnable {

        WallCutImageTask(int type, PhotoWallCutActivity owner) {
            super(type, owner);
        }

        @Override
        protected Object loadData() {
            return cutAndSave();
        }

        protected String cutAndSave() {
            PhotoWallCutActivity owner = (PhotoWallCutActivity) getOwner();
            // Reaches the activity's private save method through the owner kept by the base
            // runnable; a null return means failure.
            return owner.saveCutBitmap();
        }
    }

    private static class WallLoadBitmapTask extends BaseActivity.GetDataRunnable {

        private String imagePath;

        WallLoadBitmapTask(int type, PhotoWallCutActivity ownr, String path) {
            super(type, ownr);
            this.imagePath = path;
        }

        @Override
        protected Object loadData() {
            return loadBitmap();
        }

        protected Bitmap loadBitmap() {
            return BitmapUtil.decodeBitmap(imagePath);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0) {

            String path = (String) msg.obj;
            hideProcessingDialog();
            // Empty also covers the null returned on any save failure; the page stays open so the
            // user can retry.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show("裁剪失败");
                useButton.setEnabled(true);
            } else {
                // 裁剪完成
                useButton.setEnabled(true);
                Intent intent = new Intent();
                intent.putExtra("portraitPath", path);
                intent.putExtra("isFirst", isFirst);
                intent.putExtra("isNoAccount", isNoAccount);
                intent.putExtra("saveRecovery", saveRecovery);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (msg.what == 1) {
            bitmap = (Bitmap) msg.obj;
            // A failed decode only shows a toast; the view gets no image and later crops return
            // null because bitmap is null.
            if (bitmap == null) {
                ToastUtil.show("获取图片失败");
            } else {
                // Posting defers the hand-off to the view's message queue instead of running it
                // inside this callback.
                cutImageView.post(new WallCutImageRunnable(this));
            }
        }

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
        byte[] bytes = getCutBytes();
        if (bytes == null) {
            return null;
        }
        try {
            // Millisecond timestamp name, e.g. 1700000000123.jpg inside the cut directory.
            path = StoragePaths.getCutDir() + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            // An existing file with the same name is deleted first; a failed delete or create
            // returns null without writing.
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

            AppLogger.info("Exception", "e= " + file.getAbsolutePath() + " " + file.exists());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // On failure the message is logged and path is reset, so the caller sees null.
            AppLogger.info("Exception", "e= " + e.getMessage());
            path = null;
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return path;
    }

    private byte[] getCutBytes() {
        // Without a loaded source there is nothing to cut, so no request reaches the view.
        if (bitmap == null) {
            return null;
        }

        return cutImageView.getCutBitmap();
    }

}
