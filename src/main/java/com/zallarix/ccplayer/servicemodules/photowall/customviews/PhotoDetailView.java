/*
 * Shows one photo-wall post as a list whose header holds the author, photo, text and favor row,
 * with comments below and a send box for new ones. setData stores the PhotoWall, binds it and
 * starts LoadWallTask, which prefers the database copy. Later loads go through reloadWall and
 * setComments, with paging state in lastCommentId. Favors and comment deletions change the local
 * PhotoWall and rebind before the request is sent, and the callback classes in this package write
 * server results back. The helper listeners reach into package fields such as sendView, adapter,
 * menuItems and selectedComment.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchRootFrameLayout;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BanChecker;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.DialogManager;
import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.OnlyTitleUserInfoView;
import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.zallarix.ccplayer.servicemodules.home.models.BanInfo;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.CommentAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallEvent;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.AgreementTextUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.HandlerHolder;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.PwZanLayout;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;
import com.zallarix.widget.SendView;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class PhotoDetailView extends KPSwitchRootFrameLayout implements BaseActivity.HandlerProvider{
    RelativeLayoutThatDetectsSoftKeyboard rootView;
    XListView listView;
    SendView sendView;

    View headView;

    LayoutInflater inflater;

    CommentAdapter adapter;
    PhotoWall photoWall;

    /**
     * Reply target chosen in CommentMenuListener.onReply.
     */
    PwComment selectedComment;
    DialogManager progressDialog;
    /**
     * Labels of the menu currently shown, read back by position in MenuItemClickListener.
     */
    ArrayList<String> menuItems;

    /**
     * Paging cursor taken from PhotoWall.getLastCommentId; 0 means there is nothing more to
     * request.
     */
    private int lastCommentId = 0;

    /**
     * Comments kept apart from the paged list; setComments adds them back after each new page and
     * reloadWall clears them.
     */
    ArrayList<PwComment> comments = new ArrayList<>();
    private CommentAdapter.CommentActionListener replyListener = new CommentMenuListener(this);

    public PhotoDetailView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs in every constructor after the field initialisers, so uiHandler and replyListener
     * already exist. Inflating with attachToRoot true makes this view the parent, so findViews can
     * look the children up directly.
     */
    private void init(Context context) {
        progressDialog = new DialogManager(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_photo_detail, this,true);
        findViews();
    }

    /**
     * photoWall must be set before bindData2 reads it, so this call has to come before any favor
     * or comment method.
     */
    public void setData(PhotoWall wall) {
        this.photoWall = wall;
        bindData2();
        loadPhotoWall(photoWall);
    }

    private void findViews() {
        rootView = (RelativeLayoutThatDetectsSoftKeyboard) findViewById(R.id.root_view);
        listView = (XListView) findViewById(R.id.refreshListView);
        sendView = (SendView) findViewById(R.id.sendview);
        // The context must be an Activity, or this cast throws.
        sendView.attachActivity((Activity) getContext());
        // sendView is passed only so the inflater can build layout params; the header is not
        // attached to it.
        headView = inflater.inflate(R.layout.photo_wall_head_view, sendView, false);
        // List headers need AbsListView.LayoutParams, so the inflated params are replaced.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);
        listView.addHeaderView(headView);
        listView.setCircleImageViewBgColor(R.color.pure_white);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        HeaderHolder holder = new HeaderHolder();
        holder.bindViews(headView);
        // The holder is kept as the tag so bindData2 can rebind without looking the views up
        // again.
        headView.setTag(holder);
        adapter = new CommentAdapter(inflater.getContext(), new ArrayList<PwComment>());
        listView.getListView().setAdapter(adapter);
        // Paging stays off until a load shows there are comments.
        listView.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getListView().setAutoLoadEnable(true);
        // The outer container only hides the keyboard, while the inner list also resets the send
        // panel.
        listView.setOnTouchListener(new ClickHideListener(this));
        listView.getListView().setOnTouchListener(new TouchHideListener(this));
        sendView.setHintAndText("评论", "");
    }

    /**
     * Rebinds the header and comment list from photoWall and installs fresh listeners. It is
     * called after every local favor change and after reloads, so the favor icon and favor row
     * match the data.
     */
    public void bindData2() {
        ((HeaderHolder) headView.getTag()).bindWall(photoWall);
        adapter.setData(photoWall.getPwComments());
        sendView.setSendListenter(new CommentSendListener(this));
        adapter.setReplyListener(replyListener);
        listView.getListView().setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Removes the comment locally and refreshes the list before sending the delete. The request
     * has no callback, so the server's answer is not handled here.
     */
    void deleteComment(final PwComment comment) {
        photoWall.removeComment(comment);
        comments.remove(comment);
        adapter.notifyDataSetChanged();
        ApiRequests.deletePwComment(getContext(), comment.getId(), null);
    }


    public void loadPhotoWall(final PhotoWall wall){
        // The lookup runs on AppContext's executor because fetchWall queries the database.
        AppContext.getInstance().executeTask(new LoadWallTask(1, this, wall));
    }

    @Override
    public Handler getHandler() {
        // Hands out the handler held by uiHandler to satisfy BaseActivity.HandlerProvider.
        return uiHandler.get();
    }

    final void loadComments() {
        ApiRequests.getPhotoWall(getContext(), photoWall.getId(),new PhotoWallCallback(this));
    }

    final void loadMoreComments() {
        // With no cursor the request is skipped and the indicators are stopped, so the list does
        // not stay in a loading state.
        if (lastCommentId == 0) {
            stopRefreshing();
        } else {
            ApiRequests.getRecordsByRid(getContext(), 2, photoWall.getId(), 1, lastCommentId,new CommentsCallback(this));
        }
    }

    /**
     * Stops the indicators, then sets paging to PULL_FROM_END for a non-empty page and DISABLED
     * for an empty one. The locally kept comments are taken out, the new page is added, and they
     * are added back after it, so they survive each page. The cursor is then read again from
     * photoWall.
     */
    void setComments(ArrayList<PwComment> list) {
        stopRefreshing();
        if (listView != null && listView.getListView() != null) {
            if (list.size() > 0) {
                listView.getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                listView.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        photoWall.removeComments(comments);
        photoWall.addComment(list);
        for (PwComment comment : comments) {
            photoWall.addComment(comment);
        }
        lastCommentId = photoWall.getLastCommentId();
        adapter.notifyDataSetChanged();

    }

    final void onRefreshComplete() {
        stopRefreshing();
    }

    /**
     * Copies the fetched wall's comments and favors into the existing photoWall instead of
     * replacing the object, and drops the locally kept comments.
     */
    void reloadWall(PhotoWall wall) {
        stopRefreshing();
        comments.clear();
        photoWall.clearComment();
        photoWall.addComment(wall.getPwComments());
        photoWall.clearFavor();
        photoWall.addFavor(wall.getPwFavors());
        // Paging is only switched on here; an empty result leaves the current mode.
        if (wall.getPwComments().size() > 0 && listView != null && listView.getListView() != null) {
            listView.getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        lastCommentId = photoWall.getLastCommentId();
        bindData2();
    }

    final void onLoadMoreComplete() {
        stopRefreshing();
    }

    public void sendComment(final PwComment comment) {
        // The callback receives the comment so it can act on the server's reply.
        ApiRequests.postPwComment(getContext(), 1, comment.getPid(), comment.getToUid(), comment.getToId(), comment.getContent(), comment.getKey(), new FavorCallback(this, comment));
    }

    public void showCommentError() {
        ToastUtil.show(getContext(),AppInfoUtil.getString2(R.string.comment_fail));
    }

    /**
     * Builds a favor for the signed-in user and adds it to photoWall before the request, so the
     * header shows it at once.
     */
    public void addFavor() {
        PwFavor favor = new PwFavor();
        favor.setPid(photoWall.getId());
        favor.setUserInfo(AppContext.getInstance().getAccount());
        favor.setAvatar(AppContext.getInstance().getAccount().getAvatar());
        favor.setUid(AppContext.getInstance().getAccount().getUid());
        // temporary id until the server returns the real one
        favor.setId(-photoWall.getId());
        photoWall.setFavor(true);
        // When addFavor returns false, the header is still rebound but no event or request is
        // sent.
        boolean change = photoWall.addFavor(favor);
        bindData2();
        if (change) {
            // Other listeners for this photo learn the new favor state through EventBus.
            EventBus.getDefault().post(new PhotoWallEvent(photoWall.getId(), true));
            ApiRequests.postPwFc(getContext(), favor.getPid(), 1, new AddFavorCallback(this, favor));
        }
    }

    public void removeFavor() {
        // A null result means no favor was removed, and then nothing else happens.
        PwFavor favor = photoWall.removeFavor();
        if (favor != null) {
            // The pid is set because both the request and RemoveFavorCallback's database delete
            // use it.
            favor.setPid(photoWall.getId());
            photoWall.setFavor(false);
            bindData2();
            EventBus.getDefault().post(new PhotoWallEvent(photoWall.getId(), false));
            ApiRequests.removePwFc(getContext(), favor.getPid(), 1, new RemoveFavorCallback(this, favor));
        }
    }

    /**
     * Clears the refresh, pull-to-refresh and load-more indicators, checking each view for null
     * first.
     */
    private void stopRefreshing() {
        if (listView != null) {
            listView.setRefreshing(false);
            if (listView.getListView() != null) {
                listView.getListView().stopRefresh();
                listView.getListView().stopLoadMore();
            }
        }
    }

    /**
     * Returns true only when a ban dialog was shown. A ban flag of 0 or blank ban info returns
     * false. A stored ban time of -1 is passed to the dialog as is, with no remaining-time sum.
     * Otherwise the time left is mBanTime minus the time since mCreateTime: created at 1000 with
     * mBanTime 5000 and now 3000 gives 2000 elapsed and 3000 left. Once 5000 have elapsed the
     * method returns false.
     */
    protected boolean checkBanned() {
        if (UserSettings.getCurrUserBan() != 0) {
            String banInfoStr = UserSettings.getCurrUserBanInfo();
            BanInfo mBanInfo = new BanInfo(banInfoStr);
            if (!ImageUtils.isBlank(banInfoStr)) {
                if (mBanInfo.mBanTime == -1) {
                    progressDialog.setCurrentDialog(BanChecker.createBanDialog(getContext(), mBanInfo.mBanTime)); progressDialog.show();
                } else {
                    long curTime = TimeUtils.getCurrentTimeMillis();
                    if (AppLogger.isDebugEnabled())
                        AppLogger.debug("禁言时间查", "curTime=" + curTime);
                    if (curTime - mBanInfo.mCreateTime < mBanInfo.mBanTime) {
                        long banTime = mBanInfo.mBanTime - (curTime - mBanInfo.mCreateTime);
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("禁言时间查", mBanInfo.mBanTime + "   " + curTime + "   " + mBanInfo.mCreateTime);
                            AppLogger.debug("禁言时间查", banTime);
                        }
                        progressDialog.setCurrentDialog(BanChecker.createBanDialog(getContext(), banTime)); progressDialog.show();
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * fetchWall returns the row stored under the wall's id, or the passed wall when the table has
     * none.
     */
    private static class LoadWallTask extends BaseActivity.GetDataRunnable{
        private PhotoWall wall;
        @Override
        protected Object loadData() {
            return fetchWall();
        }
        LoadWallTask(int what, PhotoDetailView detailView, PhotoWall wall) {
            super(what, detailView);
            this.wall = wall;
        }
        protected PhotoWall fetchWall(){
            PhotoWall localwall =  PhotoWallTable.queryById(wall.getId());
            if(localwall == null){
                localwall = wall;
            }
            return localwall;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels uiHandler once the view leaves the window; cancelHandler skips a null holder.
        cancelHandler();
    }

    private void cancelHandler(){
        if(uiHandler != null){
            uiHandler.cancel();
        }
    }

    /**
     * Created by a field initialiser, which runs before init in each constructor.
     */
    private HandlerHolder uiHandler = new PhotoWallHandler(this);

    /**
     * Holds the header's child views so they are looked up once in findViews and rebound on each
     * bindData2.
     */
    class HeaderHolder {
        final PhotoDetailView detailView = PhotoDetailView.this;
        OnlyTitleUserInfoView userInfoView;
        ImageView photoView;
        TextView contentView;
        PwZanLayout zanLayout;
        ImageView zanView;

        private void bindViews(View convertView) {
            userInfoView= (OnlyTitleUserInfoView) convertView.findViewById(R.id.onlyTitleUserInfoView);
            userInfoView.setAvatarPendantEnabled(true);
            photoView = (ImageView) convertView.findViewById(R.id.photo_iv);
            contentView = (TextView) convertView.findViewById(R.id.content_tv);
            zanLayout = (PwZanLayout) convertView.findViewById(R.id.zan_list);
            zanView = (ImageView) convertView.findViewById(R.id.zan_iv);
        }

        /**
         * The span runs from 0 to the nickname's length, so the whole name carries the UserSpan.
         */
        private void bindWall(final PhotoWall wall) {
            userInfoView.setUserHeadAPV(wall.getUserInfo());
            SpannableString styleTitle = new SpannableString(String.format("%s",wall.getNickname()));
            styleTitle.setSpan(new AgreementTextUtil.UserSpan(inflater.getContext(), wall.getUid(), wall.getNickname(), wall.getAvatar()), 0, wall.getNickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // With no user info, 0 is passed as the last value.
            userInfoView.setSpannableTitle(styleTitle,wall.getSex(),wall.getUserInfo() == null ? 0 : wall.getUserInfo().getPlusV());

            // The photo is sized from the wall's big width and height before loading, so the
            // header has its final size before the image arrives.
            photoView.getLayoutParams().width = wall.getBigWidth();
            photoView.getLayoutParams().height = wall.getBigHeight();
            photoView.requestLayout();
            zanLayout.setFavorList(wall.getPwFavors(), wall.getFavorCount());

            // Defaults to the screen-size URL; when getIsOrigin is 0 the plain URL is used
            // instead.
            String imageurl = wall.getPicUrl().getUrlByScreenSize(true,false);
            if(wall.getIsOrigin() == 0){
                imageurl = wall.getPicUrl().getUrl();
            }

            PicUrl picUrl = PicUrl.newPicUrl(wall.getPicUrl().getUrl());

            ImageUrlBuilder.displayImage(photoView,picUrl,imageurl, R.drawable.lose_img,wall.getBigWidth(),wall.getBigHeight(),false);
            // Content that is null or empty hides the text view with GONE, so it takes no space.
            if (wall.getContent() != null && wall.getContent().length() != 0) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(wall.getContent());
            } else {
                contentView.setVisibility(View.GONE);
            }

            if (wall.isFavor()) {
                zanView.setImageResource(R.drawable.photo_wall_icon_zan_s);
            } else {
                zanView.setImageResource(R.drawable.photo_wall_icon_zan_x);
            }

            // One click listener serves the avatar, the photo and the favor icon.
            PhotoItemClickListener itemClickListener = new PhotoItemClickListener(this,wall);
            zanLayout.setOnItemClickListener(new FavorItemClickListener(this,wall));
            userInfoView.setOnUserHeadAPVClickListener(itemClickListener);
            photoView.setOnClickListener(itemClickListener);
            zanView.setOnClickListener(itemClickListener);
            photoView.setOnTouchListener(new ItemTouchListener(this));
        }

        final void openLargeImage(View view, PhotoWall wall) {
            ImageInfo info = new ImageInfo();
            info.setUrl(wall.getUrl());
            info.setObjId(wall.getUid());
            info.setIsOrigin(wall.getIsOrigin());
            PicUrl picUrl = wall.getPicUrl();
            // keepUrl's result is both the small URL and the base of cacheUrl, so the two match.
            String smallUrl = ImageUtils.keepUrl(wall.getPicUrl().getUrlByScreenSize(true,false),0);
            info.setSmallUrl(smallUrl);
            info.setCompressImageUrl(wall.getUrl());
            info.setFileSize(picUrl.getFileSize());
            if(info.getIsOrigin() == 1){
                String origin = info.getUrl();
                if(!TextUtils.isEmpty(picUrl.getLocalImagePath())){
                    origin = "file://"+picUrl.getLocalImagePath();
                }
                File originFile = NetworkManager.getInstance().getFileFromDiskCache(origin);
                if(originFile != null && originFile.exists()){
                    // A size of 0 means unknown; the cached file's length is copied into both info
                    // and picUrl.
                    if(info.getFileSize() == 0){
                        info.setFileSize(originFile.length());
                        picUrl.setFileSize(info.getFileSize());
                    }
                    info.setShowOriginalView(false);
                    if(!TextUtils.isEmpty(picUrl.getLocalImagePath())){
                        info.setCompressImageUrl(picUrl.getLocalImagePath());
                    }else {
                        info.setCompressImageUrl(originFile.getAbsolutePath());
                    }
                }else{
                    if(!TextUtils.isEmpty(picUrl.getLocalImagePath()) && picUrl.getFileSize() == 0){
                        File selectFile = new File(picUrl.getLocalImagePath());
                        if(selectFile.exists()){
                            info.setFileSize (selectFile.length());
                            picUrl.setFileSize(info.getFileSize());
                        }
                    }
                    info.setShowOriginalView(true);
                    File selectFile = null;
                    if(!TextUtils.isEmpty(picUrl.getLocalImagePath())){
                        selectFile = new File(picUrl.getLocalImagePath());
                    }
                    if (selectFile != null && selectFile.exists()){
                        info.setCompressImageUrl(picUrl.getLocalImagePath());
                        info.setShowOriginalView(false);
                    }else {
                        info.setCompressImageUrl(picUrl.getUrlByScreenSize(true,false));
                    }
                }
            }else{
                info.setShowOriginalView(false);
                info.setCompressImageUrl(picUrl.getUrlByScreenSize(true,false));
            }
            String cacheUrl = ImageUtils.buildImageUrl(smallUrl,false, wall.getBigWidth(),wall.getBigHeight());
            info.setCacheUrl(cacheUrl);
            // When no bitmap is held under cacheUrl, the one already shown in the view is stored
            // there, unless it has been recycled.
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(cacheUrl);
            if (bitmap == null) {
                Drawable drawable = ((ImageView)view).getDrawable();
                if(drawable != null && drawable instanceof BitmapDrawable){
                    bitmap = ((BitmapDrawable)drawable).getBitmap();
                }
                if(bitmap != null && !bitmap.isRecycled()){
                    NetworkManager.getInstance().putBitmap(cacheUrl,bitmap);
                }
            }
            ShowImageWindowActivity.open(inflater.getContext(), BrowserLargeImagesActivity.class, view, info);
        }
    }
}
