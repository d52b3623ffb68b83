/*
 * Shows one head image with up to three action texts over a root view that closes the screen when
 * tapped. The intent supplies the image info, a master flag and a group name. bindData picks a
 * first picture, either a cached bitmap or a fixed-size load, then requests the full image through
 * a shared loading listener. For a master, the first text opens a media dialog; for anyone else it
 * only shows the group name and has no click listener. The second text saves the image on a
 * background task.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.SquareImageView;
import com.jiajiu.yxdm.R;

/**
 * 查看军团头像
 */
public class BrowserArmyHeadActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private SquareImageView headImage;
    private TextView firstText;
    private TextView secondText;
    private TextView cancelText;
    ProgressBar progressBar;

    /**
     * Read from the "isMaster" extra, defaulting to false. It decides both the first text's label
     * and whether that text gets a click listener.
     */
    private boolean isMaster;
    ImageInfo imageInfo;
    /**
     * getIntentData replaces this default with the "gName" extra, which is null when the intent
     * lacks it.
     */
    private String groupName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_army_head);
    }

    @Override
    protected void getIntentData(Intent intent) {
        isMaster = intent.getBooleanExtra("isMaster", false);
        imageInfo = (ImageInfo) intent.getSerializableExtra("info");
        groupName = intent.getStringExtra("gName");
    }

    @Override
    protected void findView() {
        rootView = findViewById(R.id.root_view);
        headImage = (SquareImageView) findViewById(R.id.head_iv);
        firstText = (TextView) findViewById(R.id.first_tv);
        secondText = (TextView) findViewById(R.id.second_tv);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void bindData() {
        // imageInfo comes from the "info" extra and must be non-null here. With no cache URL, the
        // original URL is loaded straight into a fixed 76dp square.
        if (TextUtils.isEmpty(imageInfo.getCacheUrl())) {
            PicUrl picUrl = new PicUrl(imageInfo.getUrl());
            ImageUrlBuilder.displayImage(headImage, picUrl, picUrl.getUrl(), 0, ScreenUtil.dipToPx(76), ScreenUtil.dipToPx(76), imageLoadListener);
        } else {
            // With a cache URL, the bitmap NetworkManager returns for the sized cache key (80 by
            // 76 dp) is shown first. If there is none, the bundled icon is shown; the full image
            // is requested in either case.
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                    ImageUtils.buildImageUrl(imageInfo.getCacheUrl(), true, ScreenUtil.dipToPx(80), ScreenUtil
                            .dipToPx(76)));
            if (bitmap != null) {
                headImage.setImageBitmap(bitmap);
            } else {
                headImage.setImageResource(R.drawable.icon_army);
            }
            PicUrl picUrl = new PicUrl(imageInfo.getUrl());
            // This second request is sized to the view's current width and height rather than the
            // fixed 76dp of the other branch.
            ImageUrlBuilder.displayImage(headImage, picUrl, picUrl.getUrl(), 0, headImage.getWidth(),
                    headImage.getHeight(), imageLoadListener);
        }
        if (isMaster) {
            firstText.setText("更换头像");
        } else {
            firstText.setBackgroundResource(R.color.transparent);
            firstText.setText(groupName);
        }
        secondText.setText(R.string.save);
        cancelText.setText(R.string.cancel);
    }

    @Override
    protected void setListener() {
        // Only a master gets a listener here, so onClick's first_tv case can only fire for a
        // master.
        if (isMaster) {
            firstText.setOnClickListener(this);
        }
        secondText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_tv:
                showAvatarDialog();
                break;
            case R.id.second_tv:
                saveHeadImage();
                break;
            // Any other clicked view, which means the cancel text or the root view, closes the
            // screen.
            default:
                finish();
                break;
        }
    }

    protected void saveHeadImage() {
        SavePhotoTask task = new SavePhotoTask(this);
        AppContext.getInstance().executeTask(task);
    }

    private void showAvatarDialog() {
        showMediaMiddleDialog(new FlagResultItemClickListener(this));
    }

    /**
     * Both load paths in bindData share this listener, which is built with this activity as its
     * argument.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new ArmyHeadLoadingListener(this);
}
