/*
 * Shows the signed-in user's profile (avatar, nickname, account ID, sex, area and declaration) and
 * sends each row to its editor. bindData fills every row from the Account field. The EventBus
 * handlers refresh a single row when an AccountChangeEvent arrives with its key, or rebind
 * everything when an EmptyPayload arrives. A new avatar arrives as a file path in
 * handleOnActivityResult; camera shots go through PhotoCutActivity first. uploadAvatar then sends
 * it, and the outcome comes back as a "photo" or "pendant" event. Sex is changed in place through
 * a reused dialog and modifyUserInfo. The subscription starts in setListener and ends in
 * onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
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
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends TitleBarActivity
{
    private View userHeadLayout;
    private View userNameLayout;
    private View userAccountLayout;
    private View userSexLayout;
    private View userAreaLayout;
    private View gameDeclarationLayout;

    private AvatarPendantView avatarView;
    private TextView nameText;
    private TextView accountText;
    private TextView sexText;
    private TextView areaText;
    private TextView declarationText;
    Dialog sexDialog;

    /**
     * Read once when the activity is constructed. The EmptyPayload handler replaces it with the
     * current account from AppContext.
     */
    Account account = AppContext.getInstance().getAccount();

    /**
     * Labels resolved at construction and reused by bindData, the sex dialog flow and
     * onUpdateSexSuccess.
     */
    private final String maleText = AppInfoUtil.getString2(R.string.male);
    private final String femaleText = AppInfoUtil.getString2(R.string.female);
    private final String notSetText = AppInfoUtil.getString2(R.string.not_set);


    /**
     * Each callback is built around this activity at construction, for later use with
     * requestPermission.
     */
    PermissionCallback albumPermissionCallback = new InfoAlbumPermission(this);

    PermissionCallback cameraPermissionCallback = new InfoCameraPermission(this);
    PermissionCallback storagePermissionCallback = new InfoAreaPermission(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    protected void findView()
    {
        super.findView();
        mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        userHeadLayout        = findViewById(R.id.user_head_image_ly);

        userNameLayout        = findViewById(R.id.user_name_ly);
        userAccountLayout     = findViewById(R.id.user_account_ly);
        userSexLayout         = findViewById(R.id.user_sex_ly);
        userAreaLayout        = findViewById(R.id.user_area_ly);
        gameDeclarationLayout = findViewById(R.id.game_declaration_ly);

        avatarView = (AvatarPendantView) findViewById(R.id.headIv);
        avatarView.setShowPendant(true);
        nameText = (TextView) this.findViewById(R.id.user_name);
        accountText = (TextView) this.findViewById(R.id.user_account);
        sexText = (TextView) this.findViewById(R.id.user_sex);
        areaText = (TextView) this.findViewById(R.id.user_area);
        declarationText = (TextView) this.findViewById(R.id.game_declaration);
    }

    @Override
    protected void bindData()
    {
        // Also re-run by the EmptyPayload handler, so each row is overwritten on every call.
        mTitleBar.setLeftImage(R.drawable.top_icon_back);


        setTitleBarTitle(AppInfoUtil.getString2(R.string.personal_info));


        avatarView.setAvatar(account.getAvatarPicUrl(), account.getPendantPicUrl(), true, account.getPlusV(),true);

        // An empty or null nickname shows a fixed placeholder. Otherwise the name is cut with a
        // trailing ellipsis to fit 220 dp measured with the text view's paint.
        if(TextUtils.isEmpty(account.getNickname())){
            nameText.setText("未设置昵称");
        }else{
            String ellipsizeNickName = TextUtils.ellipsize(account.getNickname(), nameText.getPaint(), ScreenUtil.dipToPxFloat(220), TextUtils.TruncateAt.END).toString(); //裁剪昵称
            nameText.setText(ellipsizeNickName);
        }
        // Sex codes: 1 shows the male label, 0 the female label, and any other value the not-set
        // label.
        sexText.setText(account.getSex() == 1 ?
                maleText : (account.getSex() == 0 ? femaleText : notSetText));

        // When changewjacct is 1 the account row is disabled. The "wjacct" event handler also
        // disables it after a change.
        if (account.getChangewjacct() == 1)
        {
            userAccountLayout.setEnabled(false);
        }
        accountText.setText(!TextUtils.isEmpty(account.getWjacct()) ? account.getWjacct() : notSetText);
        // Shows "province·city" only when both parts are non-empty. If either part is missing, the
        // whole cell shows the not-set label.
        areaText.setText(TextUtils.isEmpty(account.getProvince()) || TextUtils.isEmpty(account.getCity()) ? notSetText : account.getProvince() + "·" + account.getCity());
        declarationText.setText(!TextUtils.isEmpty(account.getManifesto()) ? account.getManifesto

                () : AppInfoUtil.getString2(R.string.unfilled));

    }

    @Override
    protected void setListener()
    {
        super.setListener();
        // Subscribes to EventBus here; onDestroy unsubscribes.
        EventBus.getDefault().register(this);
        userHeadLayout.setOnClickListener(new InfoTitleClick(this));
        userNameLayout.setOnClickListener(new InfoNameClick(this));
        accountText.setOnClickListener(new InfoAccountClick(this));
        userSexLayout.setOnClickListener(new InfoSaveClick(this));
        userAreaLayout.setOnClickListener(new InfoLocationClick(this));
        gameDeclarationLayout.setOnClickListener(new InfoManifestoClick(this));

        avatarView.setOnClickListener(new AvatarPreviewClick(this));
    }

    /**
     * Opens the media dialog and gives InfoPickerItemClick this activity to act on.
     */
    final void showAvatarPicker()
    {
        showMediaMiddleDialog(new InfoPickerItemClick(this));
    }


    /**
     * Applies the selector drawable to the image, tinted with the fixed cl_b3 color and the theme
     * color from AppConfigManager.
     */
    private void applyCheckboxStyle(ImageView imageView) { //应用动态图标的颜色(主题色)
        int themeColor = AppConfigManager.getInstance().getThemeColor();
        TintUtils.setImageTint(this, imageView, R.drawable.radio_checkbox_selector,
                Integer.valueOf(ContextCompat.getColor(this, R.color.cl_b3)), null, null,
                Integer.valueOf(themeColor));
    }
    final void showSexDialog() //显示性别    dialog
    {
        // The dialog is built only on the first call and reused afterwards. The selected marks are
        // therefore set from account.getSex() only at creation; later opens show whatever the
        // click listeners last left.
        if (sexDialog == null) {
            sexDialog = new Dialog(this);
            sexDialog.setCanceledOnTouchOutside(true);
            sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sexDialog.setContentView(R.layout.personal_info_set_sex_dialog);
            final Window window = sexDialog.getWindow();
            if (window != null) {
                // A plain ColorDrawable replaces the default window background. The 25 dp side
                // padding plus MATCH_PARENT width makes the dialog span the screen minus those
                // margins.
                window.setBackgroundDrawable(new ColorDrawable());
                window.getDecorView().setPadding(ScreenUtil.dipToPx(25), 0, ScreenUtil.dipToPx(25), 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

            View maleView = sexDialog.findViewById(R.id.male_view);
            View femaleView = sexDialog.findViewById(R.id.female_view);
            ImageView maleSelectImg = (ImageView) sexDialog.findViewById(R.id.male_select_img);
            final ImageView femaleSelectImg = (ImageView) sexDialog.findViewById(R.id
                    .female_select_img);
            applyCheckboxStyle(maleSelectImg); //动态选择图标样式
            applyCheckboxStyle(femaleSelectImg);
            maleSelectImg.setSelected(account.getSex() == 1);
            femaleSelectImg.setSelected(account.getSex() == 0);

            // Both listeners get both images, so one choice can update both marks.
            maleView.setOnClickListener(new SexOptionListener(this, maleSelectImg, femaleSelectImg));
            femaleView.setOnClickListener(new SexSelectClick(this, maleSelectImg, femaleSelectImg));
        } //sexDialog==null的情况结束

        sexDialog.show();

    }
    //更新性别
    public void updateSex(String sex) {
        // The progress dialog is shown before the request, and only the "sex" field is sent.
        // SexUpdateCallback receives the same value.
        showProcessingDialog(AppInfoUtil.getString2(R.string.sending), true);
        ApiRequests.modifyUserInfo(this, UserInfoModify.createInstance().params("sex", sex), new SexUpdateCallback(this, sex));
    }


    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent
            data)
    {
        AppLogger.debug("", "lh-- path  Activity返回 ");

        //父类处理基本onActivityResult的操作
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 8 carry an image path in the "portraitPath" extra and upload it
        // directly. Code 101 means the camera wrote to PhotoPickerUtil's path; that path is sent
        // to PhotoCutActivity with code 8, so the cropped result comes back through the second
        // branch. Results that are not OK are ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK)//RESULT_OK为-1
        {
            if (data != null)
            {
                String portraitPath = data.getStringExtra("portraitPath");//图片路径

                uploadAvatar(portraitPath);//上传图片头像
            }
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                String portraitPath = data.getStringExtra("portraitPath");
                uploadAvatar(portraitPath);
            }
        } else if (101 == requestCode && resultCode == Activity.RESULT_OK)
        {
            String portraitPath = PhotoPickerUtil.getPhotoPath();//图片路径
            // If the camera file is missing, a failure toast is shown instead of starting the
            // crop.
            if (new File(portraitPath).exists())//如果文件存在则
            {
                Intent intent = new Intent(this, PhotoCutActivity.class);
                intent.putExtra("portraitPath", portraitPath);//传图片路径
                //putExtra string值 传到下一个界面
                startActivityForResult(intent, 8);
            } else
            {
                ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_camera_failure));
            }
        }
    }

    private void uploadAvatar(String avatarPath) //上传头像
    {
        File file = new File(avatarPath);
        // Files that are missing or zero bytes are rejected with a toast. Otherwise the path is
        // sent both as the "photo" parameter and as a single UploadImageItem whose cache key is
        // set before queuing. No result is handled here; it comes back as an AccountChangeEvent.
        if (file.exists() && file.length() != 0)
        {
            showProcessingDialog(AppInfoUtil.getString2(R.string
                    .uploading), true);

            List<UploadImageItem> uploadImages = new ArrayList<>(1);
            UploadImageItem imageItem = new UploadImageItem(0, 0, 0,avatarPath);
            imageItem.initCacheKey();
            uploadImages.add(imageItem);

            SendDispatcher.sendUserInfo(UserInfoModify.createInstance().params("photo",
                    avatarPath), uploadImages, null);
        } else
        {
            ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_photo_not_exist));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Guarded by isRegistered so it pairs with the registration in setListener.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onUploadAvatarSuccess(AccountChangeEvent
                                               accountChangeEvent)//头像上传后的eventBus和数据
    {
        hideProcessingDialog();
        ToastUtil.show("上传头像图片成功");
        // The event value is turned into the new avatar's picture URL, while the pendant and V
        // status come from the event's account.
        avatarView.setAvatar(PicUrl.newPicUrl(accountChangeEvent.getValue()), accountChangeEvent.getAccount().getPendantPicUrl(), true, accountChangeEvent.getAccount().getPlusV(),true);
    }

    private void onUploadAvatarFailed() //头像上传失败
    {
        hideProcessingDialog();
        ToastUtil.show("上传头像图片失败");
    }

    final void onUpdateSexSuccess() //更新性别情况
    {
        hideProcessingDialog();
        ToastUtil.show("性别修改成功");
        // Reads the current account from AppContext rather than the field. A sex value other than
        // 1 or 0 leaves the label unchanged.
        Account account = AppContext.getInstance().getAccount();
        if (account.getSex() == 1)
        {
            sexText.setText(maleText);
        } else if (account.getSex() == 0)
        {
            sexText.setText(femaleText);
        }
    }

    final void onUpdateSexFailed() //更新性别失败
    {
        hideProcessingDialog();
        ToastUtil.show("性别修改失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPayload emptyPayload)
    {
        // A non-null payload refreshes the account field and re-runs bindData to redraw every row.
        if (emptyPayload != null)
        {
            this.account = AppContext.getInstance().getAccount();
            bindData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent accountChangeEvent)
    {
        // Each key updates only its own row from the AppContext account. "sex" and unknown keys
        // change nothing here; onUpdateSexSuccess sets the sex label.
        Account account = AppContext.getInstance().getAccount();
        switch (accountChangeEvent.getKey())
        {
            case "nickname":
                String nickname = TextUtils.ellipsize(account.getNickname(), nameText.getPaint
                        (), ScreenUtil.dipToPxFloat(220), TextUtils.TruncateAt.END).toString(); //裁剪昵称
                nameText.setText(nickname);
                break;
            case "wjacct":
                accountText.setText(account.getWjacct());
                userAccountLayout.setEnabled(false);
                break;
            case "province":
                areaText.setText( String.format("%s·%s",account.getProvince(), account.getCity()));
                break;
            case "pendant":
            case "photo":
                // "pendant" and "photo" share this path; an event without an account is handled as
                // a failed upload.
                if (accountChangeEvent.getAccount() == null)
                {
                    onUploadAvatarFailed();
                } else
                {
                    onUploadAvatarSuccess(accountChangeEvent);
                }
                break;
            case "manifesto":
                // Only an exact empty string shows the unfilled label.
                declarationText.setText("".equals(account.getManifesto()) ? AppInfoUtil
                        .getString2(R.string.unfilled)
                        : account.getManifesto());
                break;
            case "sex":
                break;
        }
    }

    /**
     * Creates the inherited helper on first use. It then configures the helper for exactly one
     * permission and request code, stores the callback both as callback and as tag, and starts the
     * request. Each call replaces the previous configuration.
     */
    final void requestPermission(String permissionName, int permissionType,
                                 PermissionCallback permissionCallback)
    {
        if (this.mPermissionHelper == null)
            mPermissionHelper = new PermissionHelper(this);
        this.mPermissionHelper.setPermissions(new String[]{permissionName})
                .setRequestCodes(new int[]{permissionType}).setCallback(permissionCallback).setTag(permissionCallback);
        this.mPermissionHelper.request();
    }
}
