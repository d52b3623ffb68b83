/*
 * Viewer for chat images whose dialog offers saving an image or forwarding it to a contact.
 * Forwarding stores the image id and opens the contact picker. The picker's answer arrives through
 * onNewIntent with action "action_back_from_select_contacts". A LoadWhisperTask, run through
 * AppContext, then reads that id from WhisperDao and stamps it with the chosen chat type and
 * target. handleMessage receives the result under code 0 and opens the send confirmation.
 * logPageView is repurposed to drive the page indicator.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.chat.WhisperSender;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.views.SelectLinkmanActivity;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

/**
 * 浏览聊天大图
 */
public class BrowserSessionLargeImagesActivity extends ShowImageWindowActivity implements BaseActivity.HandlerProvider {

    private int screenWidth;
    private int screenHeight;
    /**
     * Image id chosen for forwarding, -1 until onImageClick sets it. onNewIntent passes it to
     * LoadWhisperTask as the whisper id.
     */
    private int pendingTargetId = -1;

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
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void loadImage(OnImageInfo imageInfo) {
        if (imageInfo == null) {
            smoothImageView.setImageResource(R.drawable.lose_img);
        } else {
            String key = ImageUtils.keepUrl(imageInfo.getOriginalImageUrl(), 1);
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                    ImageUtils.buildImageUrl(key, true, screenWidth, screenHeight));
            if (bitmap == null || bitmap.isRecycled()) {
                // 加载缓存图片
                if (imageInfo.getCacheUrlKey() != null) {
                    bitmap = NetworkManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                smoothImageView.setImageBitmap(bitmap);
            } else {
                smoothImageView.setImageResource(R.drawable.lose_img);
            }
        }
    }

    @Override
    protected String[] buildDialogItems(OnImageInfo imageInfo) {
        // The same fixed array is used for every image, unlike the general viewer's per-image
        // choice.
        return getStringArray(R.array.items_browser_session_larger_images);
    }

    @Override
    protected void onImageClick(OnImageInfo imageInfo, AdapterView<?> adapter, View view, int position, long id) {
        String[] items = getStringArray(R.array.items_browser_session_larger_images);
        String text = ((TextView) view).getText().toString();
        if (text.equals(items[0])) {
            downloadImage(imageInfo);
        } else if (text.equals(items[1])) {
            // The id is stored before the picker starts because onNewIntent reads it once the
            // picker comes back.
            pendingTargetId = imageInfo.getId();
            startSelectLinkman();
        }
    }

    @Override
    protected void logPageView() {
        // Instead of logging a page view, this updates the indicator with 1, the current position
        // and the total image count.
        windowView.showIndicator(1, position, imageInfos.size());
    }

    private void startSelectLinkman() {
        // The picker is started with startActivity, not for a result. Its answer comes back only
        // as a new intent to this activity, handled in onNewIntent.
        Intent intent = SelectLinkmanActivity.createIntent(this, 2);
        startActivity(intent);
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity and message code are
     * passed to the GetDataRunnable constructor.
     */
    private static class LoadWhisperTask extends BaseActivity.GetDataRunnable {

        private int whisperId;
        private int sessionType;
        private int rightId;

        @Override
        protected Object loadData() {
            return loadWhisper();
        }

        LoadWhisperTask(int what, BrowserSessionLargeImagesActivity activity, int whisperId, int sessionType, int rightId) {
            super(what, activity);
            this.whisperId = whisperId;
            this.sessionType = sessionType;
            this.rightId = rightId;
        }

        /**
         * Returns null when WhisperDao has no whisper with that id. Otherwise the session type and
         * right id are overwritten with the picker's choice.
         */
        protected Whisper loadWhisper() {
            Whisper whisper = WhisperDao.getById(whisperId);
            if (whisper != null) {
                whisper.setSessionType(sessionType);
                whisper.setRightId(rightId);
            }
            return whisper;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("action_back_from_select_contacts".equals(intent.getAction())) {
            int type = intent.getIntExtra("chat_type", -1);
            int targetId = intent.getIntExtra("share_target", -1);
            // Both extras must be positive; e.g. chat_type 2 with share_target 1234 loads the
            // whisper. Missing extras default to -1 and show the failure toast.
            if (type > 0 && targetId > 0) {
                AppContext.getInstance().executeTask(new LoadWhisperTask(0, this,
                        pendingTargetId, type, targetId));
            } else {
                ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_select_failure));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 0 matches the value LoadWhisperTask is built with in onNewIntent. A null whisper,
        // meaning none was found, shows nothing.
        if (msg.what == 0) {
            Whisper whisper = (Whisper) msg.obj;
            if (whisper != null) {
                WhisperSender.showSendConfirm(this, whisper, whisper.getSessionType(), whisper.getRightId());
            }
        }
    }
}
