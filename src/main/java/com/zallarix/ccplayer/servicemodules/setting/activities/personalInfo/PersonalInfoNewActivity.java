/*
 * Profile editing screen for the signed-in user: a pull-to-zoom header shows the background and
 * avatar, and rows below show nickname, account, sex, area and declaration read from the cached
 * Account. findView, bindData and setListener override TitleBarActivity hooks; setListener
 * attaches a small listener class to each row and registers the screen on EventBus, and onDestroy
 * unregisters it. Sex is edited in-screen through showSexDialog, the two option listeners and
 * updateSex. Avatar and background images come back through handleOnActivityResult and are
 * uploaded via SendDispatcher. Upload outcomes, like edits made on other screens, arrive as
 * AccountChangeEvent and update single rows, while an EmptyPayload event reloads the account and
 * rebinds everything.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.TitleBarActivityAlpha;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.session.events.EmptyPayload;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.localalbum.PhotoCutActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.TranslucentHeadTitleBar;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.pullzoom.PullToZoomHeaderViewpager;
import com.zallarix.widget.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoNewActivity extends TitleBarActivity {
    /**
     * Row containers. nameRow, sexRow, areaRow and declarationRow get click listeners in
     * setListener, while accountRow is only enabled or disabled.
     */
    private View  nameRow, accountRow, sexRow, areaRow, declarationRow;
    /**
     * Value labels inside those rows; bindData fills them all, and the AccountChangeEvent handler
     * updates them one key at a time.
     */
    private TextView nameText, accountText, sexText, areaText, declarationText;
    /**
     * Outer pull-to-zoom container; its root view is the HeaderViewPager that hosts the inflated
     * head layout.
     */
    private PullToZoomHeaderViewpager pullZoomViewPager;
    private AvatarPendantView avatarView;
    private ImageView zoomImage;
    /**
     * headView is the inflated header layout, zoomView is the block the pull gesture scales and
     * that has its own click listener, and darkView is hidden in findView.
     */
    private View headView, zoomView, darkView;

    /**
     * Built lazily on the first showSexDialog call and reused, so its icons take their initial
     * selection from the account only once.
     */
    private Dialog  sexDialog;
    /**
     * Labels resolved once per instance; sex code 1 maps to maleText, 0 to femaleText, and any
     * other value to notSetText.
     */
    private final String maleText = AppInfoUtil.getString2(R.string.male);
    private final String femaleText = AppInfoUtil.getString2(R.string.female);
    private final String notSetText = AppInfoUtil.getString2(R.string.not_set);
    HeaderViewPager headerViewPager;
    /**
     * Account snapshot taken at construction; EmptyPayload events replace it, and the option
     * listeners read it to skip updates that would not change anything.
     */
    Account account = AppContext.getInstance().getAccount();

    /**
     * Launch helper with no extras, since the screen reads its data from the account held by
     * AppContext.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, PersonalInfoNewActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_new);
        // Only above KitKat is the window asked for a stable layout and the immersion bar set up;
        // findView hides the status bar spacer in the opposite case.
        final int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                ImmersionBar.a(this)
                        .a(true, 0f).a(0f)
                        .a();

            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }

    @Override
    protected void findView() {
        TranslucentHeadTitleBar translucentHeadTitleBar = (TranslucentHeadTitleBar) findViewById(R.id.titleBar);
        // Complements the SDK check in onCreate: on KitKat and below no immersion is applied, so
        // the translucent bar's status bar spacer is hidden.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            translucentHeadTitleBar.hideStatusBarView();
        }
        // Fills the base class title bar field; the scroll listener later casts it to
        // HeadTitleBar, so the bar returned here must be of that type.
        mTitleBar = translucentHeadTitleBar.getTitleBar();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.getTitleTv().setTextSize(20);
        pullZoomViewPager = (PullToZoomHeaderViewpager) findViewById(R.id.header_view_pager);
        // The pull root is cast to HeaderViewPager, and its first child must be a FrameLayout for
        // the head view to be added to it.
        headerViewPager = (HeaderViewPager) pullZoomViewPager.getPullRootView();
        FrameLayout headRootView = (FrameLayout) headerViewPager.getChildAt(0);
        // With a null parent, the root layout attributes of the inflated file are not applied;
        // addView then gives it the FrameLayout's default params.
        headView = LayoutInflater.from(this).inflate(R.layout.view_user_info_detail_head, null);
        headRootView.addView(headView);

        zoomView = headView.findViewById(R.id.zoom_view);
        zoomImage = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        darkView = zoomView.findViewById(R.id.darkView);
        darkView.setVisibility(View.GONE);
        avatarView = (AvatarPendantView) headView.findViewById(R.id.headIv);
        // Editable mode and the tip text present the avatar as tappable; its click listener is set
        // in setListener.
        avatarView.setEditable(true);
        avatarView.setTip(true, AppInfoUtil.getString2(R.string.click_to_change_avatar));
        // The pull gesture scales zoomView, the block holding zoomImage, the background image.
        pullZoomViewPager.setZoomView(zoomView);

        nameRow = findViewById(R.id.user_name_ly);
        accountRow = findViewById(R.id.user_account_ly);
        sexRow = findViewById(R.id.user_sex_ly);
        areaRow = findViewById(R.id.user_area_ly);
        declarationRow = findViewById(R.id.game_declaration_ly);

        nameText = (TextView) findViewById(R.id.user_name);
        accountText = (TextView) findViewById(R.id.user_account);
        sexText = (TextView) findViewById(R.id.user_sex);
        areaText = (TextView) findViewById(R.id.user_area);
        declarationText = (TextView) findViewById(R.id.game_declaration);
    }

    @Override
    protected void bindData() {
        // Posted rather than run directly so HeaderOffsetUpdater runs on a later pass of the UI
        // loop, after the title bar has been measured.
        mTitleBar.post(new HeaderOffsetUpdater(this));
        pullZoomViewPager.setGravity(Gravity.TOP);
        // Header height of 150dp, the same height loadBackground requests from the image loader.
        pullZoomViewPager.setHeadHeight(ScreenUtil.dipToPx(150));
        // Both title icons get the same white and grey color pair from TintUtils.
        TintUtils.setImageTint(getContext(), mTitleBar.getLeftIv(), R.drawable.top_icon_back,
                AppInfoUtil.getColor(R.color.pure_white), null, null, AppInfoUtil.getColor(R.color.text_grey));
        TintUtils.setImageTint(getContext(), mTitleBar.getRightImage(), R.drawable.top_icon_more,
                AppInfoUtil.getColor(R.color.pure_white), null, null, AppInfoUtil.getColor(R.color.text_grey));
        headerViewPager.setOrientation(LinearLayout.VERTICAL);
        mTitleBar.setLeftImage(R.drawable.top_icon_back);
        mTitleBar.setRightImageShow(View.GONE);
        setTitleBarTitle("编辑信息");

        //背景图
        loadBackground(account.getBgPicUrl());
        //头像和头像挂件
        avatarView.setAvatar(account.getAvatarPicUrl(), account.getPendantPicUrl(), true,
                account.getPlusV(), true);
        //昵称
        if (TextUtils.isEmpty(account.getNickname())) {
            // A null or empty nickname shows a fixed placeholder instead of the styled name.
            nameText.setText("未设置昵称");
        } else {
            // The nickname is cut with a trailing ellipsis to fit 220dp measured with the label's
            // own paint; the nickname event handler uses the same width.
            String ellipsizeNickName = (String) TextUtils.ellipsize(account.getNickname(), nameText.getPaint(), ScreenUtil.dipToPxFloat(220), TextUtils.TruncateAt.END);
            CustomUserInfoView.applyTitleStyle(nameText, ellipsizeNickName, ContextCompat.getColor(this, R.color.text_grey_6), 0, 0, 0);
        }

        // 性别
        sexText.setText(account.getSex() == 1 ? maleText : (account.getSex() == 0 ? femaleText : notSetText));

        //账号
        if (account.getChangewjacct() == 1) {//判断账号是否可改
            // A changewjacct value of 1 disables the row; the wjacct event also disables it, and
            // nothing in this class enables it again.
            accountRow.setEnabled(false);
        }
        // A null or empty account id shows notSetText.
        accountText.setText(!TextUtils.isEmpty(account.getWjacct()) ? account.getWjacct() : notSetText);

        //地区
        areaText.setText(!TextUtils.isEmpty(account.getProvince()) && !TextUtils.isEmpty(account.getCity()) ? account.getProvince() + account.getCity() : notSetText);
        //游戏宣言
        declarationText.setText(!TextUtils.isEmpty(account.getManifesto()) ? account.getManifesto() : AppInfoUtil.getString2(R.string.unfilled));
    }

    @Override
    protected void setListener() {
        // Base listeners are set up first, then EventBus registration, which onDestroy undoes.
        super.setListener();
        EventBus.getDefault().register(this);

        // The listener holds the activity weakly; start applies the initial status bar state
        // before any scroll event.
        HeaderScrollListener scrollListener = new HeaderScrollListener(this);
        headerViewPager.setOnScrollListener(scrollListener);
        scrollListener.start();
        // Each row gets its own listener class holding this activity; the account click is
        // attached to accountText itself.
        nameRow.setOnClickListener(new NewInfoNameClick(this));
        accountText.setOnClickListener(new NewInfoAccountClick(this));
        sexRow.setOnClickListener(new NewInfoExitClick(this));
        areaRow.setOnClickListener(new NewInfoLocationClick(this));
        declarationRow.setOnClickListener(new NewInfoManifestoClick(this));
        // Avatar taps and header taps go to separate listeners, leading to different pick flows.
        avatarView.setOnClickListener(new NewInfoResetClick(this));
        zoomView.setOnClickListener(new NewInfoGalleryClick(this));
    }

    /**
     * Shows the bottom sheet with the items of pendant_camera_photo; the picked item is handled by
     * NewInfoPickerItemClick.
     */
    final void showAvatarChoiceDialog() {
        int resId = R.array.pendant_camera_photo;
        String[] array = getResources().getStringArray(resId);//拍照或从手机相册
        showBottomDialog(array, new NewInfoPickerItemClick(this));
    }

    /**
     * Tints the radio selector drawable with the cl_b3 color and the theme color from
     * AppConfigManager, so both sex icons follow the app theme.
     */
    private void applyThemeTint(ImageView view) {
        int themeColor = AppConfigManager.getInstance().getThemeColor();
        TintUtils.setImageTint(this, view, R.drawable.radio_checkbox_selector,
                Integer.valueOf(ContextCompat.getColor(this, R.color.cl_b3)),
                null, null, Integer.valueOf(themeColor));
    }

    final void showSexDialog() {
        // Created once; later calls only reshow the same dialog, so the listeners keep their
        // references to the two icons.
        if (sexDialog == null) {
            sexDialog = new Dialog(this);
            sexDialog.setCanceledOnTouchOutside(true);
            sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final int LAYOUT_ID = R.layout.personal_info_set_sex_dialog;
            sexDialog.setContentView(LAYOUT_ID);
            Window window = sexDialog.getWindow();
            if (window != null) {
                // An empty ColorDrawable makes the window background transparent, and 25dp side
                // padding with MATCH_PARENT width gives a full width card inset on both sides.
                window.setBackgroundDrawable(new ColorDrawable());
                window.getDecorView().setPadding(ScreenUtil.dipToPx(25), 0, ScreenUtil.dipToPx(25), 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
            View maleView = sexDialog.findViewById(R.id.male_view);
            View femaleView = sexDialog.findViewById(R.id.female_view);
            ImageView maleSelectImg = (ImageView) sexDialog.findViewById(R.id.male_select_img);
            ImageView femaleSelectImg = (ImageView) sexDialog.findViewById(R.id.female_select_img);
            applyThemeTint(maleSelectImg);
            applyThemeTint(femaleSelectImg);
            // Initial marks come from the account at first creation; a sex code other than 0 or 1
            // leaves both icons unmarked.
            maleSelectImg.setSelected(account.getSex() == 1);
            femaleSelectImg.setSelected(account.getSex() == 0);
            // Both listeners get both icons so each can flip the pair; they call back into
            // dismissDialog and updateSex on this activity.
            maleView.setOnClickListener(new MaleOptionListener(this, maleSelectImg, femaleSelectImg));
            femaleView.setOnClickListener(new FemaleOptionListener(this, maleSelectImg, femaleSelectImg));

        }
        // Hands the dialog to the base class, which shows it; the option listeners close it
        // through dismissDialog.
        setDialog(sexDialog);
        showDialog();
    }

    /**
     * Static with a WeakReference so the scroll callback does not keep a finished activity alive;
     * each callback checks the reference for null first.
     */
    private static class HeaderScrollListener implements HeaderViewPager.OnScrollListener {
        private WeakReference<PersonalInfoNewActivity> activityRef;
        private TitleBarActivityAlpha scrollHeaderHelper;

        HeaderScrollListener(PersonalInfoNewActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The alpha helper fades the title bar and uses the more icon drawable.
            scrollHeaderHelper = new TitleBarActivityAlpha(activity.getTitleBar(), R.drawable.top_icon_more, activity);
        }

        @Override
        public void onScroll(int currentY, int maxY) {
            PersonalInfoNewActivity activity = activityRef.get();
            if (activity != null) {
                // Fade distance is the header bottom minus statusBarHeight and the title bar
                // height, e.g. 600 - 72 - 144 = 384px.
                int headViewHeight = activity.headView.getBottom();
                int statusBarHeight = StatusBarUtil.a(AppContext.getInstance());
                int maxScrollHeight = headViewHeight - statusBarHeight - activity.mTitleBar.getHeight();
                // Negative scroll offsets are clamped to 0, so the fade never goes below fully
                // transparent.
                int mScrollY = Math.max(0, currentY);
                if (mScrollY <= maxScrollHeight) {
                    // Alpha rises linearly with scroll; with the 384px distance above, a scroll of
                    // 192px gives 0.5.
                    float alpha = mScrollY * 1.0f / maxScrollHeight;
                    scrollHeaderHelper.applyAlpha(alpha);
                    if (alpha == 0) {
                        activity.mTitleBar.getTitleTv().setVisibility(View.VISIBLE);
                        ((HeadTitleBar) activity.mTitleBar).setHeadImageVisible(View.GONE);
                    } else {
                        activity.mTitleBar.getTitleTv().setVisibility(View.VISIBLE);
                        ((HeadTitleBar) activity.mTitleBar).setHeadImageVisible(View.GONE);
                    }
                } else {
                    // Past the fade distance the bar stays fully opaque.
                    scrollHeaderHelper.applyAlpha(1);
                    activity.mTitleBar.getTitleTv().setVisibility(View.VISIBLE);
                    ((HeadTitleBar) activity.mTitleBar).setHeadImageVisible(View.GONE);
                }
            }

        }

        /**
         * Called once from setListener so the status bar is set before the first scroll event.
         */
        void start() {
            scrollHeaderHelper.updateStatusBar();
        }
    }

    /**
     * Read by handleOnActivityResult: 0 sends the picked file to uploadAvatar and 1 to
     * uploadBackground.
     */
    int pictureType;
    /**
     * Permission callbacks built once per instance; requestPermission sets the chosen one as both
     * the helper's callback and its tag.
     */
    PermissionCallback cameraPermission = new NewInfoCameraPermission(this);
    PermissionCallback photoPermission = new NewInfoAlbumPermission(this);
    PermissionCallback storagePermission = new NewInfoAreaPermission(this);

    private void loadBackground(PicUrl picUrl) {
        // A null picUrl leaves zoomImage unchanged; otherwise the image is requested at the
        // smaller screen dimension by 150dp.
        if (picUrl != null) {
            ImageUrlBuilder.displayImage(zoomImage, picUrl, picUrl.getUrl(), R.drawable.img_default, ScreenUtil.getMinScreenSize(), ScreenUtil.dipToPx(150));
        }
    }

    /**
     * Wraps a raw URL from an upload event so it goes through the same loader call as the
     * account's background.
     */
    private void loadBackgroundUrl(String backImgUrl) {
        PicUrl picUrl = new PicUrl(backImgUrl);
        loadBackground(picUrl);
    }

    /**
     * Shows a sending dialog and submits only the sex field; onSexUpdated and onSexUpdateFailed
     * both close that dialog.
     */
    public void updateSex(String sex) {
        showProcessingDialog(AppInfoUtil.getString2(R.string.sending), true);
        ApiRequests.submitUserInfo(this, UserInfoModify.createInstance().params("sex", sex),
                new NewSexUpdateCallback(this, sex));
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Request 2 returns a cropped image from the picker and request 8 returns one from
        // PhotoCutActivity. Any other pictureType drops the result.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A result with no data is ignored without a message.
            if (data != null) {
                // Both crop paths deliver the local file path under the portraitPath extra.
                String portraitPath = data.getStringExtra("portraitPath");
                if (this.pictureType == 0) {
                    this.uploadAvatar(portraitPath);
                } else if (this.pictureType == 1) {
                    this.uploadBackground(portraitPath);
                }
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (data != null) {
                String portraitPath = data.getStringExtra("portraitPath");
                if (this.pictureType == 0) {
                    this.uploadAvatar(portraitPath);
                } else if (this.pictureType == 1) {
                    this.uploadBackground(portraitPath);
                }
            }
        } else if (101 == requestCode && resultCode == RESULT_OK) {
            // Request 101 is the camera capture; the file at the path PhotoPickerUtil reports is
            // checked before cropping.
            String path = PhotoPickerUtil.getPhotoPath();
            File file = new File(path);
            if (!file.exists()) {
                ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_camera_failure));
            } else {
                // The captured photo goes to PhotoCutActivity under request 8, whose result comes
                // back through the request 8 branch above.
                Intent intent = new Intent(this, PhotoCutActivity.class);
                intent.putExtra("portraitPath", path);
                this.startActivityForResult(intent, 8);
            }
        }
    }

    private void uploadAvatar(String path) {
        File file = new File(path);
        // A missing or zero-length file gets a toast and no upload or dialog.
        if (file.exists() && file.length() != 0) {
            showProcessingDialog(AppInfoUtil.getString2(R.string.uploading), true);
            List<UploadImageItem> items = new ArrayList<>(1);
            // One upload item for the local file; initCacheKey runs before it is added and
            // dispatched.
            UploadImageItem item = new UploadImageItem(0, 0L, 0L, path);
            item.initCacheKey();
            items.add(item);
            // No callback is passed; the processing dialog is closed by the photo or pendant
            // branch of the AccountChangeEvent handler.
            SendDispatcher.sendUserInfo(UserInfoModify.createInstance().params("photo", path), items, null);
        } else {
            ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_photo_not_exist));
        }
    }

    private void uploadBackground(String path) {
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            this.showProcessingDialog(AppInfoUtil.getString2(R.string.uploading), true);
            List<UploadImageItem> items = new ArrayList<>(1);
            UploadImageItem item = new UploadImageItem(0, 0L, 0L, path);
            item.initCacheKey();
            items.add(item);
            // Same flow as uploadAvatar with the background field and tag; the background branch
            // of the event handler closes the dialog.
            SendDispatcher.sendUserImage(
                    UserInfoModify.createInstance().params("background", path), items, null, "background"
            );
        } else {
            ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_photo_not_exist));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches the views of a screen being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * event.getValue() supplies the new avatar URL, and event.getAccount() supplies the pendant
     * and plusV data.
     */
    private void onAvatarUploaded(AccountChangeEvent event) {
        hideProcessingDialog();
        ToastUtil.show("上传头像图片成功");
        avatarView.setAvatar(PicUrl.newPicUrl(event.getValue()),
                event.getAccount().getPendantPicUrl(), true, event.getAccount().getPlusV(), true);
    }

    private void onAvatarUploadFailed() {
        hideProcessingDialog();
        ToastUtil.show("上传头像图片失败");
    }

    /**
     * event.getValue() is the new background URL, loaded through the same path as bindData.
     */
    private void onBackgroundUploaded(AccountChangeEvent event) {
        hideProcessingDialog();
        ToastUtil.show("上传背景图成功");
        loadBackgroundUrl(event.getValue());
    }

    private void onBackgroundUploadFailed() {
        hideProcessingDialog();
        ToastUtil.show("上传背景图失败");
    }

    /**
     * Reads the account from AppContext rather than the field; a code other than 0 or 1 leaves the
     * label unchanged. The sex event it posts reaches this screen's own handler, which takes no
     * action on that key.
     */
    final void onSexUpdated() {
        hideProcessingDialog();
        ToastUtil.show("性别修改成功");
        Account account = AppContext.getInstance().getAccount();
        if (account.getSex() == 1) {
            sexText.setText(maleText);
        } else if (account.getSex() == 0) {
            sexText.setText(femaleText);
        }
        EventBus.getDefault().post(AccountChangeEvent.create("sex", account));
    }

    final void onSexUpdateFailed() {
        hideProcessingDialog();
        ToastUtil.show("性别修改失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPayload payload) {
        // A null payload is ignored; otherwise bindData redoes the whole screen, including the
        // background and avatar loads and the header offset post.
        if (payload != null) {
            this.account = AppContext.getInstance().getAccount();
            this.bindData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent event) {
        // Text rows read the current AppContext account, while the image branches use the event's
        // own account, where null marks a failed upload.
        Account account = AppContext.getInstance().getAccount();
        // Switching on a String throws NullPointerException when the key is null.
        switch (event.getKey()) {
            case "nickname": {
                String ellipsizeNickName = (String) TextUtils.ellipsize(account.getNickname(), this.nameText.getPaint(),
                        ScreenUtil.dipToPxFloat(220), TextUtils.TruncateAt.END);
                CustomUserInfoView.applyTitleStyle(this.nameText, ellipsizeNickName, ContextCompat.getColor(this, R.color.text_grey_6), 0, 0, 0);
                break;
            }
            case "wjacct":
                this.accountText.setText(account.getWjacct());
                // Setting wjacct once locks the row, in line with the changewjacct check in
                // bindData.
                this.accountRow.setEnabled(false);
                break;
            case "province":
                // Province and city are joined with no separator, e.g. A and B give AB.
                this.areaText.setText(String.format("%s%s", account.getProvince(), account.getCity()));
                break;
            case "manifesto":
                String manifesto = account.getManifesto();
                // Only an exactly empty manifesto shows the unfilled label.
                this.declarationText.setText("".equals(manifesto) ? AppInfoUtil.getString2(R.string.unfilled) : account.getManifesto());
                break;
            case "background":
                if (event.getAccount() == null) {
                    this.onBackgroundUploadFailed();
                } else {
                    this.onBackgroundUploaded(event);
                }
                break;
            // Unlisted keys, such as the sex key posted by onSexUpdated, take no action; because
            // default also breaks, placing it before the last cases has no effect.
            default:
                break;
            // Photo and pendant share the avatar path; as the last group it needs no break.
            case "photo":
            case "pendant":
                if (event.getAccount() == null) {
                    this.onAvatarUploadFailed();
                } else {
                    this.onAvatarUploaded(event);
                }
        }
    }

    /**
     * The helper is created on first use and reused; each call replaces its permission, request
     * code, callback and tag, so it holds one request setup at a time.
     */
    final void requestPermission(String permission, int requestCode, PermissionCallback callback) {
        if (this.mPermissionHelper == null) {
            this.mPermissionHelper = new PermissionHelper(this);
        }
        this.mPermissionHelper.setPermissions(new String[]{permission}).setRequestCodes(new int[]{requestCode}).setCallback(callback).setTag(callback);
        this.mPermissionHelper.request();
    }

}
