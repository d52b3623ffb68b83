/*
 * A single-image publish screen for the photo wall. handleIntent may preload one picture and a
 * type; type 1 opens the local album at once to pick one image. bindData shows any preloaded
 * picture and hides the limit and link views. Publishing builds a local PhotoWall from the first
 * picked image, its decoded size and the current account, posts it as a PhotoWallItemEvent and
 * closes.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallItemEvent;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.trends.activities.BasePublishActivity;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Random;

public class PhotoWallPublishActivity extends BasePublishActivity {

    int type;

    @Override
    protected int getImageLimit() {
        return 1;
    }

    private ArrayList<PicUrl> picUrls = new ArrayList<PicUrl>();

    @Override
    protected void handleIntent(Intent intent) {//通过intent 获得图片
        PicUrl picUrl = (PicUrl) intent.getSerializableExtra("img");
        if (picUrl != null) picUrls.add(picUrl);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album opens with request code 2 only when publishHelper exists, sliding in from the
        // bottom.
        if (type == 1) {
            if (publishHelper != null) {
                startActivityForResult(SystemAlbumActivity2.createIntent(this, 1, false, true, 1), 2);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
            }
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        // A picture passed in the intent fills the grid before the user picks anything.
        if (!picUrls.isEmpty()) {
            publishHelper.addPics(picUrls);
            publishHelper.refreshGrid();
            canPublish();
        }
        limitLayout.setVisibility(View.GONE);
        linkButtonView.setVisibility(View.GONE);
    }

    @Override
    protected void publishContent(String title) {//发表内容
        AppLogger.debug("PhotoWallPublishActivity", "start publish");
        // picUrls is refilled from the helper's first getLastIndex entries, the picked images;
        // get(0) below needs at least one, the condition canPublish tests.
        picUrls.clear();
        picUrls.addAll(publishHelper.getPics().subList(0, publishHelper.getLastIndex()));
        // The options supply the outWidth and outHeight stored on the wall.
        BitmapFactory.Options options = ImageDecoder.readImageOptions(picUrls.get(0).getUrl());
        Account account = AppContext.getInstance().getAccount();
        PhotoWall wall = new PhotoWall();
        // A negative random id marks a local wall not yet saved on the server; the bounded draw
        // plus one keeps the negated value strictly below zero.
        wall.setId(-(new Random().nextInt(Integer.MAX_VALUE) + 1));
        wall.setUid(account.getUid());
        wall.setUrl(picUrls.get(0).getUrl());
        wall.getPicUrl();
        wall.setTitle(title);
        wall.setAvatar(account.getAvatar());
        wall.setNickname(account.getUserName());
        wall.setWidth(options.outWidth);
        wall.setHeight(options.outHeight);
        wall.setType(AttachImageItem.getImageType(picUrls.get(0).getUrl()));
        wall.setIsOrigin(picUrls.get(0).getIsOrigin());
        // Publishing only posts an event and closes; the photo wall that hears it shows the picture.
        EventBus.getDefault().post(new PhotoWallItemEvent(wall));
        finish();
    }

    /**
     * True only with a helper and at least one picked image.
     */
    @Override
    public boolean canPublish() {//判断条件是否满足
        return publishHelper != null && publishHelper.getLastIndex() > 0;
    }

    /**
     * When the base allows leaving but there is typed text or a picked image, a confirmation
     * dialog is shown and false returned; FinishClickListener closes the page on confirm.
     */
    @Override
    protected boolean shouldExit() {
        if (super.shouldExit() && (!TextUtils.isEmpty(contentEditText.getEditableText().toString()) || (publishHelper != null && publishHelper.getLastIndex() > 0))) {
            showCommonDialog(AppInfoUtil.getString2(R.string.ask_exist_edit), new FinishClickListener(this));
            return false;
        } else {
            return true;
        }
    }
}
