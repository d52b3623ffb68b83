/*
 * Shows a floating post button and, when it is tapped, a full-screen dialog holding a PostMenu
 * from which the user picks a kind of post to publish. A host implementing ISendPostProxy is
 * passed to attach first; findView, setListener and optionally setPostBtnTopMargin then wire up
 * the button. A tap goes through onClick to handlePostViewClick, which throttles repeat taps,
 * checks login, builds a blurred dialog and shows it through a shared DialogManager. On the test
 * server the dialog is shown only after badge data has loaded. A tap on a menu item reaches
 * postDialogItemListener, which picks a game and starts the matching publish screen; flags from
 * hideWebPostView and showStoryView, and the protected hooks, shape the dialog each time it is
 * built.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.DialogManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.badge.models.BadgeResult;
import com.zallarix.ccplayer.servicemodules.community.IGetRootView;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.activities.AddVideoActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.TiebaMipcaActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.widget.PostMenu;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.story.activities.CreateStoryActivity;
import com.zallarix.lib.permission.PermissionListener;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.blur.BlurHelper;
import com.zallarix.widget.HeadImageView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.Call;

public class SendPostViewProxy implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                // handlePostViewClick is the body of this if, so the dialog opens only when
                // checkUserPan returns false.
                if (!mISendPostProxy.checkUserPan())
                handlePostViewClick(mISendPostProxy.getContext());
                break;
        }
    }

    /**
     * Implemented by the host screen; its context, game and circle flag are read when the dialog
     * is built and when a menu item is tapped.
     */
    public interface ISendPostProxy {
        Context getContext();
        BaseGame getGame();
        void setCurrentItem(int position);
        boolean checkUserPan();
        boolean getIsYXCircle();
    }

    ISendPostProxy mISendPostProxy;

    private View postRootView,redPointView;//除了menu层以外的
    private View postView;//menu层
    private HeadImageView postBtn;//发帖
    private Dialog postDialog;
    PostMenu mPostMenu;


    private DialogManager mDialogProxy;
    /**
     * Creates the manager on first use only, so the context argument matters only for that first
     * call; attach normally creates it earlier.
     */
    private DialogManager getDialogProxy(Context context) {
        if (mDialogProxy == null) {
            mDialogProxy = new DialogManager(context);
        }
        return mDialogProxy;
    }

    final void showDialog(Context context) {
        getDialogProxy(context).show();
    }
    private void showDialogDelay(final Context context) {

        TaskManager.runUIDelayed(new Runnable() {
            @Override
            public void run()
            {
                showDialog(context);
            }
        }, 100);
    }

    final void dismissDialog() {
        if (mDialogProxy != null) {
            mDialogProxy.dismiss();
        }
    }


    boolean mIsFromHome = false;

    /**
     * Must run before findView, setListener and any click, because those read mISendPostProxy; it
     * also replaces any earlier dialog manager.
     */
    public void attach(ISendPostProxy ISendPostProxy, boolean isFromHome) {
        this.mISendPostProxy = ISendPostProxy;
        mIsFromHome = isFromHome;
        this.mDialogProxy = new DialogManager(mISendPostProxy.getContext());
    }

    /**
     * The whole button area is hidden only when the configured send-post tab index is negative and
     * the host is a HomeFragment.
     */
    public void findView(View rootView) {
        postRootView = rootView.findViewById(R.id.postRootView);

        if (AppConfigManager.getInstance().getSendPostTabIndex()<0 && mISendPostProxy instanceof HomeFragment) {
            postRootView.setVisibility(View.GONE);
        } else {
            postRootView.setVisibility(View.VISIBLE);
        }
        postBtn = (HeadImageView) rootView.findViewById(R.id.post_btn);
        redPointView = rootView.findViewById(R.id.redPointView);


        postBtn.setDisableCircularTransformation(false);

        //视频外链
        setRedPointViewVisible(AppSettings.isPreviewVideoExternalLinkEnabled()? View.GONE : View.VISIBLE);
    }

    public void setListener() {
        postBtn.setOnClickListener(this);
    }


    /**
     * Places the button a fixed distance above the bottom tab bar by setting a top margin; the
     * parent of postRootView must use FrameLayout params or the cast fails.
     */
    public void setPostBtnTopMargin(boolean isHasTitleBar) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)postRootView.getLayoutParams();
        Resources resources = mISendPostProxy.getContext().getResources();
        if (isHasTitleBar) {
            params.topMargin = ScreenUtil.getMaxScreenSize()
                    - ScreenUtil.dipToPx(60.0F)
                    - com.jaeger.library.StatusBarUtil.a(mISendPostProxy.getContext())
                    -(int)(resources.getDimension(R.dimen.main_tab_view_height))
                    - (int)(resources.getDimension(R.dimen.title_bar_height));
        } else {

            // For example, with a maximum screen size of 1920 px, 60 dp converting to 180 px and a
            // tab height of 150 px, the margin is 1920 - 180 - 150 = 1590.
            params.topMargin = ScreenUtil.getMaxScreenSize()
                    - ScreenUtil.dipToPx(60.0F) - (int)(resources.getDimension(R.dimen.main_tab_view_height));
            // On KitKat and older, a further value from StatusBarUtil is subtracted, as it is in
            // the title-bar branch.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                params.topMargin -= com.jaeger.library.StatusBarUtil.a(mISendPostProxy.getContext());
            }
        }
        postRootView.setLayoutParams(params);
    }

    private long mClickTime = 0;

    public void handlePostViewClick(Context context) {
        // Ignores a tap within 2000 ms of the last accepted one; with a tap at 10000 ms, a tap at
        // 11500 is dropped and one at 12100 goes through.
        if (System.currentTimeMillis() - mClickTime < 2000) return;
        // The time is recorded before the login check, so a visitor who is redirected still starts
        // a new 2-second window.
        mClickTime = System.currentTimeMillis();

        if (!LoginControlActivity.redirectIfVisitor(context, null, EBLogin.FROM_SEND_POST)) {

            // The blurred background needs the host activity's root view, so nothing is shown when
            // the context does not implement IGetRootView.
            if (context instanceof IGetRootView) {
                IGetRootView handler = (IGetRootView)context;
                postDialog = null;
                // A new view and dialog are built on every accepted tap, so flags such as
                // mIsHideWebView take effect on the next opening.
                postView = View.inflate(context, R.layout.post_dialog_layout, null);
                postDialog = new Dialog(context, R.style.post_dialog);
                mDialogProxy = getDialogProxy(context);
                // Registering the new dialog lets showDialog and dismissDialog act on it through
                // the shared manager.
                mDialogProxy.setCurrentDialog(postDialog);


                postDialog.setContentView(postView);

                if (postDialog.getWindow() != null) {
                    //使dialog全屏幕显示
                    postDialog.getWindow().setWindowAnimations(R.style.animation_send_post_dialog_style);
                    postDialog.getWindow().setLayout(ScreenUtil.getMinScreenSize(), ScreenUtil.getMaxScreenSize());
                }

                mPostMenu = (PostMenu) postDialog.findViewById(R.id.menu_bar);

                if (mIsHideWebView) {
                    mPostMenu.hideWebPost();
                }

                // The story entry stays only when showStoryView has been called and the app runs
                // against the test server.
                if (!mIsShowStoryView || !AppConstants.isTestServer()) {
                    mPostMenu.hideStoryView();
                }

                // Subclass hook that runs after the optional entries are hidden and before the
                // item listener is set.
                setPostMenu();

                mPostMenu.setParentDialog(postDialog);
                mPostMenu.setListener(postDialogItemListener);

                // A tap on the background outside the menu collapses it and closes the dialog.
                postView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPostMenu.collapse();
                        dismissDialog();
                    }
                });
                View rootView = handler.getRootView();
                if (rootView != null)
                    BlurHelper.with(context).radius(23).sampling(3.0F).async().capture(rootView).into(postView);

                // Expands the menu 150 ms after the dialog appears, then calls the postDialogShow
                // hook.
                postDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TaskManager.runUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPostMenu.expand();
                                postDialogShow();
                            }
                        }, 150);
                    }
                });
                postDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mPostMenu.collapse();
                        postDialogDismiss();
                    }
                });
                // Records that the menu has been opened, which keeps the red point hidden on later
                // findView calls.
                AppSettings.setPreviewVideoExternalLink(true);
                setRedPointViewVisible(View.GONE);
                // On the test server, getBadges shows the dialog in both its success and failure
                // callbacks; elsewhere it is shown at once.
                if (AppConstants.isTestServer()) {
                    getBadges();
                } else {
                    showDialog(context);
                }
            }
        }

    }
    protected void setPostMenu() {


    }

    private boolean mIsHideWebView;

    protected void postDialogDismiss() {

    }
    protected void postDialogShow() {


    }
    /**
     * Resolves the game first: HomeFragment hosts supply their own, others use the globally
     * selected game, and a null context or game makes the tap do nothing.
     */
    private View.OnClickListener postDialogItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Context context = mISendPostProxy.getContext();
            BaseGame game;
            if (mISendPostProxy instanceof HomeFragment) {
                game = mISendPostProxy.getGame();
            } else {
                game = GlobalGame.getInstance().getSelectedGame();
            }

            if (context == null) {
                return;
            }
            if (game == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.text_image_ly:
                    WebCommunityPublishActivity.startToMe(context,game, null, 0, false, 0, 1, 10001, mISendPostProxy.getIsYXCircle(), mIsFromHome);
                    dismissDialog();
                    break;
                case R.id.video_ly:
                    AddVideoActivity.startToMe(context,game);
                    dismissDialog();
                    break;
                case R.id.storyView:
                    CreateStoryActivity.start(context);
                    break;
                case R.id.vote_ly:
                    StatisticsUtil.onEvent(context, "sq_tp_traffic");//投票点击
                    // Differs from the text and image entry in its fifth argument, true, and in
                    // passing whether the host is a HomeFragment instead of mIsFromHome.
                    WebCommunityPublishActivity.startToMe(context, game, null, 0, true,0, 1,10001, mISendPostProxy.getIsYXCircle(), (mISendPostProxy instanceof HomeFragment));
                    dismissDialog();
                    break;
                case R.id.web_post_ly:
                    // The web post entry opens its activity only once the permission check
                    // succeeds; on denial nothing happens and the dialog stays open.
                    PostBarControlUtil.checkPermission(v.getContext(), new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("gId", game.getGId());
                                jsonObject.put("gName", game.getGName());
                            } catch (JSONException e) {
                                if(AppLogger.isLogEnabled ()) {
                                    AppLogger.debugWithStack("HomeActivity",e);
                                }
                            }
                            TiebaMipcaActivity.startToMe(v.getContext(), 2, jsonObject.toString());
                            dismissDialog();
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });

                    break;
            }
        }
    };

    /**
     * Changes only the button itself, not postRootView or the red point.
     */
    void updatePostViewVisible(int visible) {
        postBtn.setVisibility(visible);
    }

    private boolean mIsShowStoryView;

    public void showStoryView() {
        mIsShowStoryView = true;
    }

    /**
     * Safe to call before findView, because redPointView is null until then.
     */
    public void setRedPointViewVisible(int visible) {
        if (redPointView != null) {
            redPointView.setVisibility(visible);
        }

    }

    /**
     * Loads badge data into the menu before showing it; the failure path clears the data and still
     * shows the dialog.
     */
    public void getBadges() {
        if (mISendPostProxy != null) {
            ApiRequests.getBadgeResult(mISendPostProxy.getContext(), new JsonCallback<LzyResponse<BadgeResult>>() {

                @Override
                public void onSuccess(LzyResponse<BadgeResult> response, Call call, Response okResponse) {
                    // If releaseResourceView cleared the menu before the reply arrived, the dialog
                    // is not shown.
                    if (mPostMenu != null) {
                        mPostMenu.setData(response.getData().getBadgeList());
                        showDialog(mPostMenu.getContext());
                    }
                }

                @Override
                public void onFailure(LzyResponse<BadgeResult> response, Call call, Response okResponse) {
                    if (mPostMenu != null) {
                        mPostMenu.setData(null);
                        showDialog(mPostMenu.getContext());
                    }
                }
            });
        }
    }

    /**
     * Drops the menu and dialog references so later badge replies are ignored; the dialog manager
     * is kept.
     */
    public void releaseResourceView() {
        mPostMenu = null;
        postDialog =null;
    }

    /**
     * Read only when the next dialog is built, so a dialog that is already open is not changed.
     */
    public void hideWebPostView() {
        mIsHideWebView = true;
    }
}
