/*
 * Drives the visited-user profile screen: it fills the view from VisitUserModel, builds the tab
 * fragments and the "more" menu, and routes clicks to follow, whisper, fan list, badge and
 * avatar-viewer actions. The package's listener and callback classes read its package-private
 * view, model and fansModel fields and report results back to the view. Construction registers it
 * on the default EventBus so that user and remark events redraw the view. unregisterEvents must be
 * called when the screen ends, otherwise the bus keeps holding the presenter.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.ArticleCommentFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.UserPostFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepositoryImpl;
import com.zallarix.ccplayer.servicemodules.fans.views.FansActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.zallarix.ccplayer.servicemodules.me.events.CountHolder;
import com.zallarix.ccplayer.servicemodules.me.fragments.MyReplyFragment;
import com.zallarix.ccplayer.servicemodules.photowall.fragments.PhotoWallFragment;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.events.CodedMessage;
import com.zallarix.ccplayer.servicemodules.trends.fragments.PersonalTrendsFragment;
import com.zallarix.ccplayer.servicemodules.visituserdetail.model.VisitUserModel;
import com.zallarix.ccplayer.servicemodules.visituserdetail.model.VisitUserTag;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserView;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitUserPresenter {
    /**
     * These are the PopMenuItem ids; MoreMenuItemClickListener switches on the literals 0, 2 and
     * 3, so any change here must be mirrored there.
     */
    private final int itemReportId = 0;
    private final int itemPlaceholderId = 1;
    private final int itemCancelFollowId = 2;
    private final int itemRemarkId = 3;
    VisitUserView view;
    VisitUserModel model;
    /**
     * One repository instance is shared by followUser and ConfirmUnfollowListener, so it serves
     * both the follow and the unfollow toggles.
     */
    FansRepository fansModel = new FansRepositoryImpl();
    private boolean backToSessionPage;

    public VisitUserPresenter(VisitUserView view, VisitUserModel model) {
        this.view = view;
        this.model = model;
        EventBus.getDefault().register(this);
    }

    /**
     * With a null bundle nothing changes. Otherwise the name, avatar and id are written into the
     * model's user, with the id falling back to -1 when absent and the back-to-session flag
     * defaulting to false.
     */
    public void restoreUserFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String nickname = savedInstanceState.getString("name");
            String avatar = savedInstanceState.getString("avatar");
            int userId = savedInstanceState.getInt("id", -1);
            backToSessionPage = savedInstanceState.getBoolean("isBackToSessionPage", false);
            model.getUser().updateUser(nickname, avatar, userId);
        }
    }

    public void showUser() {
        this.view.showUser(model.getUser());
    }

    /**
     * Renders the tab categories built by the model's buildTags; the user itself is drawn by
     * showUser.
     */
    public void showCachedUser() {
        this.view.showTags(this.model.buildTags());
    }

    /**
     * Each request gets a new VisitUserDataCallback, which redraws the user and tabs and syncs the
     * local user cache when data arrives.
     */
    public void requestUser(Object tag, int obj) {
        this.model.fetchUser(tag, obj, new VisitUserDataCallback(VisitUserPresenter.this));
    }

    public PopMenuWindow createMoreMenu() {
        List<PopMenuItem> items = new ArrayList<>();
        items.add(new PopMenuItem(itemReportId, AppInfoUtil.getString2(R.string.report), null, 0));
        VisitUser user = this.model.getUser();
        // The remark and cancel-follow entries appear only for another, followed, ordinary user
        // while sockets are enabled; for example, viewing yourself yields just the report item.
        boolean showRemarkItems = !isSelf() && user.isFollowed() && !user.isSysUser() && !user.isSpecialAccount()
                && AppConfigManager.getInstance().isSocketEnabled();

        if (showRemarkItems) {
            if (user.isFollowed()) {
                items.add(new PopMenuItem(itemCancelFollowId, AppInfoUtil.getString2(R.string.cancel_follow), null, 0));
            }

            if (user.isFollowed()) {
                // Inserting at index 0 puts the remark first, giving the order remark, report,
                // cancel follow.
                items.add(0, new PopMenuItem(itemRemarkId, AppInfoUtil.getString2(R.string.remark), null, 0));
            }
        }
        // The listener gets this same window so it can dismiss it before acting.
        PopMenuWindow dialog = new PopMenuWindow(this.view.getHostActivity(), 1);
        dialog.setItems(items);
        dialog.setOnItemClickListener(new MoreMenuItemClickListener(this, dialog, user));
        return dialog;
    }

    final void showUnfollowDialog() {
        User user = this.model.getUser();
        // A null user or an empty nickname shows the no-network toast and opens no dialog.
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.no_net_string));
            return;
        }

        String msg = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.cancel_follow_confirm), "(\uff89\u309c\u0434\u309c)\uff89", true);
        // Cancel only dismisses the dialog; confirm starts the unfollow through
        // ConfirmUnfollowListener with this user.
        this.view.showCommonDialog(msg, new DismissDialogListener(this), new ConfirmUnfollowListener(this, user));
    }

    public TabViewPagerHelper.TabFragment createTabFragment(TabViewPagerHelper.ICategory category) {
        // The category must be a VisitUserTag, or the cast throws ClassCastException.
        VisitUserTag tag = (VisitUserTag) category;
        VisitUser user = this.model.getUser();

        TabViewPagerHelper.TabFragment fragment = null;
        // The type string selects the fragment; an unrecognised type leaves the fragment null, and
        // null is returned.
        switch (tag.getType()) {
            case "userTimeLine":
                fragment = PersonalTrendsFragment.newInstance(0, user.getUid(), user.getSex(), user.getUserName(), user);
                break;
            case "userAlbum":
                fragment = PhotoWallFragment.newInstance(1, user.getUid(), user.getSex(), 0, "");
                break;
            case "userComment":
                fragment = ArticleCommentFragment.createFragment(user.getUid(), user.getUserName());
                break;
            case "userPostItem":
                fragment = UserPostFragment.createFragment(user.getUid());
                break;
        }

        return fragment;
    }

    /**
     * Returns the first fragment whose class matches the tag type, mirroring the types
     * createTabFragment builds; it returns null when none matches or the type is unknown.
     */
    public TabViewPagerHelper.TabFragment findTabFragment(TabViewPagerHelper.ICategory category, List<Fragment> fragments) {
        VisitUserTag tag = (VisitUserTag) category;
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment fragment = fragments.get(i);
            if (TextUtils.equals("userComment", tag.getType())) {
                if (fragment instanceof ArticleCommentFragment) {
                    return (TabViewPagerHelper.TabFragment) fragment;
                }
            } else if (TextUtils.equals("userAlbum", tag.getType())) {
                // userAlbum is matched against PhotoWallFragment, the same type createTabFragment
                // builds.
                if (fragment instanceof PhotoWallFragment) {
                    return (TabViewPagerHelper.TabFragment) fragment;
                }
            } else if (TextUtils.equals("userPostItem", tag.getType())) {
                if (fragment instanceof UserPostFragment) {
                    return (TabViewPagerHelper.TabFragment) fragment;
                }
            } else if (TextUtils.equals("userTimeLine", tag.getType())) {
                if (fragment instanceof PersonalTrendsFragment) {
                    return (TabViewPagerHelper.TabFragment) fragment;
                }
            }
        }

        return null;
    }

    private void onOperationClick() {
        VisitUser user = this.model.getUser();
        // Followed or special accounts get a whisper when sockets are on; every other case,
        // including a followed user with sockets off, tries to follow instead.
        boolean isFriend = user.isFollowed() || user.isSpecialAccount();
        boolean isFriend_Socket = isFriend && AppConfigManager.getInstance().isSocketEnabled();
        if (isFriend_Socket) {
            // A true result from the login check ends the click without opening the whisper.
            if (LoginControlActivity.requireLoginFor(view.getHostActivity(), PersonalWhisperActivity.class)) {
                return;
            } else {
                startWhisper();
            }
        } else {
            // A true result from redirectIfVisitor ends the click, and the FOLLOW_USER event is
            // passed along with the redirect.
            if (LoginControlActivity.redirectIfVisitor(view.getHostActivity(), null, EBLogin.FOLLOW_USER)) {
                return;
            } else {
                followUser();
            }
        }
    }

    private void startWhisper() {
        VisitUser user = model.getUser();
        Intent data = PersonalWhisperActivity.createIntent(view.getHostActivity(), user.getUid(), user.getUserName(),
                6, PersonalWhisperActivity.class);
        CountHolder holder = new CountHolder();
        holder.value = 0;
        EventBus.getDefault().post(holder);
        view.getHostActivity().startActivity(data);
    }

    private void followUser() {
        VisitUser user = model.getUser();
        // Passing the captured user lets FollowCallback redraw this same user if the toggle fails.
        fansModel.toggleFollow(view.getHostActivity(), user, new FollowCallback(this, user));
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // FansActivity gets mode 2 from followView and mode 1 from fansView.
            case R.id.followView:
                FansActivity.start(this.view.getHostActivity(), this.model.getUser(), 2);
                break;
            case R.id.fansView:
                FansActivity.start(this.view.getHostActivity(), this.model.getUser(), 1);
                break;
            case R.id.whoseBadgesRl:
                PersonalBadgeActivity.launch(this.view.getHostActivity(), this.model.getUser().getUid());
                break;
            case R.id.candyView:
                String msg = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.send_post_gain_more_candy), "~O(∩_∩)O", true);
                ToastUtil.show(msg);
                // no break: continues into the badge check below
            case R.id.badgeIv:
                // Only a view tagged with a Badge triggers giveBadge; a candy click whose view has
                // no Badge tag stops after the toast.
                Object tag = view.getTag();
                if (tag instanceof Badge) {
                    this.view.giveBadge(this.model.getUser(), (Badge) tag);
                }
                break;
            case R.id.headIv:
                this.showAvatarLarge(view);
                break;
            case R.id.opTv:
                this.onOperationClick();
                break;
        }

    }

    private void showAvatarLarge(View view) {
        VisitUser user = this.model.getUser();
        if (user == null) {
            return;
        }
        // The viewer gets the original avatar URL, a small URL sized for 55 dp and an 80 by 80 dp
        // cache URL, all derived from the same avatar.
        ImageInfo imageInfo = new ImageInfo();
        String picName = user.getAvatar();
        imageInfo.setUrl(picName);
        imageInfo.setObjId(user.getUid());

        String smallUrl = user.getAvatarPicUrl().getUrlBySize(ScreenUtil.dipToPx(55.0F), ImageUrlBuilder.PicType.HEADER);
        smallUrl = ImageUtils.keepUrl(smallUrl, 0);
        imageInfo.setSmallUrl(smallUrl);
        String cacheUrl = ImageUtils.buildImageUrl(smallUrl, false, ScreenUtil.dipToPx(80.0F), ScreenUtil.dipToPx(80.0F));
        imageInfo.setCacheUrl(cacheUrl);

        // When no bitmap is cached under cacheUrl, the bitmap already drawn in the avatar view is
        // reused and stored under that key, if it exists and is not recycled.
        Bitmap b = NetworkManager.getInstance().getBitmap(cacheUrl);
        if (b == null) {
            // The cast throws ClassCastException if the clicked view is not an AvatarPendantView.
            Drawable drawable = ((AvatarPendantView) view).getHeaderView().getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                b = ((BitmapDrawable) drawable).getBitmap();
            }

            if (b != null && !b.isRecycled()) {
                NetworkManager.getInstance().putBitmap(cacheUrl, b);
            }
        }
        ShowImageWindowActivity.open(this.view.getHostActivity(), BrowserLargeImagesActivity.class, view, imageInfo);
    }

    /**
     * Any UserEvent redraws the model's user; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent msg) {
        VisitUser user = this.model.getUser();
        this.view.showUser(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedMessage msg) {
        VisitUser user = this.model.getUser();
        // Only a successful message whose count equals this user's uid applies; its text becomes
        // the remark, and an empty text is ignored.
        if (msg.isSuccess() && msg.getCount() == user.getUid()) {
            String remark = msg.getMessage();
            if (!TextUtils.isEmpty(remark)) {
                user.setRemark(remark);
                view.showUser(user);
            }
        }
    }


    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * True when the visited user's uid equals the logged-in account's uid; createMoreMenu uses it
     * to hide the remark and cancel-follow items on one's own profile.
     */
    public boolean isSelf() {
        return this.model.getUser().getUid() == AppContext.getInstance().getAccountUid();
    }

}
