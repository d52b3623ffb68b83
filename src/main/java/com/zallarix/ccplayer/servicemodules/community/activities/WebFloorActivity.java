/*
 * Shows one floor of a community post and its replies in a WebView page loaded from a local HTML
 * asset. Data is fetched through ApiRequests into a RecommendResult and drawn by JavaScript calls
 * built with Html5Helper. Entry 0 of that result is the floor itself and later entries are
 * replies. Page events come back through handleJSEvent, which opens menus, the reply keyboard,
 * image previews, links or paging requests. Replies are typed in a ChatKeyBoard with per-floor and
 * per-reply drafts kept in AppCache. createReply sends them, and its handlers update the page and
 * broadcast events through ServiceManager. The order is fixed: the page finishes loading, the
 * first fetch runs, and a successful refresh then sets the title, opens the keyboard once and
 * resumes any action waiting for login.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.actionmenu.RecommendMenu;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentSuc;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelReply;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelTComment;
import com.zallarix.ccplayer.servicemodules.community.models.DeleteCommentModel;
import com.zallarix.ccplayer.servicemodules.community.models.Draft;
import com.zallarix.ccplayer.servicemodules.community.models.FloorReplyParam;
import com.zallarix.ccplayer.servicemodules.community.models.PostReply;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.ccplayer.servicemodules.html5.Html5Message;
import com.zallarix.ccplayer.servicemodules.html5.callback.H5ResponseCallback;
import com.zallarix.ccplayer.servicemodules.html5.callback.H5Response;
import com.zallarix.ccplayer.servicemodules.html5.model.JEventResult;
import com.zallarix.ccplayer.servicemodules.html5.model.JResult;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.ChatKeyBoard;
import com.zallarix.widget.ResizeLayout3;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.pullwebview.PullAbleWebView;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFloorActivity extends CommunityBaseWebViewActivity implements ResizeLayout3.OnSoftKeyboardListener {
    public static final String TAG = "WebFloorActivity";
    /**
     * Because it is static, every instance shares it. It holds the text being sent for each
     * target: the key is pcId for a floor comment and the reply id for a reply to a reply.
     * createReply uses it to refuse an identical resend while the first request is pending, and
     * removes the key when the request ends; bindData clears it.
     */
    static SparseArray<String> sendSparseArray = new SparseArray<>();
    /**
     * The reply being answered or reported. It is set together with handlePosition and reset after
     * a successful reply to a reply.
     */
    Recommend mHandlePostReply;
    /**
     * Chooses the send target in the keyboard listener. -1 sends a comment on the floor; any other
     * value sends a reply to mHandlePostReply. showReplyComment and doEBLogin set it, and
     * showChatKeyBoard resets it to -1 for floor comments.
     */
    int handlePosition = -1;
    int tid;
    int pcId;
    private int pid;
    /**
     * Read from the intent. The value 3, together with a positive pid, makes
     * disPatchShowChatKeyBoard open the keyboard as a reply to that reply instead of a floor
     * comment.
     */
    private int inputAction;
    private final int ID_DEL = 1;
    private final int ID_COMMENT = 2;
    private final int ID_REPORT = 4;
    private ResizeLayout3 mainView;
    /**
     * Set after the first successful load, so the keyboard opens automatically only once per
     * activity.
     */
    private boolean isInitial = false;
    private boolean mIsFromPost;
    /**
     * Result of the last refresh, with the floor at entry 0 and replies after it. Load-more and
     * earlier-records requests extend its list in place.
     */
    private RecommendResult mRecommendResult;
    public String toName = "";
    /**
     * Reply target saved while a visitor is sent to log in. doEBLogin restores it and then clears
     * it.
     */
    private FloorReplyParam replyParam;

    private RecommendMenu mRecommendBottomPopUpDialog;
    private static final int TYPE_REPLY = 0;
    private static final int TYPE_REPLY_TO_REPLY = 1;


    /**
     * Pending operation from the last EBLogin event, 0 when none. doEBLogin consumes it once,
     * after the next successful refresh.
     */
    private int operatorType = 0;
    ChatKeyBoard chatKeyBoard;
    boolean isSoftKeyBoardShow = false;
    /**
     * Keyboard mode last shown, either TYPE_REPLY or TYPE_REPLY_TO_REPLY. It tells
     * showChatKeyBoard and onStop which draft the current editor text belongs to.
     */
    int preAction = 0;
    /**
     * Draft for commenting on the floor, keyed by pcId. It is loaded from AppCache once and then
     * kept in memory.
     */
    Draft floorDraft;
    /**
     * Draft for the reply currently targeted, keyed by that reply's id. It is reloaded each time
     * the target changes.
     */
    Draft replyDraft;
    float touchX;
    float touchY;
    /**
     * Data from the last "postMore" event. showReplyComment scrolls the page to its rectangle once
     * and then clears it.
     */
    private JResult mPostMoreJResult;
    /**
     * Paging key for "beforeRecords"; empty when no earlier records are expected.
     */
    private String mPreOrderKey;

    /**
     * Entry 0 of the loaded list is the floor itself. Before any data arrives, or when the list is
     * empty, a new Recommend is returned, so callers never receive null.
     */
    public Recommend getHostData() {
        if (mRecommendResult != null && !mRecommendResult.getRecommendList().isEmpty()) {
            return mRecommendResult.getRecommendList().get(0);
        }
        return new Recommend();
    }

    /**
     * Linear search of the loaded entries by id, including the floor at index 0. With no match it
     * returns a new Recommend rather than null, and callers test the id to tell the two cases
     * apart.
     */
    public Recommend getFloorData(int id) {
        if (mRecommendResult != null && !mRecommendResult.getRecommendList().isEmpty()) {
            for (Recommend floorData : mRecommendResult.getRecommendList()) {
                if (floorData.getId() == id) {
                    return floorData;
                }
            }
        }
        return new Recommend();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieba_floor_web);
    }

    /**
     * Puts the ids and flags into extras that getIntentData reads back. When isForResult is 1 the
     * context is cast to Activity, so it must be one in that case, and requestId then goes to
     * startActivityForResult.
     */
    public static void startToMe(Context context, int tid, int pcId, int pid, int inputAction, boolean isFromPost, int isForResult, int requestId) {
        Intent intent = new Intent(context, WebFloorActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pcid", pcId);
        intent.putExtra("pid", pid);
        intent.putExtra("inputAction", inputAction);
        intent.putExtra("isFromPost", isFromPost);

        if (isForResult == 1) {
            ((Activity) context).startActivityForResult(intent, requestId);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras default to 0, or false for isFromPost. A pid of 0 makes getDataFirstTime
        // run a plain refresh instead of a load that carries pid.
        tid = getIntent().getIntExtra("tid", 0);
        pcId = getIntent().getIntExtra("pcid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        inputAction = getIntent().getIntExtra("inputAction", 0);
        mIsFromPost = getIntent().getBooleanExtra("isFromPost", false);
    }

    @Override
    protected void findView() {
        super.findView();
        mainView = (ResizeLayout3) findViewById(R.id.main_ui);
        chatKeyBoard = (ChatKeyBoard) findViewById(R.id.chat_keyboard);
        chatKeyBoard.setToolImageVisible(View.GONE);
        // Limits input to 140 characters.
        chatKeyBoard.setMaxTextNumber(140);
    }

    protected View mEmptyView;


    @Override
    protected void bindData() {
        super.bindData();

        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE,
                TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setRightBtnTxt("查看主题");
        mTitleBar.hideBottomLine();
        // Clears the shared send map, so content left in it by another instance cannot block a
        // send here.
        sendSparseArray.clear();
        // Data is fetched only after this local page finishes loading (in webOnPageFinished),
        // because results are rendered by JavaScript calls into it.
        loadUrl("file:///android_asset/html5/postdetail.html");
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The right button stays hidden until setTitleBar decides from mIsFromPost whether to show
        // it.
        mTitleBar.setRightBtnTextShow(View.GONE);

        mainView.setOnResizeListener(this);
        // Registers for EBLogin events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        chatKeyBoard.setSendListener(new ChatKeyBoard.ChatKeyBoardListener() {
            @Override
            public void send(String content) {
                // A locked floor (lock == 1) blocks sending before any other check.
                if (getHostData().getExtInfo().getLock() == 1) {
                    ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.post_is_lock), getContext(), R.drawable.icon_alert);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showIconToast("评论内容不能为空", getContext(), R.drawable.icon_alert);
                    return;
                }

                // A negative handlePosition targets the floor: type 0 with atId and replyId of -1,
                // so createReply keys its duplicate check by pcId. Otherwise the reply goes to
                // mHandlePostReply, with that reply's author as atId.
                if (handlePosition < 0) {
                    if (checkUserPan()) {
                        return;
                    }
                    toName = getHostData().getAuthorNickname();
                    createReply(0, tid, pcId, getHostData().getAuthorUid(),
                            content, -1, -1, ApiUrls.createRequestNonce());
                } else {
                    if (mHandlePostReply != null) {
                        if (checkUserPan()) {
                            return;
                        }
                        // Here the floor's own id from getHostData is passed in the pcId argument
                        // position.
                        createReply(1, tid, getHostData().getId(), getHostData().getAuthorUid(),
                                content, mHandlePostReply.getAuthorUid(), mHandlePostReply.getId(),
                                ApiUrls.createRequestNonce());
                    }
                }
            }

            @Override
            public void addPhotoFromCamera() {

            }

            @Override
            public void addPhotoFromAlbum() {

            }

            @Override
            public void deletePhoto(String filePath) {

            }

            @Override
            public void showPreviewPhoto(View imagePreview, int position) {

            }

            @Override
            public void addAtFriends() {

            }
        });

        // Each touch records its coordinates in touchX and touchY. On ACTION_DOWN it also closes
        // the keyboard's panels through handleOnDown.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handleOnDown(event);
                }

                boolean reVal = false;
                // Returning true while the soft keyboard is open consumes the touch. A tap then
                // only hides the keyboard and does not reach the page.
                if (isSoftKeyBoardShow) {
                    ActivityUtil.hideKeyboard(WebFloorActivity.this);
                    reVal = true;
                } else {
                    reVal = false;
                }

                return reVal;
            }
        });
    }

    @Override
    protected void handleLeftButtonClicked() {
        hideSoftKeyboard();
        super.handleLeftButtonClicked();
    }

    @Override
    public void webOnPageFinished(WebView view, String url) {
        super.webOnPageFinished(view, url);
        // Starts the first data request now that the page can receive rendered lists.
        getDataFirstTime();
    }

    protected void getDataFirstTime() {
        // With a reply id, a type 0 request carries pid, and handleGetDataSuccess gets pid as
        // position so it keeps the result's order key for earlier records. Without one, this runs
        // a plain refresh (type 1).
        if (pid > 0) {
            getLcTieDetail(0, pcId, pid, 0, 1, "");
        } else {
            pullDownToRefresh();
        }
    }

    protected void setTitleBar() {
        // Title is the floor number followed by the floor suffix. The right button, which opens
        // the whole topic, is hidden when this page was opened from the post.
        mTitleBar.setTitle(getHostData().getExtInfo().getFloor() + "楼");
        mTitleBar.setRightBtnTxt("查看主题");
        mTitleBar.setRightBtnTextShow(mIsFromPost ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        hideSoftKeyboard();
        // Opens the topic for tid, with zeros for the other arguments.
        WebSubjectArticleActivity.startToMe(getContext(), tid, 0, 0, 0);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // A type 1 request with no pid and no order key reloads the floor from its start.
        getLcTieDetail(1, pcId, 0, 0, 1, "");
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        if (mRecommendResult != null) {
            // Entry 0 is the floor itself, so more than one entry means there are replies to page
            // from. Otherwise load-more ends and is switched off. The stored order key lets the
            // next page continue after the last one.
            if (mRecommendResult.getRecommendList().size() > 1) {
                getLcTieDetail(2, pcId, 0, 0, 1, mRecommendResult.getOrderKey());
            } else {
                loadMoreComplete();
                pullToRefreshLayout.setCanLoadMore(false);
            }
        } else {
            loadMoreComplete();
            pullToRefreshLayout.setCanLoadMore(false);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1 repeats the post-refresh steps of handleGetDataSuccess: title, list visible,
        // one-time keyboard and pending login action.
        if (msg.what == 1) {
            setTitleBar();
            setViewWidgetVisibility(false);
            if (!isInitial) {
                disPatchShowChatKeyBoard();
                isInitial = true;
            }
            doEBLogin();
        }
    }

    private void disPatchShowChatKeyBoard() {
        // Example: opened with inputAction 3 and pid 88, the keyboard opens as a reply to entry 88
        // with its nickname in the hint. With any other inputAction it opens as a comment on the
        // floor. If entry 88 is not loaded, the new Recommend from getFloorData supplies the hint
        // and id.
        if (inputAction == 3 && pid > 0) {
            final Recommend floorData = getFloorData(pid);
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    showChatKeyBoard("回复" + floorData.getUserNickName(), TYPE_REPLY_TO_REPLY, floorData.getId());
                }
            }, 100L);
        } else {
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    showChatKeyBoard("评论" + getHostData().getExtInfo().getFloor() + "楼", TYPE_REPLY, 0);
                }
            }, 100L);
        }
    }

    /**
     * getLcTieDetail calls this on failure with the same request type. A null result means no
     * response; the network error view is then shown only when the device is offline.
     */
    final void handleGetDataFail(int index, H5Response<RecommendResult> result) {
        boolean isNeedShowError = false;
        if (result != null) {
            // Refresh-type failures end the refresh and hide the list. The offline code shows the
            // network error view, whose retry refreshes; other codes go through dealHttpFail
            // without a delete model.
            if (BaseXListViewActivity.isTypeRefresh(index)) {
                refreshComplete();
                pullToRefreshLayout.setVisibility(View.GONE);
                if (result.getCode() == SimpleResponse.CODE_OFFLINE) {
                    isNeedShowError = true;
                } else {
                    dealHttpFail(result.getCode(), result.getDesc(), null);
                }
            } else {
                // Type 2 is load-more, so its spinner is stopped. Type 3 (earlier records) goes
                // only to dealHttpFail.
                if (index == 2) {
                    loadMoreComplete();
                }
                dealHttpFail(result.getCode(), result.getDesc(), null);
            }
        } else {
            isNeedShowError = !NetworkUtils.isNetworkConnected();
        }

        if (isNeedShowError) {
            // The host callback inflates the ViewStub only while mEmptyView is still null, since a
            // ViewStub can inflate just once. Later calls reuse the inflated view.
            mEmptyView = EmptyViewFactory.createNetworkErrorView(
                    new EmptyViewFactory.EmptyViewHost() {
                        @Override
                        public View reInflateEmptyView() {
                            if (mEmptyView == null) {
                                mEmptyView = ((ViewStub)
                                        findViewById(R.id.empty_view_vs)).inflate();
                            }
                            return mEmptyView;
                        }
                    }, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullDownToRefresh();
                        }
                    });
            setViewWidgetVisibility(true);
        }
    }

    /**
     * position is the pid the request was made with. There are three paths: type 3 inserts earlier
     * replies, refresh types replace the whole result, and type 2 appends. After any path,
     * load-more stays enabled only when the response holds more than one entry.
     */
    protected void handleGetDataSuccess(int requestType, int position, H5Response<RecommendResult> result) {
        RecommendResult data = result.getData();
        if (requestType == 3) {
            int size = data.getRecommendList().size();
            // Earlier records are inserted at index 1, just after the floor entry, so nothing is
            // done until a refresh has loaded that entry.
            if (mRecommendResult.getRecommendList().isEmpty()) {
                return;
            }
            mRecommendResult.getRecommendList().addAll(1, data.getRecommendList());
            // The next "beforeRecords" request pages from the id of the second fetched entry. This
            // reads index 1, so the key is only updated when the response has at least two entries.
            if (size > 1) {
                mPreOrderKey = String.valueOf(data.getRecommendList().get(1).getId());
            }
            // The second argument to renderList differs per path: 2 here for inserting earlier
            // records, 3 after a refresh and 1 when appending.
            exeJavaScript(Html5Helper.renderList(result.getListJson(), 2));
            // The size check comes first, so get(0) is never reached on an empty response. Once
            // the first fetched id equals the floor's minimum reply id, no earlier records remain;
            // the key is cleared and the page is told so.
            if (size == 0 || getHostData().getExtInfo().getMinReplyId() == data.getRecommendList().get(0).getId()) {
                mPreOrderKey = "";
                exeJavaScript(Html5Helper.setBeforeRecordsState(pcId, 0));

            }
        } else if (BaseXListViewActivity.isTypeRefresh(requestType)) {
            // Only a request made with a pid keeps the order key, which "beforeRecords" uses to
            // fetch earlier replies. A plain refresh clears it.
            mPreOrderKey = position > 0 ? data.getOrderKey() : "";
            refreshComplete();
            mRecommendResult = data;
            exeJavaScript(Html5Helper.renderList(result.getListJson(), 3));
            setTitleBar();
            setViewWidgetVisibility(false);
            // The keyboard opens automatically only after the first successful refresh. doEBLogin
            // then resumes any action that was waiting for login.
            if (!isInitial) {
                disPatchShowChatKeyBoard();
                isInitial = true;
            }
            doEBLogin();
        } else if (requestType == 2) {
            loadMoreComplete();
            // Appended entries extend the same list that getFloorData searches, and the new order
            // key becomes the cursor for the next load-more.
            mRecommendResult.getRecommendList().addAll(data.getRecommendList());
            mRecommendResult.setOrderKey(data.getOrderKey());
            exeJavaScript(Html5Helper.renderList(result.getListJson(), 1));
        }
        pullToRefreshLayout.setCanLoadMore(data.getRecommendList().size() > 1);
    }

    /**
     * A fresh menu is created on each call. The floor's own id selects the floor menu; any other
     * id selects the reply menu.
     */
    private void dispatchShowPopMenu(int dataId) {
        mRecommendBottomPopUpDialog = new RecommendMenu(this);
        if (dataId == getHostData().getId()) {
            showMainPopMenu();
        } else {
            showSubPopMenu(dataId);
        }
    }

    private void showMainPopMenu() {
        // Tags and labels are built in parallel: 0 delete (for an admin or the author), 1 comment
        // (always), 2 report (not for the author). The last argument of showActionsAt is 1 for the
        // floor.
        List<Integer> tags = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (getHostData().getExtInfo().isAdmin() || (getHostData().isSelf())) {
            tags.add(0);
            labels.add(AppInfoUtil.getString2(R.string.delete));
        }
        tags.add(1);
        labels.add(AppInfoUtil.getString2(R.string.comment));
        if (!getHostData().isSelf()) {
            tags.add(2);
            labels.add(AppInfoUtil.getString2(R.string.report));
        }
        mRecommendBottomPopUpDialog.showMenu(tags.toArray(new Integer[tags.size()]), labels.toArray(new String[labels.size()]));
        mRecommendBottomPopUpDialog.showActionsAt(getHostData(), tid, 1);
    }

    private void showSubPopMenu(int id) {
        Recommend floorData = getFloorData(id);
        // An id of zero or less means no loaded entry matched. The menu made in
        // dispatchShowPopMenu is then dismissed and dropped without being shown.
        if (floorData.getId() <= 0) {
            mRecommendBottomPopUpDialog.dismiss();
            mRecommendBottomPopUpDialog = null;
        } else {
            List<Integer> tags = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            // Same tags as the floor menu, except that delete depends only on authorship.
            // showActionsAt receives 2 for a reply.
            if (floorData.isSelf()) {
                tags.add(0);
                labels.add(AppInfoUtil.getString2(R.string.delete));
            }
            tags.add(1);
            labels.add(AppInfoUtil.getString2(R.string.comment));
            if (!floorData.isSelf()) {
                tags.add(2);
                labels.add(AppInfoUtil.getString2(R.string.report));
            }
            mRecommendBottomPopUpDialog.showMenu(tags.toArray(new Integer[tags.size()]), labels.toArray(new String[labels.size()]));
            mRecommendBottomPopUpDialog.showActionsAt(floorData, id, 2);
        }
    }

    /**
     * Opens the keyboard to reply to the given reply, after the lock check and the checkUserPan
     * check. When redirectIfVisitor returns true, the target is kept in replyParam instead. The
     * EBLogin event then triggers a refresh, and its success calls doEBLogin, which reopens the
     * keyboard with that target.
     */
    public void showReplyComment(final Recommend recommend) {
        if (getHostData().getExtInfo().getLock() == 1) {
            ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.post_is_lock), getContext(), R.drawable.icon_alert);
            return;
        }
        if (checkUserPan()) {
            return;
        }
        if (LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.OPERATE_REPLY)) {
            replyParam = new FloorReplyParam(AppInfoUtil.getString2(R.string.reply)
                    + recommend.getUserNickName(), TYPE_REPLY_TO_REPLY, recommend.getId(), recommend, TYPE_REPLY_TO_REPLY);
        } else {
            // If a "postMore" menu led here, the page is scrolled once to the first two values of
            // its rectangle list.
            if (mPostMoreJResult != null) {
                List<Integer> pos = mPostMoreJResult.getRectList();
                if (pos.size() >= 2) {
                    exeJavaScript(Html5Helper.scrollToImage(pos.get(0), pos.get(1)));
                }
                mPostMoreJResult = null;
            }
            // Setting both fields makes the next send take the reply-to-reply branch of the
            // keyboard listener.
            mHandlePostReply = recommend;
            handlePosition = TYPE_REPLY_TO_REPLY;
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    showChatKeyBoard(AppInfoUtil.getString2(R.string.reply)
                            + recommend.getAuthorNickname(), TYPE_REPLY_TO_REPLY, recommend.getId());
                }
            }, 100L);
        }
    }

    /**
     * Removes the reply from the page and broadcasts EBDelReply with the topic, floor and reply
     * ids through ServiceManager.
     */
    @SuppressWarnings("UnusedParameters")
    public void handleDelReplySuccess(SimpleResponse response, int id) {
        hideProcessingDialog();
        ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.msg_delete_success),
                WebFloorActivity.this, R.drawable.tieba_sccg);
        exeJavaScript(Html5Helper.removeComment(id));

        EBDelReply ebDelReply = new EBDelReply();
        ebDelReply.tId = tid;
        ebDelReply.commentId = pcId;
        ebDelReply.replyId = id;
        ServiceManager.getInstance().sendEvent(ebDelReply);

    }


    public void handleDelReplyFail(SimpleResponse response) {
        hideProcessingDialog();
        dealHttpFail(response.getCode(), response.getDesc(), null);
    }


    /**
     * The created reply gets the current account as its user before it is appended to the page.
     * The floor draft is then removed from AppCache so it does not come back.
     */
    public void handleCreateReplySuccess(PostReply postReply) {
        postReply.setUserInfo(AppContext.getInstance().getAccount());
        exeJavaScript(Html5Helper.renderList(postReply.toH5JSON(), 1));

        EBCommentSuc ebCommentSuc = new EBCommentSuc();
        ebCommentSuc.tId = tid;
        ebCommentSuc.commentId = pcId;

        ServiceManager.getInstance().sendEvent(ebCommentSuc);

        chatKeyBoard.clearInput();
        AppCache.removeFloorDraft(pcId);
    }

    /**
     * The offline code or a lost connection gives a network toast first. Otherwise 45200 shows the
     * dialog built from R.string.sensitive_content_re_input, 1301 reruns checkUserPan, and any
     * other code goes to dealHttpFail without a delete model.
     */
    public void handleCreateReplyFail(int errorCode, String msg) {
        hideProcessingDialog();
        if (errorCode == SimpleResponse.CODE_OFFLINE || !NetworkUtils.isNetworkConnected()) {
            ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.network_off_tips),
                    WebFloorActivity.this, R.drawable.icon_alert);
        } else {
            if (errorCode == 45200) {
                showCommonDialog(AppInfoUtil.getString2(R.string.sensitive_content_re_input));
            } else if (errorCode == 1301) {
                checkUserPan();
            } else {
                dealHttpFail(errorCode, msg, null);
            }
        }
    }

    /**
     * Unlike a floor comment, a reply to a reply reloads the whole list instead of appending. The
     * targeted reply's draft is removed and handlePosition is reset to -1, so the next send goes
     * to the floor.
     */
    public void handleCreateReplyToReplySuccess(PostReply postReply) {
        pullDownToRefresh();

        EBCommentSuc ebCommentSuc = new EBCommentSuc();
        ebCommentSuc.tId = tid;
        ebCommentSuc.commentId = pcId;

        ServiceManager.getInstance().sendEvent(ebCommentSuc);


        chatKeyBoard.clearInput();
        if (mHandlePostReply != null) {
            AppCache.removeReplyDraft(mHandlePostReply.getId());
            handlePosition = -1;
            mHandlePostReply = null;
        }
    }

    public void handleCreateReplyToReplyFail(int errorCode, String msg) {
        hideProcessingDialog();
        if (errorCode == SimpleResponse.CODE_OFFLINE || !NetworkUtils.isNetworkConnected()) {
            ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.network_off_tips),
                    getContext(), R.drawable.icon_alert);
        } else {
            if (errorCode == 45200) {
                showCommonDialog(AppInfoUtil.getString2(R.string.sensitive_content_re_input));
            } else if (errorCode == 1301) {
                checkUserPan();
            } else {
                dealHttpFail(errorCode, msg, null);
            }
        }
    }


    /**
     * After a floor is deleted, the delete event is broadcast and the activity closes.
     */
    public void handleDelCommentSuccess(DeleteCommentModel model) {
        hideProcessingDialog();
        ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.msg_delete_floor_success)
                , getContext(), R.drawable.tieba_sccg);
        sendFloorDeleteEvent(model);

        finish();
    }

    public void handleDelCommentFail(LzyResponse<DeleteCommentModel> lzyResponse) {
        hideProcessingDialog();
        dealHttpFail(lzyResponse.getCode(), lzyResponse.getDesc(), lzyResponse.getData());
    }

    /**
     * Checks run in order, so 33011 and 34011 act even when the device is offline, while 31031 is
     * reached only when online. 33011 and 31031 show a full empty view with msg and close the page
     * after 1000 ms; 33011 also broadcasts the floor deletion when model is not null. 34011 shows
     * msg and refreshes.
     */
    public void dealHttpFail(int errorCode, final String msg, final DeleteCommentModel model) {
        boolean isNeedShowError = false;
        if (errorCode == 33011) {
            sendFloorDeleteEvent(model);
            isNeedShowError = true;
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000L);

        } else if (errorCode == 34011) {
            ToastUtil.showIconToast(msg, WebFloorActivity.this, R.drawable.icon_alert);
            pullDownToRefresh();
        } else if (errorCode == SimpleResponse.CODE_OFFLINE || !NetworkUtils.isNetworkConnected()) {
            ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.network_off_tips),
                    WebFloorActivity.this, R.drawable.icon_alert);
        } else if (errorCode == 31031) {
            isNeedShowError = true;
            TaskManager.runUIDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000L);
        } else {
            ToastUtil.showIconToast(msg, this, R.drawable.icon_alert);
        }

        if (isNeedShowError) {
            // Same lazy ViewStub inflation as in handleGetDataFail, here a full empty view
            // carrying msg.
            mEmptyView = EmptyViewFactory.createEmptyViewFull(
                    new EmptyViewFactory.EmptyViewHost() {
                        @Override
                        public View reInflateEmptyView() {
                            if (mEmptyView == null) {
                                mEmptyView = ((ViewStub)
                                        findViewById(R.id.empty_view_vs)).inflate();
                            }
                            return mEmptyView;
                        }
                    }, 0, true, msg, "(一。一;;)", null, "");
            setViewWidgetVisibility(true);
        }
    }

    /**
     * Without a model nothing is sent, so calls that pass null broadcast no deletion.
     */
    protected void sendFloorDeleteEvent(DeleteCommentModel model) {
        if (model != null) {
            ServiceManager.getInstance().sendEvent(EBDelTComment
                    .getInstance(model.getTid(), model.getIsMyComment(), pcId, pcId, "all"));
        }
    }

    /**
     * Every login event records its operation type. Only reply and floor-favor operations refresh
     * the page, and the refresh's success then runs doEBLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin login) {
        operatorType = login.getOperateType();
        if ((login.getOperateType() == EBLogin.OPERATE_REPLY) || (login.getOperateType() == EBLogin.OPERATE_FLOOR_FAVOR)) {
            pullDownToRefresh();
        }
    }

    /**
     * Each pending operation is handled once, because operatorType is reset to 0 before acting. A
     * pending reply restores target, hint, mode and id from replyParam and opens the keyboard
     * after 100 ms. A floor favor calls makeFloorFavor on the floor.
     */
    private void doEBLogin() {
        if (operatorType != 0) {
            if (operatorType == EBLogin.OPERATE_REPLY) {
                operatorType = 0;
                if (replyParam != null) {
                    mHandlePostReply = replyParam.mHandlePostReply;
                    handlePosition = replyParam.handlePosition;
                    final String hit = replyParam.hit;
                    final int action = replyParam.action;
                    final int pId = replyParam.pId;
                    TaskManager.runUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showChatKeyBoard(hit, action, pId);
                        }
                    }, 100L);
                    replyParam = null;
                }
            } else if (operatorType == EBLogin.OPERATE_FLOOR_FAVOR) {
                operatorType = 0;
                makeFloorFavor(pcId, getHostData());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a video is full screen, back restores the status bar and keeps the activity open.
        if (VideoPlayerStandard.isFullScreen()) {
            setStatusBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the registration in setListener took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void OnSoftPop(int height) {
        // Tracks the soft keyboard for the WebView touch listener, and hides the emoji panel as
        // the keyboard appears.
        if (chatKeyBoard != null) {
            chatKeyBoard.hideEmojiPanel();
            isSoftKeyBoardShow = true;
        }
    }

    @Override
    public void OnSoftClose(int height) {
        isSoftKeyBoardShow = false;
        // Closing the keyboard resets the hint to the floor-comment text even if a reply was
        // targeted; handlePosition is left unchanged.
        chatKeyBoard.setHint("评论" + getHostData().getExtInfo().getFloor() + "楼");
    }

    @Override
    public void OnSoftChangeHeight(int height) {

    }

    @Override
    protected void handleOnDown(MotionEvent event) {
        super.handleOnDown(event);
        // Closes the keyboard panels on every touch-down in the page.
        chatKeyBoard.hidePanels();
    }

    public void hideSoftKeyboard() {
        // Acts only when the keyboard view is visible, hiding it together with the system
        // keyboard.
        if (chatKeyBoard.getVisibility() == View.VISIBLE) {
            chatKeyBoard.setVisibility(View.GONE);
            ActivityUtil.hideKeyboard(this);
        }
    }

    /**
     * Switches the editor between commenting on the floor (TYPE_REPLY) and replying to reply id
     * (TYPE_REPLY_TO_REPLY). It first saves the editor text into the draft of the previous mode.
     * Example: going from reply 12 to reply 15, reply 12's text is stored and saved to AppCache,
     * the input is cleared, and draft 15 is loaded or created.
     */
    public void showChatKeyBoard(String hit, int action, final int id) {
        //保存上一次的草稿
        if (this.preAction == TYPE_REPLY && floorDraft != null) {
            // Floor-draft text is only kept in memory here; onStop saves it to AppCache.
            floorDraft.setContent(chatKeyBoard.getContentText());
        }
        if (action == TYPE_REPLY) {
            // A floor comment resets the send target, so the keyboard listener takes the floor
            // branch.
            handlePosition = -1;

            if (preAction == TYPE_REPLY_TO_REPLY && replyDraft != null) {
                replyDraft.setContent(chatKeyBoard.getContentText());
                AppCache.saveReplyDraft(replyDraft);
            }

            chatKeyBoard.clearInput();

            // The floor draft is read from AppCache once per activity and reused afterwards.
            if (floorDraft == null) {
                floorDraft = AppCache.getFloorDraft(pcId);
                if (floorDraft == null) {
                    floorDraft = new Draft(pcId);
                }
            }

            chatKeyBoard.setView(floorDraft);
        } else {
            if (replyDraft != null && preAction == TYPE_REPLY_TO_REPLY) {
                replyDraft.setContent(chatKeyBoard.getContentText());
                AppCache.saveReplyDraft(replyDraft);
            }

            chatKeyBoard.clearInput();
            // Reply drafts are looked up each time, because the target id can change between
            // calls.
            replyDraft = AppCache.getReplyDraft(id);

            if (replyDraft == null) {
                replyDraft = new Draft(id);
            }

            chatKeyBoard.setView(replyDraft);
        }
        chatKeyBoard.setHint(hit);

        if (chatKeyBoard.getVisibility() == View.GONE) {
            chatKeyBoard.setVisibility(View.VISIBLE);
        }

        // Records the mode so the next switch and onStop know which draft owns the editor text.
        this.preAction = action;
        chatKeyBoard.getEditText().requestFocus();
        ActivityUtil.showKeyboardForView(chatKeyBoard);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves both drafts on a background task. Only the draft of the mode last shown takes the
        // current editor text; the other keeps what it had.
        AppContext.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (floorDraft != null) {
                    if (preAction == TYPE_REPLY) {
                        floorDraft.setContent(chatKeyBoard.getContentText());
                    }
                    AppCache.saveFloorDraft(floorDraft);
                }

                if (replyDraft != null) {
                    if (preAction == TYPE_REPLY_TO_REPLY) {
                        replyDraft.setContent(chatKeyBoard.getContentText());
                    }
                    AppCache.saveReplyDraft(replyDraft);
                }
            }
        });
    }

    /**
     * Shows either the empty view or the list, never both. The empty view is left alone until it
     * has been created.
     */
    protected void setViewWidgetVisibility(boolean isShowEmptyView) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        }
        pullToRefreshLayout
                .setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // A regained connection refreshes only while an error view is showing.
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            pullDownToRefresh();
        }
    }

    /**
     * Wraps the fetch. requestType selects the handler path, pid is forwarded as position, and
     * orderKey continues paging. A cached response is used only for init-type requests.
     */
    private void getLcTieDetail(final int requestType, int commentId, final int pid, final int orderType, int sequence, String orderKey) {
        ApiRequests.getH5RecommendByPcid(this, requestType, commentId, pid, orderType, sequence, orderKey, new H5ResponseCallback<H5Response<RecommendResult>>() {
            @Override
            public void onFailure(H5Response<RecommendResult> recommendResultH5Response, Call call, Response response) {
                handleGetDataFail(requestType, recommendResultH5Response);
            }

            @Override
            public void onSuccess(H5Response<RecommendResult> recommendResultH5Response, Call call, Response response) {
                handleGetDataSuccess(requestType, pid, recommendResultH5Response);
            }

            @Override
            public void onCacheSuccess(H5Response<RecommendResult> recommendResultH5Response, Call call) {
                if (BaseXListViewActivity.isTypeInit(requestType)) {
                    handleGetDataSuccess(requestType, pid, recommendResultH5Response);
                }
            }
        });
    }

    /**
     * type 0 is a floor comment and 1 is a reply to a reply. key is pcId when replyId is -1,
     * otherwise the reply id. Example: a floor comment on pcId 57 stores "hi" under 57. Sending
     * "hi" again before the answer only shows a toast, and the key is removed on success or
     * failure, so a later resend is allowed.
     */
    final void createReply(final int type, int tid, int pcId, int uid, String content, int atId, int replyId, String nonce) {
        final int key = (replyId == -1 ? pcId : replyId);
        String sendText = sendSparseArray.get(key);
        if (!TextUtils.isEmpty(sendText) && sendText.equals(content)) {
            ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.send_same_content), getContext(), R.drawable.icon_alert);
        } else {
            sendSparseArray.put(key, content);
            showProcessingDialog2(AppInfoUtil.getString2(key != -1 ? R.string.reply_ing : R.string.commenting), true);
            ApiRequests.replyPost(this, tid, pcId, uid, content, atId, replyId, nonce, new JsonCallback<LzyResponse<PostReply>>() {
                @Override
                public void onSuccess(LzyResponse<PostReply> postReplyLzyResponse, Call call, Response response) {
                    hideProcessingDialog();
                    ToastUtil.showToast(postReplyLzyResponse.getDesc());
                    StatisticsUtil.onEvent(WebFloorActivity.this, "sq_huifu");
                    sendSparseArray.remove(key);
                    if (type == TYPE_REPLY) {
                        handleCreateReplySuccess(postReplyLzyResponse.getData());
                    } else {
                        handleCreateReplyToReplySuccess(postReplyLzyResponse.getData());
                    }
                }

                @Override
                public void onFailure(LzyResponse<PostReply> lzyResponse, Call call, Response response) {
                    sendSparseArray.remove(key);
                    if (type == TYPE_REPLY) {
                        // A null response is treated as the offline code with an empty message.
                        handleCreateReplyFail(lzyResponse != null ? lzyResponse.getCode() : SimpleResponse.CODE_OFFLINE, lzyResponse != null ? lzyResponse.getDesc() : "");
                    } else {
                        handleCreateReplyToReplyFail(lzyResponse != null ? lzyResponse.getCode() : SimpleResponse.CODE_OFFLINE, lzyResponse != null ? lzyResponse.getDesc() : "");
                    }
                }
            });
        }
    }

    /**
     * Stores a floor-level comment to resume after login: mode TYPE_REPLY, id 0, no reply target
     * and handlePosition -1.
     */
    public void newFloorReplyParam(String hit) {
        replyParam = new FloorReplyParam(hit, TYPE_REPLY, 0, null, -1);
    }

    private int reportType;
    private int reportId;
    private int reportUid;

    /**
     * Report type 5, with the floor's id and author.
     */
    public void showReportDialog(Recommend recommend) {
        reportType = 5;
        reportId = recommend.getId();
        reportUid = recommend.getAuthorUid();
        setDialog(new ReportDialog(getContext(), reportType, reportId, reportUid, 1));
        showDialog();
    }

    /**
     * Report type 6 for a reply; the reply is also kept in mHandlePostReply.
     */
    public void showPostReplyReportDialog(Recommend recommend) {
        mHandlePostReply = recommend;
        reportType = 6;
        reportId = recommend.getId();
        reportUid = recommend.getAuthorUid();
        setDialog(new ReportDialog(getContext(), reportType, reportId, reportUid, 1));
        showDialog();
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.floor_page);
    }

    @Override
    protected boolean interceptJsEvent(String method) {
        if (TextUtils.isEmpty(method)) {
            return false;
        }
        Html5Message msg = Html5Message.parse(method);
        if (msg == null) {
            PostBarControlUtil.startToWebActivity(this, method);
            return true;
        }
        String callBackFunction = msg.getMethod();
        if (!callBackFunction.equals("complete")) {
            exeJavaScript(Html5Helper.buildCallback(callBackFunction));
        }
        return true;
    }

    @Override
    public void handleJSEvent(JEventResult jEventResult) {
        String mEventName = jEventResult.getEventName();
        if ("user".equals(mEventName)) {
            startToUserActivity(jEventResult.getJResult().getUid());
            return;
        } else if ("postMore".equals(mEventName)) {
            int dataId = jEventResult.getJResult().getId();
            mPostMoreJResult = jEventResult.getJResult();
            dispatchShowPopMenu(dataId);
            return;
        } else if ("copy".equals(mEventName)) {
            // The copy action is skipped while a PullAbleWebView reports long clicks as blocked.
            if (!(mWebView instanceof PullAbleWebView) || !((PullAbleWebView) mWebView).isLongClickBlocked()) {
                String text = jEventResult.getJResult().getText();
                showLongClickQuickAction(mWebView, 0, text, null);
            }
        } else if ("praise".equals(mEventName)) {
            if (getHostData().getExtInfo().getLock() == 1) {
                ToastUtil.showContextToast(getContext(), AppInfoUtil.getString2(R.string.post_is_lock));
                return;
            }
            int rid = jEventResult.getJResult().getRid();
            Recommend floorData = getFloorData(rid);
            if (floorData.getId() > 0) {
                if (!LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.OPERATE_PRAISE)) {
                    makeFloorFavor(rid, floorData);
                }
            }
            return;
        } else if ("previewImage".equals(mEventName)) {
            int uid = jEventResult.getJResult().getUid();
            int index = jEventResult.getJResult().getIndex();
            PostBarControlUtil.toShowImageWindowActivity(this, mWebView, index, jEventResult.getJResult().getPicUrlList(), uid, 0, true);
            return;
        } else if ("detail".equals(mEventName)) {
            showReplyComment(getFloorData(jEventResult.getJResult().getId()));
            return;
        } else if ("link".equals(mEventName)) {
            WebActivity.open(getContext(), jEventResult.getJResult().getUrl());
            return;
        } else if ("video".equals(mEventName)) {
            String videoUrl = jEventResult.getJResult().getVideoUrl();
            PostBarControlUtil.playVideo(getContext(), videoUrl);
        } else if ("allRecords".equals(mEventName)) {//查看全部
            pullDownToRefresh();
        } else if ("beforeRecords".equals(mEventName)) {//查看之前的记录
            getLcTieDetail(3, pcId, 0, 1, 1, mPreOrderKey);
        }
    }
}
