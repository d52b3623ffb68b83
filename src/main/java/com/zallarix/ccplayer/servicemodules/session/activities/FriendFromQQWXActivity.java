/*
 * Lets the user invite friends by sharing through QQ or WeChat. onCreate creates the Tencent
 * instance kept in a field and registers the WeChat API with its app id. findView looks up the
 * four share rows, and setListener then gives them one shared ShareMenuClickListener, so findView
 * has to run first. shareToQQ builds a bundle of title, summary, target URL and the account avatar
 * as its image, then posts a ShareToQzoneTask to the Tencent main handler. getShareMsg answers the
 * share dialog with the same texts, and ShareUiListener turns QQ's share outcome into toasts.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FriendFromQQWXActivity extends TitleBarActivity implements ShareDialog.ShareCallback {

    private View wxFriendView;
    private View wxCircleView;
    private View qqFriendView;
    private View qqSpaceView;
    /**
     * Created in onCreate; shareToQQ treats a null value here the same as QQ not being installed.
     */
    Tencent tencent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String weixinAppId = ThirdPartyKeys.getWeixinAppId();
        setContentView(R.layout.activity_qqwx);
        tencent = Tencent.createInstance(ThirdPartyKeys.getQqAppId(), this);
        // The IWXAPI instance is not stored; it is created only so the WeChat app id can be
        // registered on each create.
        IWXAPI api = WXAPIFactory.createWXAPI(this, weixinAppId, true);
        api.registerApp(weixinAppId);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        wxFriendView = findViewById(R.id.wx_friend_rl);
        wxCircleView = findViewById(R.id.wx_circle_rl);
        qqFriendView = findViewById(R.id.qq_friend_rl);
        qqSpaceView = findViewById(R.id.qq_space_rl);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.add_friend));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true, so the base class never sees this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // One listener instance, built with this activity, serves all four share rows.
        ShareMenuClickListener shareMenuClick = new ShareMenuClickListener(this);
        qqFriendView.setOnClickListener(shareMenuClick);
        qqSpaceView.setOnClickListener(shareMenuClick);
        wxCircleView.setOnClickListener(shareMenuClick);
        wxFriendView.setOnClickListener(shareMenuClick);
    }

    final void shareToQQ() {
        Bundle params = new Bundle();
        Account account = AppContext.getInstance().getAccount();
        // Without a Tencent instance or an installed QQ client, the user gets a toast asking to
        // install QQ and nothing is posted.
        if(null == tencent || !ThirdPartyShareActivity.isQqInstalled(this)) {
            ToastUtil.show(this,"请先安装QQ客户端再进行分享");
            return;
        }
        params.putInt("req_type", 1);
        params.putString("title", ShareMsg.getThirdShareTitle());
        params.putString("summary",ShareMsg.getThirdShareDesc());
        params.putString("targetUrl",ShareMsg.getThirdShareUrl());
        // The current account's avatar URL is the only entry in the image list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(account.getAvatar());
        AppLogger.info("","dev----分享到qq空间,封面："+account.getAvatar());
        params.putStringArrayList("imageUrl", imageUrls);
        // The share is posted to the Tencent SDK's main-thread handler rather than run inline.
        ThreadManager.getMainHandler().post(new ShareToQzoneTask(this,params));
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.add_friend_from_wx_qq_page);
    }

    @Override
    public ShareMsg getShareMsg(int platform) {
        Account account = AppContext.getInstance().getAccount();
        ShareMsg shareMsg = new ShareMsg();

        shareMsg.icon = account.getAvatar();
        shareMsg.url = ShareMsg.getThirdShareUrl();
        shareMsg.title = ShareMsg.getThirdShareTitle();
        shareMsg.content = ShareMsg.getThirdShareDesc();
        shareMsg.action = platform;
        return shareMsg;
    }

    /**
     * 分享结果回调
     * */
    static class ShareUiListener implements IUiListener {

        /**
         * Held weakly so a pending share callback does not keep the activity alive; each callback
         * checks get() and drops its toast once the context is gone.
         */
        WeakReference<Context> contextRef;
        ShareUiListener(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onComplete(Object response) {
            if (contextRef.get() != null) {
                ToastUtil.show(contextRef.get(), "分享成功");
            }
        }

        @Override
        public void onError(UiError error) {
            if (contextRef.get() != null) {
                // The SDK's error message is appended to the failure toast text.
                ToastUtil.show(contextRef.get(), "分享失败,"+ error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (contextRef.get() != null) {
                ToastUtil.show(contextRef.get(), "取消分享");
            }
        }
    }
}
