/*
 * Shows a user's post-bar replies in a local HTML page inside a pull-to-refresh WebView. Requests
 * go through ApiRequests.getHisUpdates and results come back as EBGetPostBarMessagesResult events;
 * the fragment keeps its own copy in messages and mirrors each change into the page by running
 * L.init, L.append or L.remove scripts. Because the first result can arrive before the page has
 * loaded, pageLoaded and pendingRender defer that render until onPageDone. Links tapped in the
 * page come back through shouldOverride and open post, reply or user screens, and comment or
 * deletion events reload the list or remove one entry.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentCount;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentSuc;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelReply;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelTComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBGetPostBarMessagesResult;
import com.zallarix.ccplayer.servicemodules.community.models.PostBarMessage;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.html5.Html5Message;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: [我的回复]
 *
 */
public class MyReplyFragment extends BasePullRefreshWebViewFragment implements TabViewPagerHelper.TabFragment, HeaderPageContracts.ScrollContainer{

    protected View rootView;


    /**
     * Set in onPageDone; before that, a refresh result is not sent to the page but marked pending.
     */
    private boolean pageLoaded = false;

    /**
     * True when a refresh result arrived before the page finished loading; onPageDone renders
     * messages and clears it.
     */
    private boolean pendingRender = false;

    /**
     * Local mirror of what the page shows; paging ids, removals and link dispatch all look up
     * entries here.
     */
    private List<PostBarMessage> messages = new ArrayList<PostBarMessage>();

    /**
     * 0 means no other user was passed, which counts as viewing one's own replies.
     */
    private int otherUid = 0;

    /**
     * Only 0 selects the female pronoun in the empty text; -1 and any other value use the male
     * one.
     */
    private int otherSex = -1;

    public boolean otherVip;

    /**
     * Chooses the wording of the empty text shown after the last reply is removed.
     */
    private boolean isSelf = true;

    protected View emptyView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            otherUid = bundle.getInt("otherUid");
            otherSex = bundle.getInt("otherSex");
            otherVip = bundle.getBoolean("otherVip",false);
            // A uid of 0, or one equal to the logged-in account's uid, marks the page as the
            // user's own; otherUid 1024 with account uid 1024 gives isSelf true.
            isSelf = otherUid == 0 || otherUid == AppContext.getInstance().getAccount().getUid();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters from the XML are
        // not applied.
        rootView = inflater.inflate(R.layout.fragment_my_reply, null);
        return rootView;
    }

    @Override
    public void findView(View view) {
        super.findView(view);

    }

    @Override
    protected void bindData() {
        super.bindData();

        // The page starts loading before the first request, but the response can still arrive
        // first, which pendingRender handles.
        loadUrl("file:///android_asset/h5/reply.html");

        // The first load and refreshes ask for 15 items starting from id 0; paging asks for 20.
        requestMessages(0, otherUid, 0, 15);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Registered here; onDestroy checks isRegistered before unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();

        requestMessages(1, otherUid, 0, 15);
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();

        // No request is sent while the list is empty, since there is no last id to page from.
        if (messages.size() > 0) {
            // Paging uses getId of the last message, while removal and link lookups match on
            // getItemId.
            int lastId = messages.get(messages.size() - 1).getId();

            requestMessages(2, otherUid, lastId, 20);
        }
    }

    private void requestMessages(int loadType, int otherUid, int lastId, int pageSize) {
        // Nothing is returned here; the result arrives later as an EBGetPostBarMessagesResult
        // event.
        ApiRequests.getHisUpdates(this, loadType, otherUid, lastId, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBGetPostBarMessagesResult eb) {
        // Results for which isMine is false are ignored.
        if (eb.isMine()) {
            if (eb.isSuccess()) {
                onMessagesLoaded(eb.getLoadType(), eb.getResult());
            } else {
                onLoadError(eb.getLoadType(), AppInfoUtil.getString2(R.string.net_error_tips));
            }
        }
    }

    @Override
    public void onPageDone(WebView view, String url) {
        super.onPageDone(view, url);

        // The emoji path is set on every page load, before any pending list script runs.
        setEmojiPath();

        pageLoaded = true;

        if (pendingRender) {
            // Renders the messages that arrived while the page was still loading.
            executeScript(buildInitJs(toJson(messages)));

            pendingRender = false;
        }
    }

    @Override
    public boolean shouldOverride(WebView view, String url) {
        // Returning true keeps the WebView from loading URLs that parse as app messages.
        return handleUrl(url);
    }

    private void onLoadError(int loadType, String errorMsg) {
        // The empty view appears only when nothing has loaded yet; with messages on screen they
        // stay visible. A connected network shows the error text, and no network shows a
        // network-error view with a retry listener.
        if (messages == null || messages.isEmpty()) {
            if (NetworkUtils.isNetworkConnected()){
                emptyView = EmptyViewFactory.createEmptyView(new MyReplyEmptyViewHost(this), errorMsg,false);
            }else {
                emptyView = EmptyViewFactory.createNetworkErrorView(new MyReplyEmptyViewHost2(this),0,new MyReplyRetryListener(this));
            }
            showEmptyState(true);
        }

        // Refresh-type failures end the refresh; other failures call startRefresh and show the
        // error as a toast while the fragment is attached.
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            completeRefresh();
        } else {
            startRefresh();

            if (getActivity() != null) {
                ToastUtil.show(getContext(), errorMsg);
            }
        }
    }

    private void onMessagesLoaded(int loadType, List<PostBarMessage> messages) {
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            completeRefresh();

            // The attachment check comes after completeRefresh, so the refresh is ended even when
            // the fragment is detached.
            if (getActivity() == null) {
                return;
            }

            if (messages != null && messages.size() > 0) {
                showEmptyState(false);

                // A refresh replaces the whole local list and re-initialises the page with L.init
                // instead of appending.
                this.messages.clear();
                this.messages.addAll(messages);

                if (pageLoaded) {
                    executeScript(buildInitJs(toJson(this.messages)));
                } else {
                    // The page is not ready yet, so onPageDone renders this.messages later.
                    pendingRender = true;
                }

            } else {
                // A null or empty refresh result shows the no-comment empty view.
                emptyView = EmptyViewFactory.createEmptyView(new MyReplyEmptyViewHost3(this), EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_comment_empty_tips), "(一。一;;)",true),false);
                showEmptyState(true);
            }

        } else {
            startRefresh();

            if (getActivity() == null) {
                return;
            }

            // Appended items join the local list and only the new batch is sent to L.append, so
            // the page and the list grow together.
            this.messages.addAll(messages);

            executeScript(buildAppendJs(toJson(messages)));
        }

        // Here messages is the batch just received, not the field; an empty batch turns loading
        // more off.
        refreshLayout.setCanLoadMore(messages != null && messages.size() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommentSuc eb) {
        // A successful comment reloads the list from the start.
        onRefreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelReply eb) {
        removeMessage(eb.replyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelTComment eb) {
        removeMessage(eb.itemId);
    }

    private void removeMessage(int itemId) {
        // Both reply deletions and comment deletions are matched by item id here.
        int index = indexOfItem(messages, itemId);

        if (index != -1) {
            messages.remove(index);
            // The page is told to remove the same item id so it matches the local list.
            executeScript(buildRemoveJs(itemId));

            if (messages.size() == 0) {
                StringBuilder emptyText=new StringBuilder();
                // The own page uses the second-person pronoun; for another user otherSex 0 gives
                // the female pronoun and anything else the male one.
                emptyText.append(isSelf ? "你" : otherSex == 0 ? "她" : "他").append("还没有回复过帖子");
                emptyView = EmptyViewFactory.createEmptyView(new MyReplyEmptyViewHost4(this), emptyText.toString(),false);
                showEmptyState(true);
            }
        }
    }

    private void showEmptyState(boolean isShow) {
        // emptyView is null until an empty state has been built; the refresh layout is toggled
        // regardless.
        if (emptyView != null) {
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommentCount eb) {
        onRefreshData();
    }

    /**
     * Returns the index of the last match, because the loop keeps overwriting index, or -1 when
     * none matches; item ids 7, 9, 7 with itemId 7 give 2.
     */
    public static int indexOfItem(List<PostBarMessage> messages, int itemId) {
        int i = 0;
        int index = -1;
        for (PostBarMessage msg : messages) {
            if (msg.getItemId() == itemId) {
                index = i;
            }

            i++;
        }
        return index;
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy; the check covers a fragment that never reached
        // setListener.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Builds the array the page scripts read, one object per message with the item id as id. A
     * JSONException ends the loop, and the objects added before it are still returned.
     */
    private String toJson(List<PostBarMessage> messages) {
        JSONArray array = new JSONArray();
        try {
            for (PostBarMessage msg : messages) {
                JSONObject o = new JSONObject();
                o.put("id", msg.getItemId());
                o.put("action", msg.getAction());
                o.put("uid", msg.getFromUid());
                o.put("name", msg.getFromName());
                o.put("sex", msg.getFromSex());
                o.put("avatar", msg.getFromAvatar());
                o.put("pendant",msg.getFromPendant());
                o.put("v",msg.getIsPlusV());
                o.put("toUid", msg.getToUid());
                o.put("toName", msg.getToName());
                o.put("comment", msg.getComment());
                o.put("text", msg.getContent());
                o.put("postbarName", msg.getgName());
                array.put(o);
            }
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()){
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        return array.toString();
    }

    protected void setEmojiPath() {
        // Sets the page's emoji directory relative to the loaded HTML file.
        String emojiPath = "javascript:(function() { L.emojiPath = '../emoji/';})()";
        executeScript(emojiPath);
    }

    private void dispatchMessage(int itemId, int action) {
        // Item ids not in the local list are ignored.
        int index = indexOfItem(messages, itemId);

        if (index != -1) {
            PostBarMessage msg = messages.get(index);
            PostBarControlUtil.dispatchToPostBarActivity(getActivity(), msg, action);
        }
    }

    private boolean handleUrl(String url) {
        boolean handled = false;

        // A null parse result leaves handled false, so the URL is reported as not handled.
        Html5Message msg = Html5Message.parse(url);
        if (msg != null) {
            String type = msg.getAction();
            // detail? dispatches with action 1, reply? with action 0 and user? opens that user's
            // profile; any other parsed action is still reported as handled.
            if (type.equals("detail?")) {
                dispatchMessage(msg.getId(), 1);

            } else if (type.equals("reply?")) {
                dispatchMessage(msg.getId(), 0);

            } else if (type.equals("user?")) {
                VisitUserDetailActivity.start(getActivity(), msg.getId());
            }

            handled = true;
        }

        return handled;
    }

    private String buildInitJs(String data) {
        // The JSON array text is placed directly into the script as the argument.
        return "javascript:L.init(" + data + ")";
    }

    private String buildAppendJs(String data) {
        return "javascript:L.append(" + data + ")";
    }

    private String buildRemoveJs(int itemId) {
        return "javascript:L.remove(" + itemId + ")";
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    //标签页相关
    @Override
    public void listToTop() {

    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setPullDownEnable(enable);
        }
    }

    @Override
    public void refresh(int mainTabPosition, TabViewPagerHelper.ICategory from, boolean isSameCategory,boolean needToTopAndRefresh) {
        // A tab refresh reloads only once the WebView exists.
        if(MyReplyFragment.this.getScrollableView()!=null){
            onRefreshData();
        }
    }

    @Override
    public void initData(int pagerIndex, TabViewPagerHelper.ICategory category, boolean isSameCategory) {
        this.category=category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public View getScrollableView() {
        return webView;
    }

    /**
     * Set by initData and returned by getCategory.
     */
    private TabViewPagerHelper.ICategory category;
}
