/*
 * Backs a feed of trends (posts) with likes, comments, replies and deletes, plus a bottom input
 * bar (SendView) for writing comments. Row clicks and long clicks go to listener objects created
 * with this fragment, which call back into methods such as startReply, replyToComment, toggleFavor
 * and confirmDeleteTrends. Replying shows the bar with a draft from CommentDraftCache and stores
 * the target in the bar's tag; sendComment later reads that tag, builds a local comment, tells the
 * subclass through onCommentSending, and posts it through ApiRequests. Empty protected hooks
 * (onFavorCancelled, onTrendsDeleted, onCommentDeleted and others) let subclasses update their own
 * list. The CommonDataManager singleton holds pending favors, unfavors, comments and deletes,
 * which the upload and sync methods flush to the server.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.GameTrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.adapter.TrendsAdapter;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkGame;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkPost;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkYXCircle;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.widget.SendView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class BaseGameHubRefreshListViewFragment extends BaseXListViewFragment {

    /**
     * Height in pixels used to size the bottom spacer; it stays 400 until onKeyboardShown measures
     * the real keyboard. It is static, so every instance shares the last measured value.
     */
    public static int keyboardHeight = 400;
    /**
     * Counts favor requests sent by syncPendingFavors; a new batch starts only while this is zero
     * or below, so overlapping calls do not resend the same favors.
     */
    static int favorSyncCount = 0;
    /**
     * Same guard as favorSyncCount, for the unfavor requests sent by syncPendingUnfavors.
     */
    static int unfavorSyncCount = 0;
    protected SendView sendView;
    /**
     * Id of the trend the input bar currently targets; saveDraft uses it as part of the draft key.
     */
    protected int replyTrendsId;
    protected CommentDraftCache replyHelper;
    /**
     * -1 while commenting on the trend itself, otherwise the position of the comment being replied
     * to; hideSendViewIfShown passes it as the draft key.
     */
    public int itemPosition;
    /**
     * Screen top and height of the tapped view, filled by recordViewPosition and read by
     * onKeyboardShown to work out the scroll.
     */
    protected int viewTopOnScreen;
    protected int viewHeight;
    ArrayList<String> menuItems;
    CommentMenuListener commentMenuListener;
    /**
     * Pixels the list must move so the tapped view ends above the keyboard and input bar; computed
     * in onKeyboardShown.
     */
    int scrollOffset;
    protected Account account = AppContext.getInstance().getAccount();
    /**
     * Passed to saveDraft as part of the draft key; startReply and onCommentLongClick reset it to
     * false.
     */
    protected boolean replyFlag = false;
    protected AdapterView.OnItemClickListener onItemClickListener = new TrendsListItemClickListener(this);
    /**
     * Comment the copy/delete menu was opened for, set by showCommentMenu.
     */
    TrendsComment pendingComment = null;
    protected AdapterView.OnItemLongClickListener onItemLongClickListener = new BaseGameHubLongClickListener(this);
    /**
     * Footer view whose height follows the keyboard, so the last rows can still scroll above it.
     */
    private View bottomSpacer;
    private Runnable scrollToInputRunnable = new ListScrollRunnable(this);
    private boolean isEnabled = true;

    @Override
    public void findView(View v) {
        super.findView(v);
        // An empty ColorDrawable as selector removes the default pressed highlight on rows.
        getRefreshListView().setSelector(new ColorDrawable());
        initSendView();
    }

    protected void initSendView() {
        createSendView();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // addSpacerView checks for an existing spacer, so repeated bindData calls add at most one
        // footer.
        addSpacerView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        getListView().setOnItemClickListener(onItemClickListener);
        getRefreshListView().setOnTouchListener(new ListTouchListener(this));
    }

    /**
     * Resolves which trend a click belongs to, or returns null. For other views in the main list
     * the header count is added: with one header and realPosition 3, item 4 is read. If that index
     * reaches the adapter count, null is returned.
     */
    Trends getTrendsFromView(AdapterView<?> parent, View view, int realPosition) {
        Trends trends = null;
        if (view == null) {
            return trends;
        }
        switch (parent.getId()) {
            case android.R.id.list:
                switch (view.getId()) {
                    // For the row root, realPosition is already an adapter position and is used as
                    // is.
                    case R.id.ly_trends_root:
                        return (Trends) parent.getAdapter().getItem(realPosition);

                    default:
                        int pos = realPosition + ((ListView) parent).getHeaderViewsCount();
                        if (pos < parent.getAdapter().getCount()) {
                            return (Trends) parent.getAdapter().getItem(pos);
                        }
                        break;
                }
                break;
            // For a nested reply list or picture grid, the parent's tag must be an Object[] of the
            // outer ListView and the Integer row position; any other tag fails the casts.
            case R.id.lv_reply_comment:
            case R.id.gv_trends_picture: {
                Object[] tag = (Object[]) parent.getTag();
                ListView listView = (ListView) tag[0];
                int position = (Integer) tag[1];

                position += listView.getHeaderViewsCount();
                return (Trends) listView.getAdapter().getItem(position);
            }
        }
        return trends;
    }

    /**
     * Opens the linked post or circle page depending on the tag's type; tags of any other type are
     * ignored.
     */
    void onLinkClick(View v) {
        Object object = v.getTag();
        if (object instanceof TrendsLinkPost) {
            TrendsLinkPost linkPost = (TrendsLinkPost) object;
            WebSubjectArticleActivity.startToMe(getActivity(), linkPost.getPostId(), 0, 0, 0);
        } else if (object instanceof TrendsLinkYXCircle) {
            TrendsLinkYXCircle trendsLinkYXCircle = (TrendsLinkYXCircle) object;
            WebActivity.open(getActivity(), trendsLinkYXCircle.getUrl(), trendsLinkYXCircle.getTitle());
        }
    }

    protected void onGameLinkClick(View v) {
        TrendsLinkGame trendsLinkGame = (TrendsLinkGame) v.getTag();
        GameTrendsActivity.start(getActivity(), trendsLinkGame.getGameId(), trendsLinkGame.getText());
    }

    /**
     * op 0 removes a favor and any other value adds one. The hook fires before the request, so the
     * UI changes at once and the callback deals with the server reply.
     */
    void requestFavor(final TrendsFavor favor0, int op) {
        if (op == 0) {
            onFavorCancelled(favor0);
            ApiRequests.deleteTrendsFavor(this, favor0.getTrendsId(), favor0.getId(), new FavorRequestCallback(this, favor0, op));
        } else {
            onFavorAddedLocally(favor0);
            ApiRequests.getTrendsFavor(this, favor0.getTrendsId(), favor0.getTrendsUid(), new TrendsFavorCallback(this, favor0, op));
        }
    }

    /**
     * Only for an add: the favor is no longer pending, and it takes the server id so a later
     * delete can name it.
     */
    void updateFavorId(int op, TrendsFavor favor0, TrendsFavor favor) {
        if (op == 1) {
            CommonDataManager.getInstance().getFavorList().remove(favor0);
            favor0.setId(favor.getId());
        }
    }

    /**
     * Reacts only when the server description equals that fixed text: it shows the text and rolls
     * back through onFavorFailed for an add or onFavorRemoved for a remove.
     */
    void onFavorDeleteResult(int op, TrendsFavor favor0, String desc) {
        if ("该数据已删除".equals(desc)) {
            ToastUtil.showToast(desc);
            if (op == 1) {
                onFavorFailed(favor0);
            } else {
                onFavorRemoved(favor0);
            }
        }
    }

    protected void onFavorCancelled(TrendsFavor favor) {

    }

    protected void onFavorRemoved(TrendsFavor favor) {

    }

    protected void onFavorAddedLocally(TrendsFavor favor) {

    }

    protected void onFavorFailed(TrendsFavor favor0) {

    }

    /**
     * Only posts in STATE_NORMAL exist on the server and need a delete request; any other send
     * state is dropped locally through onTrendsDeleted.
     */
    void deleteTrends(Trends trendsPost) {
        if (trendsPost.getSendStatus() == Trends.STATE_NORMAL) {
            ApiRequests.deleteTrends(this, trendsPost.getId(), new DeleteTrendsCallback(this, trendsPost));
        } else {
            onTrendsDeleted(trendsPost.getId());
        }
    }

    protected void onTrendsDeleted(int id) {

    }

    /**
     * Skips the toast when the fragment is detached or there is no response to read from.
     */
    protected void showResponseError(SimpleResponse response) {
        if (getActivity() == null || response == null) {
            return;
        }
        ToastUtil.showToast(getActivity(), response.getDesc());
    }

    protected void onTrendsUpdated(Trends trendsPost, boolean succ) {

    }

    void requestDeleteComment(TrendsComment comment) {
        ApiRequests.deleteTrendsComment(this, comment.getTrendsId(), comment.getId(), new CommentCacheCallback(this, comment));
    }

    protected void onCommentDeleted(TrendsComment comment) {

    }

    void confirmDeleteTrends(final Trends trendsPost) {
        showCommonDialog(AppInfoUtil.getString2(R.string.ask_delete), new DeleteTrendsClickListener(this, trendsPost));
    }

    /**
     * Does nothing when checkUserPan returns true. Matches against the pending lists use
     * TrendsFavor.equals. Example: a like still waiting in getFavorList is tapped again, so it is
     * removed from that list and onFavorCancelled runs with no request.
     */
    protected void toggleFavor(Trends post) {
        if (!checkUserPan()) {
            if (post.getFavored() > 0) {
                TrendsFavor favor0 = null;
                // Finds this account's own favor by uid; if none is found, nothing happens.
                for (TrendsFavor favor : post.getFavors()) {
                    if (favor.getUid() == account.getUid()) {
                        favor0 = favor;
                        break;
                    }
                }
                if (favor0 != null) {
                    favor0.setTrendsId(post.getId());
                    favor0.setTrendsUid(post.getUid());

                    if (CommonDataManager.getInstance().getFavorList().contains(favor0)) {
                        onFavorCancelled(favor0);
                        CommonDataManager.getInstance().getFavorList().remove(favor0);
                    } else {
                        requestFavor(favor0, 0);
                    }
                }
            } else {
                TrendsFavor favor0 = new TrendsFavor();
                favor0.setUid(account.getUid());
                favor0.setNickname(account.getNickname());
                favor0.setTrendsId(post.getId());
                favor0.setTrendsUid(post.getUid());
                favor0.setIsFriend(0);
                favor0.setAvatar(new PicUrl(account.getAvatar()));

                // An unlike still waiting in getFavorListCopy is undone by dropping it from that
                // list; no add request is sent.
                if (CommonDataManager.getInstance().getFavorListCopy().contains(favor0)) {
                    onFavorAddedLocally(favor0);
                    CommonDataManager.getInstance().getFavorListCopy().remove(favor0);
                } else {
                    requestFavor(favor0, 1);
                }
            }
        }
    }

    /**
     * Comments on the trend itself, so itemPosition and the draft key are both -1.
     */
    void startReply(Trends post, int position) {
        if (!checkUserPan()) {
            replyFlag = false;
            replyTrendsId = post.getId();
            if (replyHelper == null) {
                replyHelper = new CommentDraftCache();
            }
            itemPosition = -1;
            showSendView("评论：", replyHelper.getDraft(replyTrendsId, -1), position, -1);
            setReplyTarget(post, null);
        }
    }

    protected void showSendView(String hint, String draft, int position, int itemPosition) {
        if (sendView != null) {
            // A new listener per show captures the itemPosition the text will be sent for.
            sendView.setSendListenter(new SendClickListener(this, itemPosition));
            showSendViewAnimated();
            sendView.setHintAndText(hint, draft);
            sendView.showInput();
        }
    }

    protected boolean canSendReply(String text) {
        return true;
    }

    /**
     * Stores the reply target as the Object[] that sendComment reads: the trend, then the comment,
     * which is null for a top-level comment.
     */
    void setReplyTarget(Trends item, TrendsComment comment) {
        Object[] tag = new Object[2];
        tag[0] = item;
        tag[1] = comment;
        sendView.setTag(tag);
    }

    void onCommentLongClick(AdapterView<?> parent, int position, Trends post) {
        if (!LoginControlActivity.requireLogin(getActivity())) {
            replyFlag = false;
            TrendsComment comment = (TrendsComment) parent.getAdapter().getItem(position);
            replyToComment(comment, post, position);
        }
    }

    /**
     * Tapping your own comment opens the copy/delete menu instead of a reply. For anyone else's,
     * the reply draft is keyed by trend id and comment position, and the bar is given the trend's
     * adapter position.
     */
    void replyToComment(TrendsComment comment, Trends post, int position) {
        if (!LoginControlActivity.requireLogin(getActivity())) {
            int uid = comment.getFromUid();
            if (account.getUid() == uid) {
                comment.setTrendsId(post.getId());
                showCommentMenu(comment);
            } else if (!checkUserPan()) {
                if (replyHelper == null) {
                    replyHelper = new CommentDraftCache();
                }
                String hint = "回复" + comment.getFromName() + ":";
                replyTrendsId = post.getId();
                showSendView(hint, replyHelper.getDraft(post.getId(), position), ((TrendsAdapter) getAdapter()).getPosition(post), position);
                setReplyTarget(post, comment);
            }
        }
    }

    void showCommentMenu(TrendsComment comment) {
        pendingComment = comment;
        // The list is reused and cleared, so each call shows exactly copy and delete.
        if (menuItems == null) {
            menuItems = new ArrayList<String>();
        } else {
            menuItems.clear();
        }
        menuItems.add(getString2(R.string.copy));
        menuItems.add(getString2(R.string.delete));
        showMiddleDialog(menuItems, new TrendsMenuItemClickListener(this));
    }

    void copyText(String content) {
        ClipboardUtil.copy(getActivity(), content);
    }

    protected void onTrendsReport(Trends trendsPost) {

    }

    protected void onCommentDeleteRequest(TrendsComment comment) {
        requestDeleteComment(comment);
    }

    /**
     * Does nothing when the bar has no reply target tag. Builds the comment locally with a
     * temporary id and toUid -1. When replying to a comment, it also sets that comment's id as
     * toId and copies the author as the target.
     */
    protected void sendComment(String sendText, int position) {
        int toId = -1;
        if (sendView.getTag() != null) {
            Object[] tag = (Object[]) sendView.getTag();

            Trends item = (Trends) tag[0];
            TrendsComment trendsComment = (TrendsComment) tag[1];

            final TrendsComment comment = new TrendsComment();
            comment.setId(TrendsComment.getTempId());
            comment.setTrendsUid(item.getUid());
            comment.setTrendsId(item.getId());
            comment.setContent(sendText);

            comment.setFromUid(account.getUid());
            comment.setFromName(account.getNickname());
            comment.setFromAvatar(new PicUrl(account.getAvatar()));
            comment.setToUid(-1);

            if (trendsComment != null) {
                toId = trendsComment.getId();
                comment.setToCommentId(toId);
                comment.setToUid(trendsComment.getFromUid());
                comment.setToName(trendsComment.getFromName());
                comment.setToAvatar(trendsComment.getFromAvatar());
                comment.setToIsFriend(1);
            }
            onCommentSending(comment);
            if (replyHelper == null) {
                replyHelper = new CommentDraftCache();
            }
            // The draft is removed before the request, so sent text is not restored when the bar
            // reopens.
            replyHelper.removeDraft(comment.getTrendsId(), position);
            ApiRequests.addTrendsComment(this, item.getId(), item.getUid(), comment.getToUid(), toId, sendText, new AddCommentCallback(this, comment));
        }
    }

    protected void onCommentSending(TrendsComment comment) {

    }

    protected void onCommentSent(TrendsComment comment) {

    }

    /**
     * Saves the typed text as a draft before hiding; it acts only while the bar is visible.
     */
    public void hideSendViewAndSave(int position) {
        if (sendView != null && sendView.getVisibility() == View.VISIBLE) {
            sendView.setVisibility(View.GONE);
            saveDraft(position);
            sendView.hideInput();
            sendView.resetPanel();
        }
    }

    /**
     * Like hideSendViewAndSave but discards the typed text.
     */
    public void hideSendView() {
        if (sendView != null && sendView.getVisibility() == View.VISIBLE) {
            sendView.setVisibility(View.GONE);
            sendView.hideInput();
            sendView.resetPanel();
        }
    }

    protected void requestTrends(Trends trendsPost) {
        if (trendsPost != null) {
            ApiRequests.reportMessageRead(this, trendsPost.getUid(), trendsPost.getId(), 2, new MessageReadCallback(this, trendsPost));
        }
    }

    /**
     * No dialog is shown once the activity is gone or finishing.
     */
    void confirmDeleteTrendsPost(final Trends data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showCommonDialog(AppInfoUtil.getString2(R.string.ask_delete_trends), new TrendsClickListener(this, data));
    }

    /**
     * Example: screen 1920, keyboard 700, 54dp as 162px gives maxHeight 1058. A view at top 900
     * with height 300 then gives scrollOffset 142, so its bottom lies 142px below the visible
     * space. The scroll runnable is posted 200ms later.
     */
    protected void onKeyboardShown() {
        keyboardHeight = cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(getActivity());
        setSpacerHeight(keyboardHeight);

        // Space left above the keyboard and the 54dp input bar
        int maxHeight = ScreenUtil.getMaxScreenSize() - keyboardHeight - ScreenUtil.dipToPx(54.0F);

        scrollOffset = viewTopOnScreen + viewHeight - maxHeight;
        sendView.postDelayed(scrollToInputRunnable, 200);
    }

    protected void showSendViewAnimated() {
        // A zero delay still runs the runnable on a later pass of the message queue, after the bar
        // below has been made visible.
        getListView().postDelayed(new GameHubRefreshRunnable(this), 0);
        sendView.resetPanel();
        sendView.setVisibility(View.VISIBLE);
    }

    /**
     * The draft is keyed by replyFlag, replyTrendsId and position; the helper is created on first
     * use.
     */
    protected void saveDraft(int position) {
        String sendText = sendView.getSendText();
        if (replyHelper == null) {
            replyHelper = new CommentDraftCache();
        }
        replyHelper.saveDraft(replyFlag, replyTrendsId, position, sendText);
    }

    /**
     * The footer starts at height 0, so it takes no space until the keyboard appears.
     */
    void addSpacerView() {
        if (bottomSpacer == null) {
            bottomSpacer = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
            bottomSpacer.setLayoutParams(params);
            if (getRefreshListView() != null) {
                getRefreshListView().addFooterView(bottomSpacer);
            }
        }
    }

    /**
     * Does nothing before addSpacerView has created the footer.
     */
    public void setSpacerHeight(int h) {
        if (bottomSpacer != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) bottomSpacer.getLayoutParams();
            params.height = h;
            bottomSpacer.setLayoutParams(params);
        }
    }

    /**
     * Records where the tapped view is before replying, so onKeyboardShown can scroll it above the
     * keyboard.
     */
    protected void replyAt(View v, int position, TrendsComment item, Trends trendsPost) {
        recordViewPosition(v);
        itemPosition = position;
        replyToComment(item, trendsPost, position);
    }

    protected void recordViewPosition(View v) {
        if (v != null) {
            int[] location = {0, 0};
            v.getLocationOnScreen(location);
            // location[1] is the view's y coordinate on screen.
            viewTopOnScreen = location[1];
            viewHeight = v.getHeight();
        }
    }

    /**
     * Replaces the shared map with an empty one before building the request, so comments queued
     * meanwhile land in the new map and are not sent twice. The old map goes to the callback, and
     * an empty batch sends nothing.
     */
    @SuppressLint("UseSparseArrays")
    protected void uploadPendingComments() {
        if (CommonDataManager.getInstance().getCommentMap() != null) {
            HashMap<Integer, ArrayList<TrendsComment>> data = CommonDataManager.getInstance().getCommentMap();
            CommonDataManager.getInstance().setComments(new HashMap<Integer, ArrayList<TrendsComment>>());
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<Integer, ArrayList<TrendsComment>> entry : data.entrySet()) {
                ArrayList<TrendsComment> list = entry.getValue();
                for (int i = 0; i < list.size(); ++i) {
                    jsonArray.put(list.get(i).getParmJson());
                }
            }
            if (jsonArray.length() > 0) {
                ApiRequests.getTrendsCommentsBatch(this, jsonArray.toString(), new BatchCommentCallback(this, data));
            }
        }
    }

    /**
     * Same hand-off as uploadPendingComments, but sends each pending delete's getDelJson.
     */
    @SuppressLint("UseSparseArrays")
    protected void uploadPendingDeletes() {
        if (CommonDataManager.getInstance().getPendingCommentMap() != null) {
            HashMap<Integer, ArrayList<TrendsComment>> data = CommonDataManager.getInstance().getPendingCommentMap();
            CommonDataManager.getInstance().setPendingComments(new HashMap<Integer, ArrayList<TrendsComment>>());
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<Integer, ArrayList<TrendsComment>> entry : data.entrySet()) {
                ArrayList<TrendsComment> list = entry.getValue();
                for (int i = 0; i < list.size(); ++i) {
                    jsonArray.put(list.get(i).getDelJson());
                }
            }
            if (jsonArray.length() > 0) {
                ApiRequests.getTrendsComments(this, jsonArray.toString(), new CommentDeleteCallback(this, data));
            }
        }
    }

    /**
     * Sends one request per pending favor and counts each one in favorSyncCount; synchronized so
     * two callers cannot both pass the counter check.
     */
    protected synchronized void syncPendingFavors() {
        if (CommonDataManager.getInstance().getFavorList() != null && favorSyncCount <= 0) {
            for (int i = 0; i < CommonDataManager.getInstance().getFavorList().size(); ++i) {
                TrendsFavor favor = CommonDataManager.getInstance().getFavorList().get(i);
                favorSyncCount++;
                ApiRequests.getTrendsFavor(this, favor.getTrendsId(), favor.getTrendsUid(), new FavorCancelCallback(this, favor));
            }
        }
    }

    /**
     * Each pending unfavor is sent as a delete using the favor's stored id.
     */
    protected void syncPendingUnfavors() {
        if (CommonDataManager.getInstance().getFavorListCopy() != null && unfavorSyncCount <= 0) {
            for (int i = 0; i < CommonDataManager.getInstance().getFavorListCopy().size(); ++i) {
                TrendsFavor favor = CommonDataManager.getInstance().getFavorListCopy().get(i);
                unfavorSyncCount++;
                ApiRequests.deleteTrendsFavor(this, favor.getTrendsId(), favor.getId(), new RequestCounterCallback(this));
            }
        }
    }

    /**
     * Returns whether the bar was visible; if so it is hidden and its text saved under
     * itemPosition.
     */
    public boolean hideSendViewIfShown() {
        if (sendView != null && sendView.getVisibility() == View.VISIBLE) {
            hideSendViewAndSave(itemPosition);
            return true;
        }
        return false;
    }

    protected void createSendView() {
        // Inside the home screen a timeline tab has the home's own input bar (R.id.sendview), which
        // the feed takes; every other screen (a trend's detail) makes its own.
        if (AppConfigManager.getInstance().hasTimelineTab() && getActivity() instanceof HomeActivity) {
            sendView = (SendView) getActivity().findViewById(R.id.sendview);
        } else if (sendView == null) {
            sendView = new SendView(getActivity());
            sendView.setId(R.id.sendview);
            sendView.init(getActivity());

            RelativeLayout.LayoutParams lpSendView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpSendView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Pinned to the bottom of the wrapper and hidden until showSendView makes it visible.
            mWrapperView.addView(sendView, lpSendView);
            sendView.setVisibility(View.GONE);
            sendView.init(getActivity());
            sendView.setOnDismissListener(new CommentSendListener(this));
        }
    }

    /**
     * Handles a choice from the copy/report/delete menu by matching the clicked row's text, not
     * its index.
     */
    class CommentMenuListener implements AdapterView.OnItemClickListener {
        private Trends trends;
        private int position;
        private TrendsComment comment;

        CommentMenuListener(Trends item, int position) {
            this.trends = item;
            this.position = position;
        }

        public void setSelectedComment(TrendsComment comment) {
            this.comment = comment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismissDialog();
            String item = ((TextView) view).getText().toString();
            if (getString2(R.string.copy).equals(item)) {
                // this.position is the value given to the constructor, not the clicked row: 1
                // copies the trend's text, anything else copies the selected comment.
                if (this.position == 1) {
                    copyText(trends.getContent());
                } else if (comment != null) {
                    copyText(comment.getContent());
                }
            } else if (AppInfoUtil.getString2(R.string.report).equals(item)) {
                onTrendsReport(trends);
            } else if (getString2(R.string.delete).equals(item)
                    && comment != null) {
                // The comment is removed from the UI first. If removeComment returns true it was
                // only queued locally, so no server delete is sent.
                onCommentDeleted(comment);
                if (!CommonDataManager.getInstance().removeComment(comment, trends.getId())) {
                    comment.setTrendsId(trends.getId());
                    onCommentDeleteRequest(comment);
                }
            }
        }

    }

}
