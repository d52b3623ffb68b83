/*
 * Runs one third-party or in-app share of the ShareMsg passed under the "shareMsg" extra. onCreate
 * registers with EventBus, reads the message, builds the QQ, WeChat and Weibo SDK clients, then
 * lets dispatchShare pick a channel from shareMsg.action. An in-app share opens the contact
 * picker. Its return arrives through onNewIntent with a chat type and target, shows a confirm
 * dialog, and queues a ShareTask. The ConfirmChatResult event then reports the result and closes
 * the screen. WeChat and Weibo shares first load the icon through an image-loader listener. QQ
 * results come back through handleOnActivityResult and Weibo responses through onNewIntent and
 * onResponse.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.session.events.BoolHolder;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.views.SelectLinkmanActivity;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdPartyShareActivity extends BaseActivity implements IWeiboHandler.Response {

    private Tencent tencent;
    private IWXAPI wxApi;

    private IWeiboShareAPI weiboApi;

    /**
     * Null when the launching intent lacks the extra; dispatchShare then finishes at once, and
     * showInputDialog only logs a warning.
     */
    private ShareMsg shareMsg;
    String shareText;
    EditText textEdit;
    /**
     * chatType and shareTarget are set only when the contact picker returns, and are -1 if its
     * extras are missing. packWhisper reads them to address the stored message.
     */
    private int chatType;
    private int shareTarget;
    /**
     * Built during field initialization with a reference to this activity, so the same listener
     * serves both dialog buttons.
     */
    private View.OnClickListener clickListener = new ShareClickListener(this);

    @Override
    protected void setActivityBackground() {

    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
    }

    @Override
    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so the confirm-result and BoolHolder events are caught for the whole
        // life of the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must precede dispatchShare, which reads shareMsg. initSdks must also come first, because
        // the share paths use tencent, wxApi and weiboApi.
        getIntentData(getIntent());
        initSdks(savedInstanceState);
        setListener();
        dispatchShare();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This action marks the return from the contact picker. Any other new intent goes to the
        // Weibo SDK as a possible share response, which ends in onResponse.
        if ("action_back_from_select_contacts".equals(intent.getAction())) {
            chatType = intent.getIntExtra("chat_type", -1);
            shareTarget = intent.getIntExtra("share_target", -1);
            showInputDialog();
        } else {
            //接受微博请求
            weiboApi.handleWeiboResponse(intent, this);
        }
    }

    /**
     * The cast picks the Parcelable overload of putExtra, so getIntentData can read the message
     * back with getParcelableExtra under the same key.
     */
    public static void start17(Context context, ShareMsg shareMsg) {
        Intent intent = new Intent(context, ThirdPartyShareActivity.class);
        intent.putExtra("shareMsg", (Parcelable) shareMsg);
        context.startActivity(intent);
    }


    @Override
    protected void getIntentData(Intent intent) {
        this.shareMsg = intent.getParcelableExtra("shareMsg");
    }


    protected void initSdks(Bundle savedInstanceState) {
        String weixinAppId = ThirdPartyKeys.getWeixinAppId();

        tencent = Tencent.createInstance(ThirdPartyKeys.getQqAppId(), this);
        wxApi = WXAPIFactory.createWXAPI(this, weixinAppId, true);
        wxApi.registerApp(weixinAppId);

        //创建微博分享对象
        weiboApi = WeiboShareSDK.createWeiboAPI(this, ThirdPartyKeys.getWeiboAppId());
        weiboApi.registerApp();


        // When the activity is recreated from saved state, the Weibo response carried by the
        // launching intent is processed here.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }

    }

    /**
     * Channel codes: 0 is in-app via the contact picker, 1 is WeChat with a non-zero target
     * (timeline), 2 is WeChat with target 0 (session), 3 is QQ, 4 is the WeChat image share. Any
     * other value starts nothing and leaves the screen open until touched.
     */
    protected void dispatchShare() {
        if (shareMsg == null) {
            finish();
            return;
        }
        switch (shareMsg.action) {
            case 0:
                Intent intent = SelectLinkmanActivity.createIntent(ThirdPartyShareActivity.this, 0);

                startActivity(intent);
                break;
            case 1:
                shareToWeChat(1);
                break;
            case 2:
                shareToWeChat(0);
                break;
            case 3:
                shareToQQFriends();
                break;
            case 4:
                shareImageToWeChat();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press on the activity's own area closes it. The activity's own views don't cover the
        // screen, so this acts as tap-outside-to-dismiss.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }


    private void showInputDialog() {
        if (shareMsg == null) {
            AppLogger.warn("分享", "未知原因导致 shareMsg = null");
            return;
        }

        View view = View.inflate(this, R.layout.dialog_rectangle_share_input_tips, null);

        ScaleImageView gameHeadIv = (ScaleImageView) view.findViewById(R.id.game_head_iv);
        TextView tipsTv = (TextView) view.findViewById(R.id.tips_tv);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView gameContextTv = (TextView) view.findViewById(R.id.game_content_tv);
        textEdit = (EditText) view.findViewById(R.id.text_edit);

        TextView leftButton = (TextView) view.findViewById(R.id.left_btn);
        TextView rightButton = (TextView) view.findViewById(R.id.right_btn);

        // Type 1 and type 2 get their own tip strings; every other type gets the plain share text.
        if (shareMsg.type == 1) {
            tipsTv.setText(R.string.share_strategy);
        } else if (shareMsg.type == 2) {
            tipsTv.setText(R.string.share_tiezi);
        } else {
            tipsTv.setText(R.string.share);
        }

        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.share);


        //设置头像
        PicUrl iconUrl = new PicUrl(shareMsg.icon);
        ImageUrlBuilder.displayImage(gameHeadIv, iconUrl, iconUrl.getUrlBySize(ScreenUtil.dipToPx(52), ImageUrlBuilder.PicType.HEADER)
                , R.drawable.img_default, ScreenUtil.dipToPx(52), ScreenUtil.dipToPx(52), 9);
        titleTv.setText(shareMsg.title);
        gameContextTv.setText(EmotionManager.buildSpannableDefault(shareMsg.content, true));


        //如果content 为空白, 则显示标题
        if(TextUtils.isEmpty(shareMsg.content)){
            titleTv.setVisibility(View.GONE);
            gameContextTv.setText(EmotionManager.buildSpannableDefault(shareMsg.title, true));
            gameContextTv.setTextColor(Color.parseColor("#000000"));
            gameContextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }


        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);


        showDialog(view);


    }

    /**
     * The sent content is built from ShareMsg.createShareMsg(shareMsg), not from the argument. Any
     * exception is only logged, and only when logging is enabled; no toast appears.
     */
    protected void shareAsText(String text) {
        try {
            runShareTask(ShareMsg.createShareMsg(shareMsg), Whisper.TYPE_SHARE_MSG);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

    }

    /**
     * Hands the work to the application's task executor with this activity as the callback owner.
     */
    private void runShareTask(String content, int messageType) {
        AppContext.getInstance().executeTask(new ShareTask(this, content, messageType));
    }

    /**
     * Builds the outgoing message for the picked chat, stamps it with localTime + 1 and stores it.
     * Example: with localTime 1000 the stored time is 1001. If the insert returns -1, the id is
     * found by rightId, sessionType and 1001.
     */
    final Whisper packWhisper(String url, int messageType, long localTime) {
        Whisper whisper = Whisper.packMessage(url, chatType, shareTarget, messageType, false);
        whisper.setLocalTime(localTime + 1);
        int id = WhisperDao.insertAndGetLastId(whisper);
        id = id < 0 ? WhisperDao.findIdBySessionAndTime(whisper.getRightId(), whisper.getSessionType(), whisper.getLocalTime()) : id;
        whisper.setId(id);

        // Reads the stored row back only to log its id and local time in debug builds.
        if (AppLogger.isDebugEnabled()) {
            Whisper w = WhisperDao.getById(whisper.getId());
            if (w != null) {
                AppLogger.debug("HomeActivity", "id = " + whisper.getId() + " ltime = " + w.getLocalTime());
            }
        }

        return whisper;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmChatProtocol.ConfirmChatResult result) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "ThirdPartyShareActivity 消息发送结果确认 " + result.toString());
        }

        // 0 means the server accepted the message; any other value is reported as a failure. Both
        // cases close the progress dialog and the screen.
        if (result.result == 0) {
            ToastUtil.show("分享成功");
        } else {
            ToastUtil.show("分享失败");
        }

        hideProcessingDialog();

        finish();
    }

    // 收到标志为真的事件时关闭分享页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoolHolder holder) {
        // A null event is ignored. A false flag also leaves the screen open.
        if (holder == null) {
            return;
        }
        if (holder.isFlag()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Only null is replaced by the fixed fallback link; an empty string passes through unchanged.
     */
    private String urlOrDefault(String url) {
        return url == null ? "https://share.example" : url;
    }

    /**
     * 判断 用户是否安装QQ客户端
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // A missing package throws NameNotFoundException, which becomes false. The flag also
            // lets the lookup match a package uninstalled with its data kept.
            pm.getApplicationInfo("com.tencent.mobileqq",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", e);
            }
            installed = false;
        }
        return installed;
    }

    private void shareToQQFriends() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("testShare", "shareToQFriends=" + ShareMsg.createShareMsg(shareMsg));
        }
        // Without QQ the user is told to install it and the screen closes. With QQ, a missing icon
        // goes to DefaultIconShareTask, and an existing icon URL is sent directly as "imageUrl".
        if (isQqInstalled(this)) {

            if (TextUtils.isEmpty(shareMsg.icon)) {
                AppContext.getInstance().executeTask(new DefaultIconShareTask(this));
            } else {
                shareToQQ("imageUrl", shareMsg.icon);
            }


        } else {
            ToastUtil.show(this, "请先安装QQ客户端再进行分享");
            finish();
        }


    }

    /**
     * imgKey lets the caller choose the bundle key for the image, so the same method can send
     * either a remote URL or another image value. The link uses urlOrDefault, so a null URL still
     * yields a target. QqShareCallback receives the outcome.
     */
    void shareToQQ(String imgKey, String imgValue) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareMsg.title);
        bundle.putString("summary", shareMsg.content);
        bundle.putString("targetUrl", urlOrDefault(shareMsg.url));
        bundle.putString(imgKey, imgValue);
        bundle.putString("appName", AppInfoUtil.getString2(R.string.app_name));
        tencent.shareToQQ(this, bundle, new QqShareCallback(this));
    }

    /**
     * Shows the toast and records the share for analytics, but leaves the screen open; callers
     * such as onResponse finish it afterwards.
     */
    final void onShareSuccess() {
        ToastUtil.show(this, "分享成功");

        AnalyticsTask.analyticsShareTask(shareMsg);
    }


    /**
     * The parameter hides the shareTarget field: 0 means a WeChat session, any other value means
     * the timeline. The progress dialog shown here is cleared in onStop when WeChat comes to the
     * front.
     */
    private void shareToWeChat(int shareTarget) {


        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("testShare", "shareToWX= " + ShareMsg.createShareMsg(shareMsg));
        }

        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(this, "请先安装微信客户端再进行分享");
            finish();
        } else {
            showProcessingDialog("正在启动微信，请稍候...");

            PicUrl shareIconUrl = new PicUrl(shareMsg.icon);
            // Requests a 128dp icon. The listener gets type 0 (the link share) together with the
            // target.
            String url = shareIconUrl.getUrlBySize(ScreenUtil.dipToPx(128), ImageUrlBuilder.PicType.GONGLIE);
            ImageUrlBuilder.displayImage(new ImageSize(ScreenUtil.dipToPx(128), ScreenUtil.dipToPx(128))
                    , shareIconUrl, url, R.drawable.img_default, ScreenUtil.dipToPx(128), ScreenUtil.dipToPx(128)
                    , createImageListener(shareTarget, 0));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress dialog whenever the screen leaves the foreground, for example while
        // WeChat is open, so it is never left showing on return.
        hideProcessingDialog();
    }


    /**
     * With no loaded image, the app icon is used instead, then scaled to a 150x150 thumbnail. The
     * current time in milliseconds serves as the request's transaction id.
     */
    void sendToWeChat(Bitmap loadedImage, int shareTarget) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("testShare", "onLoadingComplete= " + ShareMsg.createShareMsg(shareMsg));
        }
        try {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = urlOrDefault(shareMsg.url);
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = shareMsg.title;
            msg.description = shareMsg.content;

            if (loadedImage == null) {
                loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }

            Bitmap thumb = Bitmap.createScaledBitmap(loadedImage, 150, 150, true);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Target 0 maps to WXSceneSession; any other value maps to WXSceneTimeline.
            req.scene = shareTarget == 0 ?
                    SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        // Runs whether or not the send threw: the message is cached through AppCache and the
        // screen closes without waiting for WeChat.
        AppCache.saveWxShareMsg(shareMsg);
        finish();
    }


    /**
     * Loads the same 128dp icon as the link share, but passes type 1 with target 0 to the
     * listener.
     */
    private void shareImageToWeChat() {
        PicUrl shareIconUrl = new PicUrl(shareMsg.icon);
        String url = shareIconUrl.getUrlBySize(ScreenUtil.dipToPx(128), ImageUrlBuilder.PicType.GONGLIE);
        ImageUrlBuilder.displayImage(new ImageSize(ScreenUtil.dipToPx(128), ScreenUtil.dipToPx(128))
                , shareIconUrl, url, R.drawable.img_default, ScreenUtil.dipToPx(128), ScreenUtil.dipToPx(128)
                , createImageListener(0, 1));
    }

    /**
     * 分享到新浪微博
     */
    void shareToWeibo(Bitmap image) {

        // The installed client's reported API level chooses the request form. At 10351 or above,
        // text and image go together in one multi-message request; below it, the single-message
        // request is used. A missing client gives a toast and closes the screen.
        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportApi = weiboApi.getWeiboAppSupportAPI();
            if (supportApi >= 10351) {
                sendMultiWeibo(image);
            } else {
                sendSingleWeibo(image);
            }

        } else {
            ToastUtil.show(this, "请先安装新浪微博客户端再进行分享");
            finish();
        }
    }


    /**
     * <p>
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiWeibo(Bitmap image) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = createTextObject();
        ImageObject imageObject = createImageObject(image);
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;


        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(this, request);
    }

    /**
     * 以单条消息发送到微博（用于旧版微博客户端）。
     */
    private void sendSingleWeibo(Bitmap image) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        TextObject textObject = createTextObject();
        weiboMessage.mediaObject = textObject;

        ImageObject imageObject = createImageObject(image);
        weiboMessage.mediaObject = imageObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(this, request);
    }


    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        // Title and link are joined with no separator. Example: title "Guide" with a null URL
        // gives "Guide" followed directly by the fallback link.
        textObject.text = this.shareMsg.title + urlOrDefault(shareMsg.url);
        return textObject;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // 0 counts as success (toast plus analytics), 1 as cancel and 2 as failure, and each
        // closes the screen. Other codes leave it open.
        switch (baseResponse.errCode) {
            case 0:
                onShareSuccess();
                finish();
                break;
            case 1:
                ToastUtil.show(this, "分享取消");
                finish();
                break;
            case 2:
                ToastUtil.show(this, "分享失败");
                finish();
                break;
            default:
                break;
        }
    }

    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener createImageListener(final int shareTarget, final int type) {
        // The constructor takes type before shareTarget, the reverse of this method's parameter
        // order.
        return new ImageLoadListener(this, type,shareTarget);
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result closes the screen. The request-code check below still runs after
        // this.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
        // Only an OK result for request code 10104 is handed to the Tencent SDK, which reports
        // through qqListener.
        if (requestCode == 10104 && resultCode == RESULT_OK) {
            Tencent.handleResultData(intent, qqListener);
        }
    }


    /**
     * Built during field initialization; it receives the QQ results forwarded from
     * handleOnActivityResult.
     */
    IUiListener qqListener = new QqUiListener(this);


}
