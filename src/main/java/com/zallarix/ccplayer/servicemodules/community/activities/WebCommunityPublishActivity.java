/*
 * Lets a user write a new post (type 0) or a reply (type 1) in a bundled HTML editor shown in a
 * WebView, then sends or saves it. The page calls back through EditorReceiveControl, registered as
 * "control", and through URLs that handleEditMessage decodes; those callbacks only post Messages,
 * and handleMessage does the work on the handler's thread. The page returns its content through a
 * single setResult callback, so mGetJSResultType must be set before each script that asks for it;
 * that value routes the reply to posting, leaving, scanning, adding photos or adding a vote.
 * Picked media are copied to a publish directory, kept as PicUrl entries in photoPicUrlList and
 * inserted into the page. A post goes through a tag or community picker, unless isYxCircle, before
 * generatePost builds the Recommend; a reply goes to SendDispatcher, and any video is compressed
 * first, with progress reported by EventBus events.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnableHelper;
import com.zallarix.ccplayer.servicemodules.community.WebCommunityRunnables;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBAddComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompressVideo;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostSend;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;
import com.zallarix.ccplayer.servicemodules.community.models.HtmlResult;
import com.zallarix.ccplayer.servicemodules.community.models.PostLabel;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.widget.InputBarView;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.ccplayer.servicemodules.html5.Html5Message;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.file.StorageUtil;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.lib.localalbum.SystemAlbumSelectedActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageSizeUtil;
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.dialog.ListDialog;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖 and 回复
 */
public class WebCommunityPublishActivity extends CommunityBaseWebViewActivity implements View.OnLayoutChangeListener {
    /**
     * Request codes for screens started from here and matched in handleOnActivityResult;
     * REQUEST_CODE_TO_SELECT_COMMUNITY and REQUEST_CODE_TO_ADD_TAG share one branch there, because
     * both screens return a game and a label list.
     */
    public static final int REQUEST_CODE_TO_SYSTEM_ALBUM = 2;
    public static final int REQUEST_CODE_TO_POST_BAR_MIPCA = 3;
    public static final int REQUEST_CODE_TO_EDIT_VOTE = 4;
    public static final int REQUEST_CODE_TO_ADD_TAG = 5;
    public static final int REQUEST_CODE_TO_EDIT_VIDEO = 6;
    public static final int REQUEST_CODE_TO_SELECT_COMMUNITY = 7;

    /**
     * The three addresses differ only in the fragment after #. initWebView picks INPUT_HTML_VOTE
     * for a new post opened with isVote, INPUT_HTML for any other new post, and INPUT_HTML_REPLY
     * whenever type is not 0.
     */
    private static final String INPUT_HTML = "file:///android_asset/h5/input.html";
    private static final String INPUT_HTML_REPLY = "file:///android_asset/h5/input.html#reply";
    private static final String INPUT_HTML_VOTE = "file:///android_asset/h5/input.html#vote";

    // 发帖最大限制长度
    public static final int TEXT_LIMIT_NUM_ADD_POST = 10000;
    // 回复最大限制长度
    public static final int TEXT_LIMIT_NUM_ADD_REPLY = 1000;


    /**
     * 区别 发帖 or 评论
     */
    int type;
    /**
     * What codes for Messages posted to the activity handler and dispatched in handleMessage; they
     * move work from the JavaScript interface thread and from background loaders onto the
     * handler's thread.
     */
    public static final int S_MESSAGE_SHOW_FONT_STYLE_DIALOG = 1;
    public static final int S_MESSAGE_CREATE_POST = 2;
    public static final int S_MESSAGE_SAO_YI_SAO = 3;
    public static final int S_MESSAGE_BACK_PRESS = 4;
    public static final int S_MESSAGE_INSERT_MEDIA = 5;
    public static final int S_MESSAGE_SHOW_MESSAGE = 6;
    public static final int S_MESSAGE_TO_ADD_PHOTO = 7;
    public static final int S_MESSAGE_TO_ADD_VOTE = 8;

    /**
     * Values for mGetJSResultType. Each one is stored just before the script that makes the page
     * call control.setResult, so setResult knows which action asked for the content.
     */
    public static final int S_GET_JS_RESULT_BY_ADD_POST = 0;
    public static final int S_GET_JS_RESULT_BY_BACK_PRESS = 1;
    public static final int S_GET_JS_RESULT_BY_SAO_YI_SAO = 2;
    public static final int S_GET_JS_RESULT_BY_ADD_PHOTO = 3;
    public static final int S_GET_JS_RESULT_BY_ADD_VOTE = 4;

    /**
     * Only one request is tracked: the answer is routed by whatever value this holds at the moment
     * setResult runs.
     */
    int mGetJSResultType;//为了记录js返回时什么操作来的

    /**
     * Community id of the post target. It is read from the game extra and changed by updateGame,
     * it keys new-post drafts, and it must be above 0 before sendPostWithTagAndGame will send.
     */
    int gId;
    String gName;
    /**
     * Reply target id; it keys reply drafts and TcDraftTable status, and generateComment sets it
     * as the comment's id.
     */
    int tId;
    /**
     * Send id of a post opened again for editing, taken from the sendPost extra. When it is above
     * 0, webOnPageFinished reads its draft and generatePost reuses it instead of calling
     * generateSId.
     */
    int mSId;

    /**
     * Latest character count from the page's count? messages. createPost checks it against
     * TEXT_LIMIT_NUM_ADD_POST or TEXT_LIMIT_NUM_ADD_REPLY, since the content JSON carries no
     * count.
     */
    private int mFontCount;
    /**
     * gId as first read from the intent. If a picker changes the community, sendPostWithTagAndGame
     * opens that community's screen instead of posting EBPostSend, unless mIsFromHome.
     */
    private int mOriginalGid;

    /**
     * 图片/视频列表
     */
    private List<PicUrl> photoPicUrlList = new ArrayList<>();
    /**
     * 标签列表
     */
    private ArrayList<PostLabel> mPostLabelList = new ArrayList();

    /**
     * Bottom tool bar holding the emotion keyboard. Its parts are shown or hidden as page focus,
     * dialogs and the soft keyboard change.
     */
    InputBarView mInputBarView;
    private View mRootView;//用来判断键盘的收起与弹出

    /**
     * 点击了addVote
     */
    private boolean mIsVote = false;
    /**
     * Vote last read from the page's content or returned by EditVoteActivity; it is handed back to
     * EditVoteActivity when the user edits the vote.
     */
    Vote mVote;

    /**
     * When true, createPost skips the tag and community pickers and sends at once, and
     * generatePost sets zone type 2 instead of 1.
     */
    private boolean isYxCircle = false;
    /**
     * When true, sendPostWithTagAndGame posts EBPostSend even if the community was changed.
     */
    private boolean mIsFromHome = false;

    /**
     * Views of the fan/reprint dialog; showFanReprintDialog looks them up once, when it first
     * builds the dialog.
     */
    TextView mFanOnlySeeTv;
    ImageView mBanReprintSelectIv;
    /**
     * Views of the font style dialog; showFontStyleDialog looks them up the first time it builds
     * the dialog and reuses them afterwards.
     */
    private View fontStyleMenuView;
    private ImageView boldIv;
    private ImageView italicIv;
    private ImageView h1_iv;
    private ImageView h2_iv;
    private ImageView h3_iv;
    private ImageView list_iv;
    private View mFanOnlySeeView;
    private View mBanReprintView;
    /**
     * Flags shown in the fan/reprint dialog. getFanOnlySee refreshes mFanOnlySee from the page
     * before each show, while mBanRePrint only lives in this screen; generatePost takes both flags
     * from the page's result, not from these fields.
     */
    boolean mBanRePrint = false;
    boolean mFanOnlySee = false;
    /**
     * Set when the page opened on the draft keyed by gId, so that a successful post removes that
     * draft and its cached HtmlResult.
     */
    private boolean mEditCommunityDraft = false;
    /**
     * Post passed in for editing again. When it is set, generatePost fills in and returns this
     * same object instead of a new Recommend.
     */
    Recommend mSendPost;
    /**
     * Post content parsed in createPost and kept while the tag or community picker is open.
     * sendPostWithTagAndGame does nothing while it is null.
     */
    private HtmlResult mHtmlResult;
    /**
     * boolean类型
     * 是否点击了发布按钮
     */
    private boolean mIsPublish = false;
    /**
     * 底部弹出框数据
     */
    private List<ListDialog.BottomDialogItem> mBottomData;

    /**
     * Target community of the post; updateGame replaces it when a picker returns a game.
     */
    private BaseGame mGame;

    /**
     * 扩展数据,用于编辑视频
     */
    private Bundle mExtBundle;

    /**
     * Both dialogs are built the first time they are shown and then reused, so their listeners and
     * layout are set again on every show.
     */
    private Dialog fontStyleDialog = null;
    Dialog mFanReprintDialog = null;
    private View mFanReprintRootView;

    /**
     * 产生SId，防止重复
     */
    public static int generateSId() {
        // Hashes a fresh request nonce and drops the sign; whether two ids differ depends on the
        // nonces differing.
        return Math.abs(ApiUrls.createRequestNonce().hashCode());
    }

    protected class EditorReceiveControl {

        /** The screen that the editor's calls act on, for the tasks that they hand on. */
        final WebCommunityPublishActivity activity = WebCommunityPublishActivity.this;

        /**
         * Called by the script that the font style button runs. The style string is parsed into a
         * FontStyle here, and that same object travels in obj to showFontStyleDialog, whose
         * toggles change it.
         */
        @JavascriptInterface
        public void setCurrentStyle(String msg) {
            FontStyle fontStyle = new FontStyle(msg);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HTML5", "EditorReceiveControl setCurrentStyle=" + msg);
            }
            Message msg1 = Message.obtain();
            msg1.what = S_MESSAGE_SHOW_FONT_STYLE_DIALOG;
            msg1.obj = fontStyle;
            getHandler().sendMessage(msg1);
        }

        /**
         * The one way content comes back from the page. The string is parsed as HtmlResult JSON
         * later, and mGetJSResultType picks the what code, so every caller must set that field
         * before running control.setResult.
         */
        @JavascriptInterface
        public void setResult(String msg) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HTML5", "EditorReceiveControl setResult=" + msg);
            }
            Message msg1 = Message.obtain();
            // If mGetJSResultType holds none of the five values, what stays at 0, and none of this
            // class's branches in handleMessage act on it.
            if (mGetJSResultType == S_GET_JS_RESULT_BY_ADD_POST) {
                msg1.what = S_MESSAGE_CREATE_POST;
            } else if (mGetJSResultType == S_GET_JS_RESULT_BY_SAO_YI_SAO) {
                msg1.what = S_MESSAGE_SAO_YI_SAO;
            } else if (mGetJSResultType == S_GET_JS_RESULT_BY_BACK_PRESS) {
                msg1.what = S_MESSAGE_BACK_PRESS;
            } else if (mGetJSResultType == S_GET_JS_RESULT_BY_ADD_PHOTO) {
                msg1.what = S_MESSAGE_TO_ADD_PHOTO;
            } else if (mGetJSResultType == S_GET_JS_RESULT_BY_ADD_VOTE) {
                msg1.what = S_MESSAGE_TO_ADD_VOTE;
            }
            msg1.obj = msg;
            getHandler().sendMessage(msg1);
        }

        /**
         * 获取粘贴板数据，并去掉图片元素
         */
        @JavascriptInterface
        public String getPasteContent() {
            // Returns only the text of the first clip item, with null text turned into an empty
            // string; any content of the clip that is not text is not returned.
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence content = item.getText();
            if (content == null) {
                content = "";
            }
            return content.toString();
        }

        /**
         * The page reports whether its only-fans tag is present. The value is stored and the
         * dialog shown on the UI thread through TaskManager.runUIDelayed, because this call
         * arrives off the main thread.
         */
        @JavascriptInterface
        public void getFanOnlySee(final boolean fanOnlySee) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HTML5", "EditorReceiveControl fanOnlySee=" + fanOnlySee);
            }
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    mFanOnlySee = fanOnlySee;
                    showFanReprintDialog();
                }
            });
        }
    }

    /**
     * 发帖
     */
    public static void startToMe(Context context, BaseGame game, Recommend sendPost,
                                 int type, boolean isVote, int tId, int activityResultType, int requestCode
            , boolean isYxCircle, boolean isFromHome) {
        // Builds the intent for a post or reply; getIntentData and bindData read type as 0 for a
        // post and 1 for a reply. With activityResultType 1 the context is cast to Activity and
        // the screen is started for a result; any other value starts it normally.
        Intent intent = new Intent(context, WebCommunityPublishActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("sendPost", sendPost);
        intent.putExtra("type", type);
        intent.putExtra("isVote", isVote);
        intent.putExtra("tId", tId);
        intent.putExtra("isYxCircle", isYxCircle);
        intent.putExtra("isFromHome", isFromHome);
        if (activityResultType == 1) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 从相册选择图片进入
     */
    public static void startToMe(Context context, BaseGame game, ArrayList<AttachImageItem> selectedImages, boolean isYxCircle) {
        // Opens from an album pick without an extension bundle; the images are loaded once the
        // page has finished loading.
        startToMe(context, game, selectedImages, isYxCircle, null);
    }

    /**
     * Always opens as a new post (type 0). The selectedImages extra is read again in
     * webOnPageFinished, and a non-null extBundle turns on the edit item for videos in
     * showDelImageVideoBottomDialog.
     */
    public static void startToMe(Context context, BaseGame game, ArrayList<AttachImageItem> selectedImages, boolean isYxCircle, Bundle extBundle) {
        Intent intent = new Intent(context, WebCommunityPublishActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("type", 0);
        intent.putExtra("selectedImages", selectedImages);
        intent.putExtra("isYxCircle", isYxCircle);
        intent.putExtra("ext", extBundle);
        context.startActivity(intent);
    }

    /**
     * Opens a new post on the last game used for posting, with one ready media item. No type extra
     * is set, so getIntentData reads the default 0.
     */
    public static void startToMe(Context context, PicUrl createdStory) {
        Intent intent = new Intent(context, WebCommunityPublishActivity.class);
        intent.putExtra("game", GlobalGame.getInstance().getLastPostGame());
        intent.putExtra("createdStory", createdStory);
        context.startActivity(intent);
    }

    /**
     * Media item from the createdStory extra; webOnPageFinished inserts it only when no album
     * picks were passed.
     */
    private PicUrl mCreatedStory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that type, mIsVote and the ids are already set
        // if the base class calls the overridden hooks, such as bindData and initWebView, from
        // inside it.
        getIntentData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tieba_publish);
    }

    protected void getIntentData() {
        Intent intent = getIntent();
        mGame = (BaseGame) intent.getSerializableExtra("game");
        // Without a game extra, gId and mOriginalGid stay 0 and gName stays null, so
        // sendPostWithTagAndGame refuses to post until a picker supplies a community.
        if (mGame != null) {
            gId = mGame.getGId();
            mOriginalGid = gId;
            gName = mGame.getGName();
        }
        tId = intent.getIntExtra("tId", 0);

        mSendPost = (Recommend) intent.getSerializableExtra("sendPost");
        if (mSendPost != null) {
            // A post opened again for editing carries its own send id, and that id decides which
            // draft webOnPageFinished reads.
            mSId = mSendPost.getSId();
        }
        type = intent.getIntExtra("type", 0);
        mIsVote = intent.getBooleanExtra("isVote", false);
        isYxCircle = intent.getBooleanExtra("isYxCircle",false);
        mIsFromHome = intent.getBooleanExtra("isFromHome",false);
        mExtBundle = intent.getBundleExtra("ext"); //扩展数据，用于编辑短视频
        mCreatedStory = (PicUrl) intent.getSerializableExtra("createdStory");
    }

    @Override
    protected void findView() {
        super.findView();

        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mRootView = findViewById(R.id.rootView);
        mInputBarView = (InputBarView) findViewById(R.id.inputBarView);

        // The input bar starts fully hidden. Focus messages from the page and the keyboard
        // detection in onLayoutChange show it later.
        mInputBarView.hideAll();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // A post shows the setup button for accounts where isVPlus is true and the scan button for
        // all other accounts; a reply shows neither.
        setRightBtnText(type == 0 ? "发帖" : "回复");
        if (type == 0) {
            if (AppContext.getInstance().getAccount().isVPlus()) {
                mInputBarView.setSetupViewVisible(View.VISIBLE);
                mInputBarView.setScanViewVisible(View.GONE);
            } else {
                mInputBarView.setSetupViewVisible(View.GONE);
                mInputBarView.setScanViewVisible(View.VISIBLE);
            }
        } else {
            mInputBarView.setSetupViewVisible(View.GONE);
            mInputBarView.setScanViewVisible(View.GONE);
        }

        // Only on API level 20 (KITKAT_WATCH) or lower is the keyboard requested here, through the
        // delayed path of showSoftKeyBoard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            showSoftKeyBoard(true);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // The interface is registered before loadUrl so that it is injected into the page this
        // load brings in, and the page's script can call control from the start.
        mWebView.addJavascriptInterface(new EditorReceiveControl(), "control");
        String url;
        if (type == 0) {
            if (mIsVote) {
                url = INPUT_HTML_VOTE;
            } else {
                url = INPUT_HTML;
            }
        } else {
            url = INPUT_HTML_REPLY;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // Looks for a video in the current media list. Sending video on a mobile network first
        // needs the user's confirmation; cancelling leaves the button enabled and sends nothing.
        boolean hasVideo = false;
        for (PicUrl file : photoPicUrlList) {
            if (file.isVideo()) {
                hasVideo = true;
                break;
            }
        }
        if(hasVideo && NetworkUtils.isMobileNetwork()){
            showCommonDialog(null, AppInfoUtil.getString2(R.string.send_video_post_mobile_network),
                    AppInfoUtil.getString2(R.string.continue_do), new OnDialogListener() {
                        @Override
                        public void onDialogButtonClick() {
                            // The button stays disabled until createPost, a picker return or a
                            // send callback enables it again, so further taps cannot request the
                            // content twice.
                            mTitleBar.getRightTv().setEnabled(false);
                            mGetJSResultType = S_GET_JS_RESULT_BY_ADD_POST;
                            // Makes the page hand its content to control.setResult, which routes
                            // it to createPost through S_MESSAGE_CREATE_POST.
                            exeJavaScript("javascript:control.setResult(m.result)");
                        }
                    }, AppInfoUtil.getString2(R.string.cancel), new OnDialogListener() {
                        @Override
                        public void onDialogButtonClick() {
                        }
                    });
        }else{
            mTitleBar.getRightTv().setEnabled(false);
            mGetJSResultType = S_GET_JS_RESULT_BY_ADD_POST;
            exeJavaScript("javascript:control.setResult(m.result)");
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        // Registered here and unregistered in onDestroy; the EBCompressVideo events that drive
        // sending a reply with video arrive through it.
        EventBus.getDefault().register(this);
        mInputBarView.setItemOnClickListener(this);
        // Layout changes of the root view feed the keyboard detection in onLayoutChange.
        mRootView.addOnLayoutChangeListener(this);
        // Above API level 20, the WebView gets a touch listener that swallows the release of a
        // long press.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                boolean longPress = false;
                long downTime;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release more than 500 ms after the press marks a long press. For
                            // example, a press at 1000 ms and a release at 1600 ms give 600 > 500,
                            // so that ACTION_UP returns true and the WebView never gets it; a
                            // release at 1400 ms passes through.
                            if ((System.currentTimeMillis() - downTime) > 500) {
                                longPress = true;
                            }
                            break;
                    }
                    if (longPress) {
                        // The flag is cleared at once, so only that one release event is consumed.
                        longPress = false;
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        switch (view.getId()) {
            case R.id.photoView://照片
                // Closes the bar, then offers camera or album in a bottom sheet.
                mInputBarView.hideAll();
                showSelectImageVideoBottomDialog();
                break;

            case R.id.faceView:
                // Switches between the emotion keyboard and the soft keyboard, depending on which
                // one is showing now.
                if (mInputBarView.isEmotionKeyBoardShow()) {
                    hideFaceLayout();
                } else {
                    showFaceLayout();
                }
                break;

            case R.id.fontStyleView://格式文本
                // The bar icon switches first. The page then reports its current style through
                // setCurrentStyle, and that callback opens the dialog from handleMessage.
                toShowFontStyle();
                exeJavaScript("javascript:control.setCurrentStyle(m.currentStyle)");
                break;

            case R.id.atView://@
                toSelectContacts();
                break;

            case R.id.scanView://扫
                toSaoYiSao();
                break;

            case R.id.setupView://设置
                // The page answers through getFanOnlySee with whether its only-fans tag is
                // present, and that callback opens the fan/reprint dialog.
                exeJavaScript("javascript:control.getFanOnlySee(m.hasOnlyFansTag())");
                break;

            default:
                break;
        }
    }

    @Override
    public void webOnPageFinished(WebView view, String url) {
        super.webOnPageFinished(view, url);
        // Content is restored only after the page has loaded, because drafts and media are pushed
        // into it by script.
        setJsEmojiPath();
        // For a new post the first matching source wins: album picks, then a ready story, then the
        // draft of a post opened again (mSId), then the community draft (gId), and otherwise an
        // empty editor with focus.
        if (type == 0) {
            ArrayList<AttachImageItem> selectedImages = (ArrayList<AttachImageItem>) getIntent().getSerializableExtra("selectedImages");
            if (selectedImages != null && !selectedImages.isEmpty()) {
                final List<AttachImageItem> tmp = new ArrayList<>();
                tmp.addAll(selectedImages);
                removeValidateImage(selectedImages);
                // Images load on a background task. onLoadEnd passes the loaded items to
                // doBeforePublishImage, which copies them and posts S_MESSAGE_INSERT_MEDIA, so
                // they are inserted on the handler's thread.
                AppContext.getInstance().executeTask(new WebCommunityRunnableHelper(this, new WebCommunityRunnables.WebCommunityLoadImagesFromLocal(tmp) {
                    @Override
                    public void onLoadEnd(boolean result) {
                        List<AttachImageItem> items = getAttachImageItems();
                        doBeforePublishImage(items);
                    }
                }));
            } else if (mCreatedStory != null) {
                // The html key is the file name without its extension, the same key
                // attachImageItemConvertToPicUrl uses, so a later imgonclick? for this media can
                // find it in photoPicUrlList.
                mCreatedStory.setHtmlKey(FileUtil.getFileNameWithoutExtension(mCreatedStory.getUrl()));
                photoPicUrlList.add(mCreatedStory);
                exeJavaScript(Html5Helper.insertMedia(mCreatedStory));
                mInputBarView.showToolBarAndSoftKeyBoard();
                showSoftKeyBoard(true);
                // Cached by html key, as attachImageItemConvertToPicUrl does for picked media.
                AppCache.savePicUrl(mCreatedStory.getHtmlKey(), mCreatedStory);
            } else if (mSId > 0) {
                // The draft text is restored by script. The media list is rebuilt from the cached
                // Recommend so that delete and edit can find items by html key.
                readDraft(mSId);
                Recommend recommend = AppCache.getRecommend(mSId);
                if (recommend != null) {
                    photoPicUrlList.clear();
                    photoPicUrlList.addAll(recommend.getMediaList());
                }
            } else if (gId > 0) {
                readDraft(gId);
                exeJavaScript("javascript:m.bFocus()");
                HtmlResult htmlResult = AppCache.getHtmlDraft(gId);
                if (htmlResult != null) {
                    photoPicUrlList.clear();
                    photoPicUrlList.addAll(htmlResult.picUrls);
                }
                // Marks that the gId draft was opened, so sendPostWithTagAndGame deletes it after
                // posting.
                mEditCommunityDraft = true;
            } else {
                exeJavaScript("javascript:m.bFocus()");
            }
        } else if (type == 1) {
            // A reply draft is read only when TcDraftTable gives status 1 for tId; createPost
            // stores that status when a reply is sent. Cached media are restored in either case,
            // if any exist.
            if (TcDraftTable.getStatus(tId) == 1) {
                readDraft(tId);
                exeJavaScript("javascript:m.focus()");
            }
            exeJavaScript("javascript:m.bFocus()");
            HtmlResult htmlResult = AppCache.getHtmlDraft(tId);
            if (htmlResult != null) {
                photoPicUrlList.clear();
                photoPicUrlList.addAll(htmlResult.picUrls);
            }
        }

    }

    @Override
    public boolean webShouldOverrideUrlLoading(WebView view, String url) {
        // Returns true only for URLs that Html5Message.parse turns into an editor message;
        // handleEditMessage acts on those.
        return handleEditMessage(url);
    }

    protected void showFaceLayout() {
        // Resets every bar item and hides the keyboard, then shows the emotion panel 300 ms later
        // so that it appears after the keyboard has gone.
        mInputBarView.changeItemUI(false, false, false, false, false);
        ActivityUtil.hideKeyboard(this);
        TaskManager.runUIDelayed(new Runnable() {
            @Override
            public void run() {
                mInputBarView.setEmotionKeyBoardViewVisible(View.VISIBLE);
            }
        }, 300);
    }

    protected void hideFaceLayout() {
        // showSoftKeyBoard(false) takes its branch without delay, which calls
        // ActivityUtil.hideKeyboard for the input bar.
        mInputBarView.setEmotionKeyBoardViewVisible(View.GONE);
        mInputBarView.showToolBarAndSoftKeyBoard();
        showSoftKeyBoard(false);
    }

    public void toShowFontStyle() {
        // Only swaps the bar icon to its active form; hideFontStyle restores it when the font
        // dialog is dismissed.
        mInputBarView.setFontStyleIvDrawable(R.drawable.icon_aa_);
    }

    public void hideFontStyle() {
        mInputBarView.setFontStyleIvDrawable(R.drawable.icon_aa);
    }

    private void toAddPhoto() {
        // The page's content is requested first, so that handleMessage can pass the media already
        // in the post to the album picker.
        mGetJSResultType = S_GET_JS_RESULT_BY_ADD_PHOTO;
        exeJavaScript("javascript:control.setResult(m.result)");
    }

    private void toSelectContacts() {
        mInputBarView.hideAll();
        ActivityUtil.hideKeyboard(this);
        // Passes -3, REQUEST_CODE_TO_SELECT_COMMUNITY, type, tId and 10003; handleOnActivityResult
        // reads selectContacts in its 10003 branch and inserts them.
        TiebaSelectContactsActivity.startToMeForResult(this, -3, REQUEST_CODE_TO_SELECT_COMMUNITY, type, tId, 10003);
    }

    private void toSaoYiSao() {
        mInputBarView.hideAll();
        ActivityUtil.hideKeyboard(this);
        // The page's content is fetched first and reaches toTiebaMipcaActivity as JSON through
        // S_MESSAGE_SAO_YI_SAO.
        mGetJSResultType = S_GET_JS_RESULT_BY_SAO_YI_SAO;
        exeJavaScript("javascript:control.setResult(m.result)");
    }

    private void toTiebaMipcaActivity(String json) {
        // Parsed before the permission check so that the content can be saved as a draft if
        // permission is refused.
        final HtmlResult htmlResult = new HtmlResult(json);
        PostBarControlUtil.checkPermission(getContext(), new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The raw JSON goes on to TiebaMipcaActivity. Whatever that screen returns, the
                // REQUEST_CODE_TO_POST_BAR_MIPCA branch only restores the bar and the keyboard.
                TiebaMipcaActivity.startToMeForResult(WebCommunityPublishActivity.this, 2, json, REQUEST_CODE_TO_POST_BAR_MIPCA);
            }

            @Override
            public void onError(String permission, Throwable error) {

            }

            @Override
            public void onPermissionDenied(String permission, boolean forever) {
                // A refusal that is not permanent saves the content through
                // AddCommentUtil.autoSaveDraft; a permanent refusal does nothing here.
                if (!forever) {
                    AddCommentUtil.autoSaveDraft(WebCommunityPublishActivity.this,type, htmlResult, tId, gId);
                }
            }
        });
    }

    /**
     * Used by the camera item of the media sheet. On grant the photo picker starts; the 101 branch
     * of handleOnActivityResult then reads PhotoPickerUtil.getPhotoPath.
     */
    private PermissionCallback mCameraPermissionListener = new PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            PhotoPickerUtil.pickPhotoFromActivity(WebCommunityPublishActivity.this, 1);
        }

        @Override
        public void onError(String permission, Throwable error) {

        }

        @Override
        public void onPermissionDenied(String permission, boolean forever) {
            if (!forever) {
                mInputBarView.showToolBarAndSoftKeyBoard();
                showSoftKeyBoard(true);
            }
        }
    };

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Camera photo. If the path is empty or the file is missing, createAttachImageItem returns
        // null and only the bar and keyboard are restored.
        if (requestCode == 101) {
            final String file_path = PhotoPickerUtil.getPhotoPath();
            if (resultCode == RESULT_OK) {
                final AttachImageItem attachImageItem = createAttachImageItem(file_path);
                if (attachImageItem == null) {
                    mInputBarView.showToolBarAndSoftKeyBoard();
                    showSoftKeyBoard(true);
                } else {
                    // The file loads off the main thread. doBeforePublishImage then copies it and
                    // posts the insertion back to the handler.
                    AppContext.getInstance().executeTask(new WebCommunityRunnableHelper(this, new WebCommunityRunnables.WebCommunityLoadImagesFromLocal(attachImageItem) {
                        @Override
                        public void onLoadEnd(boolean result) {
                            AttachImageItem item = getAttachImageItem();

                            doBeforePublishImage(item);
                        }
                    }));
                }
            } else {
                mInputBarView.showToolBarAndSoftKeyBoard();
                showSoftKeyBoard(true);
            }
        } else if (requestCode == REQUEST_CODE_TO_SYSTEM_ALBUM) {
            if (resultCode == RESULT_OK) {
                // The picker returns selectedImages. Entries of size 0 are dropped before loading,
                // and doBeforePublishImage appends the loaded items to photoPicUrlList.
                ArrayList<AttachImageItem> selectedImages = (ArrayList<AttachImageItem>) data.getSerializableExtra("selectedImages");
                removeValidateImage(selectedImages);
                final ArrayList<AttachImageItem> final_image_items = selectedImages;
                AppContext.getInstance().executeTask(new WebCommunityRunnableHelper(this, new WebCommunityRunnables.WebCommunityLoadImagesFromLocal(final_image_items) {
                    @Override
                    public void onLoadEnd(boolean result) {
                        List<AttachImageItem> image_items = getAttachImageItems();
                        doBeforePublishImage(image_items);
                    }
                }));
            } else {
                mInputBarView.showToolBarAndSoftKeyBoard();
                showSoftKeyBoard(true);
            }
        } else if (requestCode == 10003) {
            if (resultCode == RESULT_OK) {
                ArrayList selectContacts = data.getParcelableArrayListExtra("selectContacts");
                // A missing or empty selection returns at once and leaves the bar and keyboard as
                // they are; otherwise the contacts are inserted by script.
                if (selectContacts == null || selectContacts.isEmpty()) {
                    return;
                }
                exeJavaScript(Html5Helper.insertContacts(selectContacts));
                mInputBarView.showToolBarAndSoftKeyBoard();
                showSoftKeyBoard(true);
            } else {
                mInputBarView.showToolBarAndSoftKeyBoard();
                showSoftKeyBoard(true);
            }
        } else if (requestCode == REQUEST_CODE_TO_POST_BAR_MIPCA) {
            mInputBarView.showToolBarAndSoftKeyBoard();
            showSoftKeyBoard(true);
        } else if (requestCode == REQUEST_CODE_TO_EDIT_VOTE) {
            if (resultCode == RESULT_OK) {
                // The returned vote is inserted into the page and kept in mVote for the next edit.
                Vote vote = (Vote) data.getSerializableExtra("vote");
                exeJavaScript(Html5Helper.insertVote(vote));
                mVote = vote;
            }
        } else if (requestCode == REQUEST_CODE_TO_EDIT_VIDEO) {
            if (resultCode == RESULT_OK) {
                // Key under the same name as the one put into mExtBundle when the edit item was
                // chosen; it names the entry of photoPicUrlList to replace.
                String oldHtmlKey = data.getStringExtra("editVideoKey");

                ArrayList<AttachImageItem> list = (ArrayList<AttachImageItem>) data.getSerializableExtra("attachImageItems");
                List<PicUrl> picUrlList = attachImageItemConvertToPicUrl(list);
                if (picUrlList != null && !picUrlList.isEmpty()) {
                    // Only the first returned item is used.
                    PicUrl newPicUrl = picUrlList.get(0);
                    int position = -1;
                    if (!TextUtils.isEmpty(oldHtmlKey)) {
                        // Linear search by html key. With no key or no match, position stays -1
                        // and nothing is replaced.
                        for (int i = 0, size = photoPicUrlList.size(); i < size; i++) {
                            PicUrl picUrlTemp = photoPicUrlList.get(i);
                            if (picUrlTemp.getHtmlKey().equals(oldHtmlKey)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (position != -1) {
                        // Replaced in place so the media order stays the same, and the page's
                        // element is updated through replaceMedia.
                        photoPicUrlList.set(position, newPicUrl);
                        exeJavaScript(Html5Helper.replaceMedia(newPicUrl));
                        Bundle extBundle = data.getBundleExtra("ext");
                        // The returned bundle replaces mExtBundle only when both exist, so a
                        // screen opened without a bundle still offers no edit item.
                        if(mExtBundle!= null && extBundle!=null){
                            mExtBundle = extBundle;
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TO_SELECT_COMMUNITY || requestCode == REQUEST_CODE_TO_ADD_TAG) {
            if (resultCode == RESULT_OK) {
                // Both pickers return a game and possibly a label list. sendPostWithTagAndGame
                // then continues the post with the mHtmlResult kept by createPost.
                BaseGame game = (BaseGame) data.getSerializableExtra("game");
                updateGame(game);
                ArrayList<PostLabel> postLabelList = (ArrayList<PostLabel>) data.getSerializableExtra("postLabelList");
                if (postLabelList != null) {
                    mPostLabelList.clear();
                    mPostLabelList.addAll(postLabelList);
                }
                sendPostWithTagAndGame();
            }
            // Enabled again whatever the result, so after a cancelled picker the user can tap
            // publish again.
            mTitleBar.getRightTextBnt().setEnabled(true);

        }
    }

    /**
     * 选择图片 and 拍照 完毕之后
     */
    protected void doBeforePublishImage(AttachImageItem imageItem) {
        List<AttachImageItem> images = new ArrayList<>();
        // Wraps the single item so that both loaders share the list overload.
        images.add(imageItem);
        doBeforePublishImage(images);
    }

    /**
     * 选择图片 and 拍照 完毕之后
     */
    protected void doBeforePublishImage(List<AttachImageItem> imageItems) {
        // Copying fails when the list is empty or its total size exceeds free storage; a toast
        // message is posted then instead of media.
        if (copyImageFileToCacheDir(imageItems)) {
            // The items already point at their copies, so the PicUrls built here refer to the
            // publish directory.
            List<PicUrl> picUrls = attachImageItemConvertToPicUrl(imageItems);
            photoPicUrlList.addAll(picUrls);
            Message message = Message.obtain();
            message.what = S_MESSAGE_INSERT_MEDIA;
            // Posted to the handler because this runs from a loader's onLoadEnd, and the script
            // and keyboard calls must happen on the handler's thread.
            message.obj = picUrls;
            getHandler().sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = S_MESSAGE_SHOW_MESSAGE;
            // A failed non-empty list means there was not enough space (clear_sdcard message); a
            // null or empty list means no valid photo was chosen.
            message.obj = imageItems != null && !imageItems.isEmpty() ? AppInfoUtil.getString2(R.string.clear_sdcard_and_select_photo_again) : AppInfoUtil.getString2(R.string.select_invalid_photo);
            getHandler().sendMessage(message);
        }
    }


    protected boolean handleEditMessage(String url) {
        // Decodes the page's navigation URL into an action and a parameter. The action names keep
        // a trailing question mark; for example, count? sets the title to the reported count.
        boolean result = false;
        Html5Message html5Message = Html5Message.parse(url);
        if (html5Message != null) {
            String message_type = html5Message.getAction();
            // 焦点在标题或正文上
            if ("focustarget?".equals(message_type)) {
                String param = html5Message.getParam();
                // Focus in the title disables the bar's items, and focus in the body enables them;
                // both show the bar.
                if ("title".equals(param)) {
                    mInputBarView.setInputBarEnable(false);
                    mInputBarView.showToolBarAndSoftKeyBoard();
                } else if ("content".equals(param)) {
                    mInputBarView.setInputBarEnable(true);
                    mInputBarView.showToolBarAndSoftKeyBoard();
                }
            } else if ("imgonclick?".equals(message_type)) {
                // A tap on media opens its sheet by html key. A key with no entry in
                // photoPicUrlList shows nothing.
                ActivityUtil.hideKeyboard(this);
                mInputBarView.hideAll();
                String htmlKey = html5Message.getParam();
                showDelImageVideoBottomDialog(htmlKey);
            } else if ("addVote?".equals(message_type)) {
                // The content is fetched first so that its current vote can be passed to
                // EditVoteActivity.
                mGetJSResultType = S_GET_JS_RESULT_BY_ADD_VOTE;
                exeJavaScript("javascript:control.setResult(m.result)");
            } else if ("removeVote?".equals(message_type)) {
                ActivityUtil.hideKeyboard(this);
                mInputBarView.hideAll();
                showDelVoteBottomDialog();
            } else if ("count?".equals(message_type)) {
                // For example, a count of 120 sets the title to 120字. A count of 12000 would make
                // createPost refuse a post over the limit of 10000.
                mFontCount = html5Message.getCount();
                setTitleBarTitle(mFontCount + "字");
            }
            // Every parsed message is consumed, including actions not listed above.
            result = true;
        }
        return result;
    }

    /**
     * Draft operations are script calls keyed by an int: gId or a post's send id for posts, and
     * tId for replies.
     */
    final void saveDraft(int sId) {
        exeJavaScript(Html5Helper.saveDraft(sId));
    }

    private void readDraft(int sId) {
        exeJavaScript(Html5Helper.readDraft(sId));
    }

    final void removeDraft(int sId) {
        exeJavaScript(Html5Helper.removeDraft(sId));
    }

    @Override
    protected void setJsEmojiPath() {
        // Sets the page's emoji folder relative to the bundled page.
        exeJavaScript("javascript:(function() { m.emojiPath = '../emoji/';})()");
    }

    @Override
    public void onBackPressed() {
        // A full-screen video only restores the status bar, and after a send the screen closes at
        // once. Otherwise the page's content is requested, and handleMessage compares it with the
        // cached draft before closing.
        if (VideoPlayerStandard.isFullScreen()) {
            setStatusBar();
        } else if (mIsPublish) {
            finish();
        } else {
            mGetJSResultType = S_GET_JS_RESULT_BY_BACK_PRESS;
            exeJavaScript("javascript:control.setResult(m.result)");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The emotion keyboard drives the page only while the screen is resumed; onPause clears
        // the delegate again.
        mInputBarView.getEmotionKeyBoard().setDelegate(emotionDelegate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInputBarView.getEmotionKeyBoard().setDelegate(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    EmotionKeyBoard.Delegate emotionDelegate = new EmotionKeyBoard.Delegate() {
        @Override
        public void delete() {
            // Each delete removes one unit by script; delete(length) repeats it, so a length of 3
            // runs the script three times.
            exeJavaScript("javascript:m.emotionTabKeyboardDelete()");
        }

        @Override
        public void delete(int length) {
            for (int i = 0; i < length; i++) {
                delete();
            }
        }

        @Override
        public void addEmotion(Emotion emotion) {
            // The emotion's desc is placed inside single quotes in the script text.
            exeJavaScript("javascript:m.insertEmotion('" + emotion.desc + "')");
        }
    };

    /**
     * Flips the flag in the FontStyle the dialog was shown with and switches the icon; the
     * matching updateStyle script, sent by the click listener, tells the page. The five toggles
     * below work the same way.
     */
    final void switchBoldIv(FontStyle fontStyle) {
        fontStyle.setBold(!fontStyle.isBold());
        boldIv.setImageResource(fontStyle.isBold() ? R.drawable.icon_b_ : R.drawable.icon_b);
    }

    final void switchItalicIv(FontStyle fontStyle) {
        fontStyle.setItalic(!fontStyle.isItalic());
        italicIv.setImageResource(fontStyle.isItalic() ? R.drawable.icon_i_ : R.drawable.icon_i);
    }

    final void switchH1Iv(FontStyle fontStyle) {
        fontStyle.setH1(!fontStyle.isH1());
        h1_iv.setImageResource(fontStyle.isH1() ? R.drawable.icon_h1_ : R.drawable.icon_h1);
    }

    final void switchH2Iv(FontStyle fontStyle) {
        fontStyle.setH2(!fontStyle.isH2());
        h2_iv.setImageResource(fontStyle.isH2() ? R.drawable.icon_h2_ : R.drawable.icon_h2);
    }

    final void switchH3Iv(FontStyle fontStyle) {
        fontStyle.setH3(!fontStyle.isH3());
        h3_iv.setImageResource(fontStyle.isH3() ? R.drawable.icon_h3_ : R.drawable.icon_h3);
    }

    final void switchListIv(FontStyle fontStyle) {
        fontStyle.setList(!fontStyle.isList());
        list_iv.setImageResource(fontStyle.isList() ? R.drawable.icon_dian_ : R.drawable.icon_dian);
    }

    private void showFontStyleDialog(final FontStyle fontStyle) {
        // The dialog and its views are built on first use only; position, icon states and
        // listeners are set again on every show.
        if (fontStyleDialog == null) {
            fontStyleDialog = new Dialog(this, R.style.selectorDialog);
            fontStyleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontStyleDialog.setContentView(R.layout.menu_font_style);
            fontStyleMenuView = fontStyleDialog.findViewById(R.id.item_ly);
            boldIv = (ImageView) fontStyleMenuView.findViewById(R.id.bold_iv);
            italicIv = (ImageView) fontStyleMenuView.findViewById(R.id.italic_iv);
            h1_iv = (ImageView) fontStyleMenuView.findViewById(R.id.h1_iv);
            h2_iv = (ImageView) fontStyleMenuView.findViewById(R.id.h2_iv);
            h3_iv = (ImageView) fontStyleMenuView.findViewById(R.id.h3_iv);
            list_iv = (ImageView) fontStyleMenuView.findViewById(R.id.list_iv);
        }
        // Measured with unspecified specs to get the menu's natural size before placing it.
        fontStyleMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        Window dialogWindow = fontStyleDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.START | Gravity.TOP);
            int minScreenSize = ScreenUtil.getMinScreenSize();
            int x;
            // Centres the menu over the font button: at half the smaller screen side for a post,
            // five eighths for a reply. With a side of 1000 and a menu 300 wide, a post gives 500
            // - 150 - 10 = 340; a reply gives 1000 / 8 * 5 = 625, then 625 - 150 - 10 = 465.
            if (type == 0) {
                x = minScreenSize / 2;
            } else {
                x = minScreenSize / 8 * 5;
            }
            x = x - fontStyleMenuView.getMeasuredWidth() / 2;
            x -= 10;
            // Puts the menu's bottom 10 px above the top of the input bar.
            int y = mInputBarView.getTop() - fontStyleMenuView.getMeasuredHeight();
            y -= 10;
            lp.x = x;
            lp.y = y;

            dialogWindow.setAttributes(lp);
            // With the window focusable and this flag set, the window is treated as not needing
            // the input method, so it can sit over the soft keyboard.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        boldIv.setImageResource(fontStyle.isBold() ? R.drawable.icon_b_ : R.drawable.icon_b);
        italicIv.setImageResource(fontStyle.isItalic() ? R.drawable.icon_i_ : R.drawable.icon_i);
        h1_iv.setImageResource(fontStyle.isH1() ? R.drawable.icon_h1_ : R.drawable.icon_h1);
        h2_iv.setImageResource(fontStyle.isH2() ? R.drawable.icon_h2_ : R.drawable.icon_h2);
        h3_iv.setImageResource(fontStyle.isH3() ? R.drawable.icon_h3_ : R.drawable.icon_h3);
        list_iv.setImageResource(fontStyle.isList() ? R.drawable.icon_dian_ : R.drawable.icon_dian);
        // Listeners are set again on each show so they act on this call's FontStyle; each one
        // toggles the local state and sends the matching updateStyle to the page.
        boldIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBoldIv(fontStyle);
                exeJavaScript("javascript:m.updateStyle('b')");
            }
        });

        italicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchItalicIv(fontStyle);
                exeJavaScript("javascript:m.updateStyle('i')");
            }
        });

        h1_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchH1Iv(fontStyle);
                exeJavaScript("javascript:m.updateStyle('h1')");
            }
        });

        h2_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchH2Iv(fontStyle);
                exeJavaScript("javascript:m.updateStyle('h2')");
            }
        });

        h3_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchH3Iv(fontStyle);
                exeJavaScript("javascript:m.updateStyle('h3')");
            }
        });

        list_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListIv(fontStyle);
                exeJavaScript("javascript:m.updateStyle('list')");
            }
        });

        // Dismissing restores the bar icon that toShowFontStyle switched.
        fontStyleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideFontStyle();
            }
        });

        // Handed to the base class's dialog slot and shown through it.
        setDialog(fontStyleDialog);
        showDialog();
    }

    final void showFanReprintDialog() {
        if (mFanReprintDialog == null) {
            mFanReprintDialog = new Dialog(this, R.style.selectorDialog);
            mFanReprintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mFanReprintDialog.setContentView(R.layout.view_fan_reprint_dialog);
            mFanReprintRootView = mFanReprintDialog.findViewById(R.id.rootView);
            mBanReprintView = mFanReprintRootView.findViewById(R.id.banReprintView);
            mBanReprintSelectIv = (ImageView) mFanReprintRootView.findViewById(R.id.banReprintSelectIv);
            mFanOnlySeeView = mFanReprintRootView.findViewById(R.id.fansOnlySeeView);
            mFanOnlySeeTv = (TextView) mFanReprintRootView.findViewById(R.id.fansOnlySeeTv);
        }
        // Measured with unspecified specs so that its natural size can be used for placement.
        mFanReprintRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        Window dialogWindow = mFanReprintDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.START | Gravity.TOP);
            int minScreenSize = ScreenUtil.getMinScreenSize();
            // Centred at four fifths of the smaller screen side. For example, 1080 / 5 * 4 = 864,
            // and a view 240 wide gives 864 - 120 - 10 = 734; y sits 10 px above the input bar.
            int x = minScreenSize / 5 * 4;

            x = x - mFanReprintRootView.getMeasuredWidth() / 2;
            x -= 10;

            int y = mInputBarView.getTop() - mFanReprintRootView.getMeasuredHeight();

            y -= 10;
            lp.x = x;
            lp.y = y;

            dialogWindow.setAttributes(lp);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Icon and text show the current flags; getFanOnlySee set mFanOnlySee from the page just
        // before this call.
        mBanReprintSelectIv.setImageResource(mBanRePrint ? R.drawable.icon_green_select : R.drawable.icon_black_un_select);
        mFanOnlySeeTv.setText(AppInfoUtil.getString2(mFanOnlySee ? R.string.cancel_fans_only_see : R.string.set_fans_only_see));

        mBanReprintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle updates the field, the view and the page together.
                mBanRePrint = !mBanRePrint;
                mBanReprintSelectIv.setImageResource(mBanRePrint ? R.drawable.icon_green_select : R.drawable.icon_black_un_select);
                exeJavaScript(Html5Helper.getBanRePrintScript(mBanRePrint));
            }
        });

        mFanOnlySeeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFanOnlySee = !mFanOnlySee;
                mFanOnlySeeTv.setText(AppInfoUtil.getString2(mFanOnlySee ? R.string.cancel_fans_only_see : R.string.set_fans_only_see));
                exeJavaScript(mFanOnlySee ? "javascript:m.addOnlyFansTag()" : "javascript:m.removeOnlyFansTag()");
            }
        });

        mFanReprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog brings the keyboard back after the usual 300 ms delay.
                showSoftKeyBoard(true);
            }
        });

        mFanReprintDialog.show();
    }

    /**
     * Builds the sheet for tapped media: edit for a video when the screen has an ext bundle, play
     * for a video, and delete for every item. A key with no entry shows nothing.
     */
    private void showDelImageVideoBottomDialog(String htmlKey) {
        PicUrl picUrl = null;
        for (PicUrl temp : photoPicUrlList) {
            if (temp.getHtmlKey().equals(htmlKey)) {
                picUrl = temp;
                break;
            }
        }
        if (picUrl != null) {
            if (mBottomData == null) {
                // The list is shared by all three sheets and cleared before each reuse.
                mBottomData = new ArrayList<>(1);
            } else {
                mBottomData.clear();
            }
            if (picUrl.isVideo()) {
                if (mExtBundle != null) {
                    ListDialog.BottomDialogItem item = new ListDialog.BottomDialogItem();
                    item.title = AppInfoUtil.getString2(R.string.edit);
                    item.id = R.id.id_bottom_dialog_item_edit_video;
                    mBottomData.add(item);
                }
                ListDialog.BottomDialogItem item0 = new ListDialog.BottomDialogItem();
                item0.title = AppInfoUtil.getString2(R.string.play);
                item0.id = R.id.id_bottom_dialog_item_play;
                mBottomData.add(item0);
            }
            ListDialog.BottomDialogItem item = new ListDialog.BottomDialogItem();
            item.title = AppInfoUtil.getString2(R.string.delete);
            item.id = R.id.id_bottom_dialog_item_delete;
            item.textColor = R.color.item_red;
            mBottomData.add(item);
            final PicUrl picUrl_final = picUrl;
            final String html_key_final = htmlKey;
            showBottomDialog(mBottomData, new ListDialog.OnResultListener() {
                @Override
                public void onBottomDialogItemClick(View v) {
                    handleBottomDialogItemClickListener(v, picUrl_final, html_key_final);
                }
            });
        }
    }

    /**
     * Shared by the media sheets. picUrl and htmlKey are null when the select sheet calls it, and
     * that sheet only offers the camera and album items.
     */
    public void handleBottomDialogItemClickListener(View view, PicUrl picUrl, String htmlKey) {
        switch (view.getId()) {
            case R.id.id_bottom_dialog_item_take_photo:
                PostBarControlUtil.checkPermission(getContext(), mCameraPermissionListener);
                break;

            case R.id.id_bottom_dialog_item_play:
                SystemAlbumSelectedActivity.startToMe(getContext(), picUrl.getVideoFilePath());
                break;

            case R.id.id_bottom_dialog_item_edit_video:
                if (mExtBundle != null) {
                    // The key rides in the bundle to AddVideoActivity. In the
                    // REQUEST_CODE_TO_EDIT_VIDEO branch, handleOnActivityResult reads a key of the
                    // same name from the result to find the entry to replace.
                    mExtBundle.putString("editVideoKey", htmlKey);
                }
                AddVideoActivity.startToMe(getContext(), mGame, mExtBundle, REQUEST_CODE_TO_EDIT_VIDEO);
                break;

            case R.id.id_bottom_dialog_item_delete:
                // Removed from the list by object, then the page is updated through
                // Html5Helper.replaceMedia with only the key.
                photoPicUrlList.remove(picUrl);
                exeJavaScript(Html5Helper.replaceMedia(htmlKey));
                break;

            case R.id.id_bottom_dialog_item_album:
                toAddPhoto();
                break;
        }
    }

    private void showSelectImageVideoBottomDialog() {
        if (mBottomData == null) {
            mBottomData = new ArrayList<>(1);
        } else {
            mBottomData.clear();
        }
        // Two items: camera, and album for photos or video; both go through
        // handleBottomDialogItemClickListener.
        ListDialog.BottomDialogItem item0 = new ListDialog.BottomDialogItem();
        item0.title = AppInfoUtil.getString2(R.string.camera);
        item0.id = R.id.id_bottom_dialog_item_take_photo;
        mBottomData.add(item0);

        ListDialog.BottomDialogItem item = new ListDialog.BottomDialogItem();
        item.title = AppInfoUtil.getString2(R.string.select_photo);
        item.id = R.id.id_bottom_dialog_item_album;
        item.subTitle = AppInfoUtil.getString2(R.string.photo_or_video);
        mBottomData.add(item);

        showBottomDialog(mBottomData, new ListDialog.OnResultListener() {
            @Override
            public void onBottomDialogItemClick(View v) {
                handleBottomDialogItemClickListener(v, null, null);
            }
        });
    }

    /**
     * 保存草稿对话框
     */
    private void showSaveDraftView(final HtmlResult htmlResult) {
        // Not saving just closes the screen. Saving stores the content through
        // AddCommentUtil.autoSaveDraft with type, tId and gId, and then closes.
        showCommonDialog(AppInfoUtil.getString2(R.string.ask_save_draft), null, AppInfoUtil.getString2(R.string.not_save),
                new OnDialogListener() {
                    @Override
                    public void onDialogButtonClick() {
                        finish();
                    }
                }, AppInfoUtil.getString2(R.string.save), new OnDialogListener() {
                    @Override
                    public void onDialogButtonClick() {
                        AddCommentUtil.autoSaveDraft(WebCommunityPublishActivity.this,type, htmlResult, tId, gId);
                        finish();
                    }
                });
    }

    /**
     * 编辑投票底部弹出框
     */
    private void showDelVoteBottomDialog() {
        if (mBottomData == null) {
            mBottomData = new ArrayList<>(1);
        } else {
            mBottomData.clear();
        }
        // Two items: edit, which reopens EditVoteActivity with mVote, and delete, which removes
        // the vote from the page by script.
        ListDialog.BottomDialogItem item0 = new ListDialog.BottomDialogItem();
        item0.title = AppInfoUtil.getString2(R.string.edit);
        item0.id = R.id.id_bottom_dialog_item_edit;
        mBottomData.add(item0);

        ListDialog.BottomDialogItem item = new ListDialog.BottomDialogItem();
        item.title = AppInfoUtil.getString2(R.string.delete);
        item.id = R.id.id_bottom_dialog_item_delete;
        item.textColor = R.color.item_red;
        mBottomData.add(item);
        showBottomDialog(mBottomData, new ListDialog.OnResultListener() {
            @Override
            public void onBottomDialogItemClick(View v) {
                switch (v.getId()) {
                    case R.id.id_bottom_dialog_item_edit:
                        EditVoteActivity.startToMe(getContext(), mVote, REQUEST_CODE_TO_EDIT_VOTE);
                        break;

                    case R.id.id_bottom_dialog_item_delete:
                        exeJavaScript(Html5Helper.removeVote());
                        break;
                }
            }
        });
    }

    private void createPost(String json) {

        //用户禁止发言
        if (checkUserPan()) {
            return;
        }
        // Parsed content drives the checks. A post passes with a title alone, or with text, media
        // or a vote whose id is above 0; a reply needs text, media or such a vote.
        final HtmlResult htmlResult = new HtmlResult(json);
        if (type == 0) {
            if ((!checkContentValid(htmlResult.content, htmlResult.picUrls, htmlResult.mVote)) && TextUtils.isEmpty(htmlResult.title)) {
                ToastUtil.show(AppInfoUtil.getString2(R.string.not_input_content));
                // Each refusal enables again the publish button that handleRightTextButtonClicked
                // disabled.
                mTitleBar.getRightTv().setEnabled(true);
                return;
            } else if (mFontCount > TEXT_LIMIT_NUM_ADD_POST) {
                ToastUtil.show(this, "发帖字数不能超过" + TEXT_LIMIT_NUM_ADD_POST + "字");
                mTitleBar.getRightTv().setEnabled(true);
                return;
            }
        } else if (type == 1) {
            if ((!checkContentValid(htmlResult.content, htmlResult.picUrls, htmlResult.mVote))) {
                ToastUtil.show(AppInfoUtil.getString2(R.string.not_input_content));
                mTitleBar.getRightTv().setEnabled(true);
                return;
            } else if (mFontCount > TEXT_LIMIT_NUM_ADD_REPLY) {
                ToastUtil.show(this, "回复字数不能超过" + TEXT_LIMIT_NUM_ADD_REPLY + "字");
                mTitleBar.getRightTv().setEnabled(true);
                return;
            }
        }
        if (type == 0) {
            mHtmlResult = htmlResult;
            if(!isYxCircle) {
                // Title and body joined into one string are passed to the picker as tags.
                String tags = htmlResult.title + htmlResult.content;
                // On the test server the community picker opens, otherwise the tag picker; both
                // return to the shared branch of handleOnActivityResult.
                if (AppConstants.isTestServer()) {
                    SelectCommunityActivity.startToMe(this, mGame, tags, mPostLabelList, REQUEST_CODE_TO_SELECT_COMMUNITY);
                } else {
                    AddTagActivity.startToMe(getContext(), mGame,mPostLabelList, tags, REQUEST_CODE_TO_ADD_TAG);
                }
            } else {
                sendPostWithTagAndGame();
            }
        } else if (type == 1) {
            // The reply draft is saved and flagged with status 1 before sending, so
            // webOnPageFinished restores it if the screen opens again for this tId.
            saveDraft(tId);
            TcDraftTable.insert(tId, 1);
            createCommentToDO(generateComment(htmlResult));
        }
    }

    private void sendPostWithTagAndGame(){
        if(mHtmlResult!=null){
            // A post needs a community; with gId 0 or less the screen stays open and the button is
            // enabled again.
            if (gId <= 0) {
                ToastUtil.show(AppInfoUtil.getString2(R.string.no_select_send_community));
                mTitleBar.getRightTv().setEnabled(true);
                return;
            } else {
                Recommend sendPost = generatePost(mHtmlResult);
                // Draft, send cache and cached Recommend are all stored under the send id, which a
                // later edit reads back as mSId in webOnPageFinished.
                saveDraft(sendPost.getSId());
                SendCacheTable.add(sendPost.getSId(), sendPost.getGId());
                AppCache.saveRecommend(sendPost.getSId(), sendPost);
                if (mEditCommunityDraft) {
                    // 删除缓存好的草稿
                    removeDraft(gId);
                    AppCache.removeHtmlDraft(gId);
                }

                // If the community is unchanged, or the screen came from home, the post is
                // announced by EventBus; otherwise the new community's screen opens.
                if (mIsFromHome || mOriginalGid == gId) {
                    EventBus.getDefault().post(EBPostSend.getInstance(sendPost));
                } else {
                    CommunityActivity.startToMe(getContext(), new BaseGame(gId, gName, ""));
                }

                mTitleBar.getRightTv().setEnabled(true);
                // mIsPublish makes onBackPressed close at once instead of comparing drafts.
                mIsPublish = true;
                onBackPressed();
            }
        }
    }

    public boolean checkContentValid(String comment, List<PicUrl> urlList, Vote vote) {
        // True when any one of text, a non-empty media list or a vote with id above 0 is present;
        // empty text, no media and a vote with id 0 give false.
        return !TextUtils.isEmpty(comment) || (urlList != null && !urlList.isEmpty()) || (vote != null && vote.getVoteId() > 0);
    }

    /**
     * 发送回复
     */
    public void createCommentToDO(Recommend sendPost) {
        // Shows a progress dialog, then compresses first if the comment has video, or else uploads
        // directly.
        showProcessingDialog(AppInfoUtil.getString2(R.string.sending), true);
        if (sendPost.hasVideo()) {
            createComment(sendPost);
        } else { //直接上传
            createCommentNoCompress(sendPost);
        }
    }

    public void createComment(Recommend sendPost) {
        List<PicUrl> mediaList = sendPost.getMediaList();
        List<PicUrl> compressPicUrlList = new ArrayList<>();

        // Only video entries are compressed. The results return as EBCompressVideo events tagged
        // with this class's name.
        for (PicUrl pc : mediaList) {
            if (pc.isVideo()) {
                compressPicUrlList.add(pc);
            }
        }
        PostBarControlUtil.compressVideo(this, getClass().getName(), compressPicUrlList, sendPost);
    }


    public void createCommentNoCompress(Recommend sendPost) {
        List<PicUrl> mediaList = sendPost.getMediaList();
        // Media become upload items in list order and are sent with addCommentListener, which
        // closes the screen on success and on any failure other than code 1301.
        List<UploadImageItem> uploadImageItems = picUrlsConvertToUploadImageItems(mediaList);
        SendDispatcher.sendRecommend(sendPost, uploadImageItems, addCommentListener);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCompressVideo event) {
        // Events tagged by other screens are ignored.
        if (event.tag.equals(getClass().getName())) {
            Recommend sendPost = event.recommend;
            int code = event.code;
            // On success, the entry whose path equals the old path is switched to the new file,
            // marked compressed and measured again. Sending starts only once every video in the
            // list is marked compressed.
            if (code == 0) {
                hideProcessingDialog();
                String oldVideoPath = event.videoOldPath;
                List<PicUrl> mediaList = sendPost.getMediaList();
                for (PicUrl picUrl : mediaList) {
                    if (picUrl.isVideo() && picUrl.getVideoFilePath().equals(oldVideoPath)) {
                        picUrl.setVideoFilePath(event.videoNewPath);
                        picUrl.setVideoCompress(1);
                        ImageSizeUtil.ImageSize2 imageSize2 = ImageSizeUtil.getImageSize(picUrl.getVideoFilePath());
                        if (imageSize2 != null) {
                            picUrl.setWidth(imageSize2.width);
                            picUrl.setHeight(imageSize2.height);
                        }
                        break;
                    }
                }

                //如果视频都压缩好了，则开始创建post
                boolean isAllCompressSuccess = true;
                for (PicUrl picUrl : mediaList) {
                    if (picUrl.isVideo() && picUrl.isVideoCompress() != 1) {
                        isAllCompressSuccess = false;
                        break;
                    }
                }
                if (isAllCompressSuccess) {
                    createCommentNoCompress(sendPost);
                }
            } else if (code == -1) {
                //此处连续压缩2次，如果都没有压缩成功，则直接发送原视频
                sendPost.compressVideoFailCount++;
                // The first failure gives a count of 1 and a retry; the second gives 2 and sends
                // the original video.
                if (sendPost.compressVideoFailCount >= 2) {
                    createCommentNoCompress(sendPost);
                } else {
                    createComment(sendPost);
                }
            } else if (code == -3) {
                // Codes -3 and -2 stop the send: the dialog closes, the button is enabled and a
                // toast gives the reason.
                hideProcessingDialog();
                mTitleBar.getRightTv().setEnabled(true);
                ToastUtil.show(AppInfoUtil.getString2(R.string.msg_video_too_large_not_support_upload));
            } else if (code == -2) {
                hideProcessingDialog();
                mTitleBar.getRightTv().setEnabled(true);
                ToastUtil.show(AppInfoUtil.getString2(R.string.msg_video_compress_fail));
            }
        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == S_MESSAGE_SHOW_FONT_STYLE_DIALOG) {
            final FontStyle fontStyle = (FontStyle) msg.obj;
            showFontStyleDialog(fontStyle);
        } else if (msg.what == S_MESSAGE_CREATE_POST) {
            String json = (String) msg.obj;
            createPost(json);
        } else if (msg.what == S_MESSAGE_SAO_YI_SAO) {
            String json = (String) msg.obj;
            toTiebaMipcaActivity(json);
        } else if (msg.what == S_MESSAGE_BACK_PRESS) {
            // Drafts are keyed by gId for a post and tId for a reply.
            int draftId = type == 0 ? gId : tId;
            final HtmlResult htmlResult = new HtmlResult((String) msg.obj);
            HtmlResult htmlResult_0 = AppCache.getHtmlDraft(draftId);
            // && binds tighter than ||. The prompt appears when there is no cached draft and the
            // content is not empty, or when a cached draft exists and is not equal to it;
            // otherwise the screen closes without asking.
            if (htmlResult_0 == null && !htmlResult.isEmpty() || htmlResult_0 != null && !htmlResult_0.equals(htmlResult)) {
                showSaveDraftView(htmlResult);
            } else {
                finish();
            }
        } else if (msg.what == S_MESSAGE_INSERT_MEDIA) {
            List<PicUrl> picUrls = (List<PicUrl>) msg.obj;
            if (picUrls != null) {
                for (PicUrl picUrl : picUrls) {
                    exeJavaScript(Html5Helper.insertMedia(picUrl));
                }
            }
            mInputBarView.showToolBarAndSoftKeyBoard();
            showSoftKeyBoard(true);
        } else if (msg.what == S_MESSAGE_SHOW_MESSAGE) {
            ToastUtil.show(this, (String) msg.obj);
        } else if (msg.what == S_MESSAGE_TO_ADD_PHOTO) {
            String json = (String) msg.obj;
            HtmlResult htmlResult = new HtmlResult(json);
            List<PicUrl> picUrls = htmlResult.picUrls;
            boolean hasVideo = false;
            for (PicUrl file : picUrls) {
                if (file.isVideo()) {
                    hasVideo = true;
                    break;
                }
            }
            // The page's media replace photoPicUrlList so the picker sees what is already in the
            // post; hasVideo sets the picker's last argument to 0, and its absence sets 1.
            photoPicUrlList.clear();
            photoPicUrlList.addAll(picUrls);
            Intent intent = SystemAlbumActivity2.createIntent(this, Integer.MAX_VALUE, true, false, (ArrayList) photoPicUrlList, REQUEST_CODE_TO_SYSTEM_ALBUM, hasVideo ? 0 : 1);
            startActivityForResult(intent, REQUEST_CODE_TO_SYSTEM_ALBUM);
            overridePendingTransition(R.anim.slide_bottom_in, 0);
        } else if (msg.what == S_MESSAGE_TO_ADD_VOTE) {
            String json = (String) msg.obj;
            HtmlResult htmlResult = new HtmlResult(json);
            // The page's current vote is kept in mVote and opened for editing.
            mVote = htmlResult.mVote;
            EditVoteActivity.startToMe(getContext(), mVote, REQUEST_CODE_TO_EDIT_VOTE);
        }
    }

    /**
     * 评论参数
     */
    private Recommend generateComment(HtmlResult htmlResult) {
        // A reply targets tId and carries the page's text, media and @ users with a fresh send
        // key; it is set to type 2 and doc type 1.
        Recommend recommend = new Recommend();
        recommend.setId(tId);
        recommend.setUserInfo(AppContext.getInstance().getAccount());
        recommend.setContent(htmlResult.content);
        recommend.setMediaList(htmlResult.picUrls);
        recommend.setAtUsers(htmlResult.atUserList);
        recommend.setSendKey(ApiUrls.createRequestNonce());
        recommend.setType(2);
        recommend.setDocType(1);
        return recommend;
    }

    /**
     * 发帖的时候参数
     */
    private Recommend generatePost(HtmlResult htmlResult) {
        // Reuses mSendPost when editing again, so fields not set here keep their values. The send
        // id is kept when mSId is above 0; otherwise a new one is made.
        Recommend sendPost = mSendPost == null ? new Recommend() : mSendPost;
        sendPost.setSId(mSId > 0 ? mSId : generateSId());
        sendPost.setType(1);
        sendPost.setGZoneType(1);
        sendPost.setGame(mGame);
        sendPost.setUserInfo(AppContext.getInstance().getAccount());
        sendPost.setTitle(htmlResult.title);
        sendPost.setContent(htmlResult.content);
        sendPost.setTime(System.currentTimeMillis());
        sendPost.setMediaList(htmlResult.picUrls);
        sendPost.setCode(1);
        sendPost.setSendKey(ApiUrls.createRequestNonce());
        sendPost.setType(1);
        sendPost.setAtUsers(htmlResult.atUserList);
        sendPost.setDocType(1);
        // The zone type ends as 2 for isYxCircle and 1 otherwise.
        sendPost.setGZoneType(isYxCircle ? 2 : 1);
        sendPost.setVote(htmlResult.mVote);
        // Labels are appended to the existing tag list, so a reused mSendPost also keeps any tags
        // it already had.
        sendPost.getTagList().addAll(mPostLabelList);
        // The only-fans and ban-reprint flags come from the page's result, as 1 or 0.
        sendPost.setOnlyFans(htmlResult.mOnlyFans ? 1 : 0);
        sendPost.setBanRePrint(htmlResult.mCopyRight ? 1 : 0);
        sendPost.setIsFollow(500);
        sendPost.setIsPost(1);
        sendPost.setRedPacketSendEnable(AppConfigManager.getInstance().isIntegrationEnabled()? 1:0);
        return sendPost;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 布局高度变化超过屏幕1/3时，视为键盘弹出或收起
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The threshold is a third of the display height. At 1920 it is 640, so a bottom moving
        // from 1920 to 1100 (820 up) counts as the keyboard opening and shows the bar, and a move
        // down of more than 640 hides everything; a bottom of 0 on either side is ignored.
        int heightDifference = point.y / 3;
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > heightDifference) {
            mInputBarView.showToolBarAndSoftKeyBoard();
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > heightDifference) {
            mInputBarView.hideAll();
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.publish_tie_zi_page);
    }


    /**
     * Holds the activity through a WeakReference, so a send that finishes after the screen is gone
     * does nothing.
     */
    private static class AddCommentListener implements SendCallback<Recommend> {
        WeakReference<WebCommunityPublishActivity> ref;

        public AddCommentListener(WebCommunityPublishActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Recommend sendPost, List<UploadImageItem> uploadImageItems, String response, String result) {
            if (ref.get() != null) {
                // Reads the comment count, id, floor, nick colour and red packet flag from the
                // response. If parsing fails, the error is logged and the event still goes out
                // with the values read before the error.
                int commentCount = 0;
                try {
                    JSONObject object = new JSONObject(response);
                    commentCount = object.optInt("commentCount", 0);
                    sendPost.setId(object.optInt("pcId"));
                    sendPost.setFloor(object.optInt("floor"));
                    sendPost.getUserInfo().setNickColor(object.optString("nickColor"));
                    //红包
                    JSONObject redKey = object.optJSONObject("hongbao");
                    // showHB is 0 when the hongbao object or its key is missing.
                    int showHB = redKey != null ? redKey.optInt("showHB", 0) : 0;
                    sendPost.setRedPacketShow(showHB);
                } catch (JSONException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
                ref.get().hideProcessingDialog();
                // Posts EBAddComment, then marks the send as done so that onBackPressed closes the
                // screen without the draft prompt.
                EventBus.getDefault().post(EBAddComment.getInstance(1, commentCount, sendPost, response));
                ref.get().mTitleBar.getRightTv().setEnabled(true);
                ref.get().mIsPublish = true;
                ref.get().onBackPressed();
                StatisticsUtil.onEvent(ref.get(), "sq_pinlun");
            }
        }

        @Override
        public void onFailure(int errorCode, Recommend sendPost, String msg) {
            if (ref.get() != null) {
                ref.get().hideProcessingDialog();
                ref.get().mTitleBar.getRightTv().setEnabled(true);
                //错误码1301用户不合法，提醒用户登录状态异常
                if (errorCode == 1301) {
                    ref.get().checkUserPan();
                } else {
                    ToastUtil.show(msg);
                    ref.get().mIsPublish = true;
                    ref.get().onBackPressed();
                }
            }
        }
    }

    /*
        * 更新游戏
        * */
    public void updateGame(BaseGame game) {
        // A null game leaves the current target unchanged.
        if (game != null) {
            mGame = game;
            gId = mGame.getGId();
            gName = mGame.getGName();
        }
    }


    protected void runUIDelayedFont() {
        TaskManager.runUIDelayed(new WebCommunityRunnableHelper(this, new WebCommunityRunnables.WebCommunityDeleteImageClickRunnable() {
            @Override
            public void onHandleDeleteEvent(String type, String json, int imageIndex) {
            }
        }), 100);
    }

    /**
     * True shows the keyboard for the input bar after 300 ms, through a helper runnable built with
     * this activity; false hides it at once.
     */
    protected void showSoftKeyBoard(boolean isDelay) {
        if (isDelay) {
            TaskManager.runUIDelayed(new WebCommunityRunnableHelper(this, new WebCommunityRunnables.WebCommunitySoftInputRunnable() {
                @Override
                protected void showOrHideSoftInput() {
                    ActivityUtil.showKeyboardForView(mInputBarView);
                }
            }), 300);
        } else {
            ActivityUtil.hideKeyboard(mInputBarView);
        }
    }


    /**
     * Hides the keyboard, after 300 ms when isDelay is true and at once otherwise.
     */
    protected void hideSoftKeyBoard(boolean isDelay) {
        if (isDelay) {
            TaskManager.runUIDelayed(new WebCommunityRunnableHelper(this, new WebCommunityRunnables.WebCommunitySoftInputRunnable() {
                @Override
                protected void showOrHideSoftInput() {
                    ActivityUtil.hideKeyboard(mInputBarView);
                }
            }), 300);
        } else {
            ActivityUtil.hideKeyboard(mInputBarView);
        }
    }

    /**
     * Builds one PicUrl per item, in order, and caches each one by its html key, the file name
     * without extension; a null list gives an empty list.
     */
    public List<PicUrl> attachImageItemConvertToPicUrl(List<AttachImageItem> attachImageItems) {
        List<PicUrl> picUrls = new ArrayList<>();
        if (attachImageItems != null) {
            for (AttachImageItem attachImageItem : attachImageItems) {
                PicUrl picUrl = new PicUrl(attachImageItem.getImagePath());
                // Local files take width and height from the item, or from the decoded image
                // header when either is 0; other paths only get a type derived from the URL.
                if (FileUtil.isLocalFilePath(picUrl.getUrl())) {
                    int width = attachImageItem.getWidth();
                    int height = attachImageItem.getHeight();
                    if (width == 0 || height == 0) {
                        BitmapFactory.Options options = ImageDecoder.readImageOptions(picUrl.getUrl());
                        width = options.outWidth;
                        height = options.outHeight;
                    }
                    picUrl.setWidth(width);
                    picUrl.setHeight(height);
                    picUrl.setImageType(attachImageItem.getImageType());
                } else {
                    picUrl.setImageType(AttachImageItem.getImageUrlType(picUrl.getUrl()));
                }
                picUrl.setIsOrigin(attachImageItem.getIsOrigin());
                picUrl.setFileSize(attachImageItem.getFileSize());
                picUrl.setHtmlKey(FileUtil.getFileNameWithoutExtension(picUrl.getUrl()));
                picUrl.setVideoFilePath(attachImageItem.getVideoPath());
                picUrl.setVideoDuration(attachImageItem.getDuration());
                picUrls.add(picUrl);
                AppCache.savePicUrl(picUrl.getHtmlKey(), picUrl);
            }
        }
        return picUrls;
    }

    /**
     * Returns null for an empty path or a missing file, and the camera branch treats that as a
     * failed capture.
     */
    public AttachImageItem createAttachImageItem(String file_path) {
        AttachImageItem attachImageItem = null;
        if (!TextUtils.isEmpty(file_path)) {
            File file = new File(file_path);
            if (file.exists()) {
                attachImageItem = new AttachImageItem();
                attachImageItem.setImagePath(file_path);
                attachImageItem.setFileSize(FileUtil.getFileSize(file));
            }
        }
        return attachImageItem;
    }

    public List<UploadImageItem> picUrlsConvertToUploadImageItems(List<PicUrl> picUrlList) {
        List<UploadImageItem> uploadImageItems = new ArrayList<>();
        if (picUrlList != null) {
            int size = picUrlList.size();

            for (int i = 0; i < size; i++) {
                PicUrl picUrl = picUrlList.get(i);
                // The index of each upload item is its position in the list. Width and height fall
                // back to the PicUrl's values when the item still reports 0 after initCacheKey.
                UploadImageItem uploadImageItem = new UploadImageItem(i, 0L, 0L, picUrl.getUrl());
                uploadImageItem.initCacheKey();
                uploadImageItem.setWidth(uploadImageItem.getWidth() == 0 ? picUrl.getWidth() : uploadImageItem.getWidth());
                uploadImageItem.setHeight(uploadImageItem.getHeight() == 0 ? picUrl.getHeight() : uploadImageItem.getHeight());
                uploadImageItem.setOrigin(picUrl.getIsOrigin());
                uploadImageItem.setImageType(picUrl.getImageType());
                uploadImageItem.setHtmlKey(picUrl.getHtmlKey());
                uploadImageItem.setOnlyFans(picUrl.getOnlyFans());
                if (picUrl.isVideo()) {
                    uploadImageItem.setVideoFilePath(picUrl.getVideoFilePath());
                    uploadImageItem.setVideoDuration(picUrl.getVideoDuration());
                }
                uploadImageItems.add(uploadImageItem);
            }
        }
        return uploadImageItems;
    }

    /**
     * Removes, in place, every item whose file size is 0; null and empty lists are left as they
     * are.
     */
    public void removeValidateImage(ArrayList<AttachImageItem> selectedImages) {
        if (selectedImages != null && !selectedImages.isEmpty()) {
            Iterator iterator = selectedImages.iterator();
            while (iterator.hasNext()) {
                AttachImageItem attachImageItem = (AttachImageItem) iterator.next();
                if (attachImageItem.getFileSize() == 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list and when the summed sizes exceed free storage.
     * Otherwise local files are copied, other paths are left alone, and it returns true.
     */
    public boolean copyImageFileToCacheDir(List<AttachImageItem> imageItems) {
        boolean result = false;
        if (imageItems != null && !imageItems.isEmpty()) {
            long totalFileSize = 0;
            for (AttachImageItem attachImageItem : imageItems) {
                totalFileSize += attachImageItem.getFileSize();
            }
            if (totalFileSize > StorageUtil.getAvailableSize()) {
                // 存储空间不足
            } else {
                String new_path;
                File file;
                for (AttachImageItem attachImageItem : imageItems) {
                    String old_path = attachImageItem.getImagePath();
                    if (FileUtil.isLocalFilePath(old_path)) {
                        file = new File(old_path);
                        // The copy's name joins the absolute hash of the old path, an underscore
                        // and the file's last-modified time, plus .gif for a GIF. For example, a
                        // hash of -12345 and a time of 987 give 12345_987; a copy that already
                        // exists under that name is reused.
                        new_path = StoragePaths.getPublishPicDir() + Math.abs(old_path.hashCode()) + "_" + file.lastModified() + (attachImageItem.isGif() ? ".gif" : "");
                        if (!new File(new_path).exists()) {
                            FileUtil.copyFile(old_path, new_path);
                        }
                        // The item now points at the copy, and attachImageItemConvertToPicUrl
                        // later turns that path into a PicUrl.
                        attachImageItem.setImagePath(new_path);
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Created together with the activity and used for every reply sent through SendDispatcher.
     */
    private AddCommentListener addCommentListener = new AddCommentListener(this);
}
