/*
 * Drives a fans or follows list screen. It reads arguments, loads pages through the repository,
 * builds the adapter on the first result and only notifies it afterwards. It handles follow button
 * clicks, showing a confirm dialog before an unfollow, and item clicks, and reacts to UserEvent
 * posts. restoreArguments must run before loadFans, which reads currentUser. onStart registers
 * with EventBus and onStop unregisters. The adapter is built over the repository's own user list,
 * so list changes made there only need notifyDataSetChanged.
 */
package com.zallarix.ccplayer.servicemodules.fans.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.fans.adapter.FansAdapter;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.fans.models.FansList;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansPresenter implements View.OnClickListener, FansView {
    /**
     * Package-private so the helper listeners in this package can call the view.
     */
    com.zallarix.ccplayer.servicemodules.fans.views.FansView view;
    private FansAdapter adapter;
    /**
     * 1 selects the fans list for titles, empty texts and isFansType; 2 is the value that makes
     * UserEvent move the user to the top.
     */
    private int followType = 1;
    private boolean needTitle = false;
    private User currentUser;
    private FansRepository repository ;

    public FansPresenter(com.zallarix.ccplayer.servicemodules.fans.views.FansView view,FansRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        if(arguments!=null){
            // currentUser stays null when no arguments are given, and loadFans then dereferences
            // it.
            currentUser = (User)arguments.getSerializable("user");
            followType = arguments.getInt("type");
            needTitle = arguments.getBoolean("needTitle");
        }
    }

    @Override
    public void loadFans(int page) {
        // The host activity is passed as the request tag.
        repository.loadFans(view.getHostActivity(),page, currentUser.getUid(),followType, new
                PresenterLoadCallback(this));
    }

    /**
     * 刷新关注关系
     * @param user
     */
    void refreshUserRelation(User user) {
        // Only visible rows are scanned. The matching item's relation is updated and its existing
        // child view is rebound in place, e.g. with first 5 and last 9 visible, a match at 7 uses
        // child 2.
        LoadMoreListView loadMoreListView = view.getRefreshListView();
        if(loadMoreListView!=null){
            int firstPos = loadMoreListView.getFirstVisiblePosition();
            int lastPos = loadMoreListView.getLastVisiblePosition();
            for(int i = firstPos; i <= lastPos; i++) {
                // Positions without an item are skipped.
                if(loadMoreListView.getItemAtPosition(i)!=null){
                    if(user.getUid() == ((User)loadMoreListView.getItemAtPosition(i)).getUid()){
                        View compontView = loadMoreListView.getChildAt(i - firstPos);
                        ((User) loadMoreListView.getItemAtPosition(i)).setRelation(user.getRelation());
                        // The data index is looked up separately from the list position, and the
                        // existing child is passed as convertView so the row is redrawn without a
                        // full notify.
                        adapter.getView(adapter.indexOfUser((User) loadMoreListView.getItemAtPosition(i)), compontView, loadMoreListView);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        if(needTitle) {
            // The title suffix depends on whether this is the fans list.
            view.setTitleText("Ta的" + (isFansType() == true ? "粉丝" : "关注"));
        }else {
            view.hideTitleBar();
        }
    }

    @Override
    public void onPause(){
        if(!needTitle){
            view.addHeaderView2();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh loads page 0 only when nothing has been loaded yet.
        if(repository.isEmpty()){
            loadFans(0);
        }
    }

    @Override
    public int getFansType() {
        return followType;
    }

    @Override
    public void onItemClick(int position) {
        User user = (User)adapter.getItem(position);
        if(user != null){
            // Clears the new-fan flag and rebinds the row, so its background changes before the
            // detail screen opens.
            user.cancelNewFans();
            refreshUserRelation(user);

            VisitUserDetailActivity.startWithProfile(view.getHostActivity(), user.getUid(), user.getUserName(), user.getAvatar());
        }
    }

    public String getEmptyTips() {
        // Four empty texts are chosen by list type and by whether a title is shown.
        if(followType == 1){
            if(needTitle){
                return EmptyViewText.composeEmptyText(false, AppInfoUtil.getString(R.string.no_fans_empty_tips), ".(\u0e51\u2022\u53e3\u2022\u0301\u0e51)\uff61", true);
            }else{
                return EmptyViewText.buildEmptyText(AppInfoUtil.getString(R.string.msg_fans_session_empty_tips), "\u30fe(\uff9f\u2200\uff9f\u309e)", true);
            }
        }else{
            if(needTitle){
                return EmptyViewText.composeEmptyText(false, AppInfoUtil.getString(R.string.no_follow_empty_tips), ".(\u0e51\u2022\u53e3\u2022\u0301\u0e51)\uff61", true);
            }else{
                return EmptyViewText.buildEmptyText(AppInfoUtil.getString(R.string.no_follow_to_concern_empty_tips), "\u30fe(\uff9f\u2200\uff9f\u309e)", true);
            }
        }
    }

    private boolean isFansType() {
        return followType == 1;
    }

    private void setupAdapter(ArrayList<User> users) {
        adapter = new FansAdapter(view.getHostActivity(), users);
        adapter.setClickListener(this);
        view.setListAdapter(adapter);
    }

    /**
     * Creates the adapter once over result.getUsers(); every later result is the same repository
     * list, so a notify is enough. Cached results skip onLoadSucceeded.
     */
    final void onFansLoaded(FansList result,boolean isFromCache,boolean loadMore) {
        if(adapter==null){
            setupAdapter(result.getUsers());
        }else{
            adapter.notifyDataSetChanged();
        }
        showCount(result);
        if(!isFromCache){
            view.onLoadSucceeded(loadMore);
        }
    }

    private void showCount(FansList result) {
        // The header count is set only for a non-empty count string.
        if(!TextUtils.isEmpty(result.getCount())){
            view.setHeaderText(result.getCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserEvent event){
        if(adapter!=null){
            User user = event.user;
            // For followType 2 a followed user is moved to the top of the list; otherwise only its
            // visible row is rebound.
            if(followType == 2){
                repository.addFanToTop(user);
                adapter.notifyDataSetChanged();
            }else{
                refreshUserRelation(user);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_tv:
                // Only follow buttons carrying a User tag are handled, and nothing happens if
                // login is still required.
                if(v.getTag() instanceof User){
                    if(LoginControlActivity.requireLogin(view.getHostActivity())){
                        return;
                    }
                    User u = (User)v.getTag();
                    // An already-followed user gets a confirm dialog first; otherwise the follow
                    // request goes out at once.
                    if(u.isFollowed()){
                        showCancelConfirm(v, u);
                    }else{
                        followUser(v, u);
                    }

                }
                break;
        }
    }

    private void showCancelConfirm(final View v, final User u) {
        String content = AppInfoUtil.getString(R.string.cancel_follow_confirm);
        view.showCommonDialog(EmptyViewText.buildEmptyText(content, "(\uff89\u309c\u0434\u309c)\uff89", true), new CancelDialogListener
                (this), new CancelFollowConfirmListener(this, v, u));
    }

    final void followUser(final View v, final User u) {
        // The button state is set before the request; if the request fails, FollowResultListener
        // rebinds the row from the user's relation.
        adapter.setFollowStyle((StateTextView) v);
        repository.toggleFollow(view.getHostActivity(),
                u,new FollowResultListener(this,u));

    }


}
