/*
 * Collects a new account's profile of nickname, gender and avatar, and submits it as a combined
 * register and login request. The avatar comes from a source dialog whose listener asks for a
 * permission through requestPermission; the camera or album callback then starts an activity, and
 * handleOnActivityResult stores the file path, sending camera shots through cropping first.
 * updateSubmitState keeps the save button in step with the inputs after gender and image changes.
 * submitRegister uploads the avatar along with the phone, code and password from setRegisterInfo,
 * and the reply arrives as an AccountChangeEvent over EventBus, passed to the OnAccountListener or
 * shown as an error.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.VisitorRegisterInfo;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.localalbum.PhotoCutActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterImproveDataFragment extends BaseFragment {

    private OnAccountListener accountListener;

    EditText nicknameEdit;

    private ImageView avatarView;
    private RadioGroup sexGroup;
    View clearView;

    private Button saveButton;

    private View rootView;
    /**
     * Local file of the chosen avatar; set by album, crop or camera results, and required both to
     * enable saving and to submit.
     */
    private String avatarPath;

    /**
     * Together with phone, authCode and password below, filled by setRegisterInfo and bindData;
     * all must be set before submitRegister, which passes them into the register request.
     */
    private Account account;
    private String phone;
    private String authCode;
    private String password;

    /**
     * Handed to requestPermission by AvatarSourceClickListener; they start the camera or the album
     * once access is granted.
     */
    PermissionCallback cameraListener = new CameraPermissionCallback(this);
    PermissionCallback albumListener = new AlbumPermissionCallback(this);
    private PermissionHelper permissionHelper;
    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the AccountChangeEvent for the register request reach this fragment;
        // onDestroy checks isRegistered first so it only unregisters a registered subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_improve_data,container,false);
        return rootView;
    }

    @Override
    public void findView(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.register_custom_head_iv);
        nicknameEdit = (EditText) rootView.findViewById(R.id.nickname_et);
        clearView = rootView.findViewById(R.id.nick_clear_image);
        sexGroup = (RadioGroup) rootView.findViewById(R.id.register_sex_choice_rg);
        saveButton = (Button) rootView.findViewById(R.id.btn_save_login);
    }

    public void setRegisterInfo(String phone, String code,
                                String pwd) {
        this.phone = phone;
        authCode = code;
        password = pwd;
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The current account supplies the uid, token and wjacct sent with the register request,
        // so bindData must run before submitRegister.
        account = AppContext.getInstance().getAccount();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void setListener() {
        avatarView.setOnClickListener(new ImproveDataSaveListener(this));
        saveButton.setOnClickListener(new ImproveDataCancelListener(this));
        nicknameEdit.addTextChangedListener(new NicknameLengthWatcher(this));
        clearView.setOnClickListener(new ClearInputClickListener(this));
        rootView.setOnClickListener(new HideKeyboardClickListener(this));
        sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
    }

    /**
     * Enables save only when all four inputs are ready: a nickname that is neither empty nor all
     * whitespace, an avatar path, and a male or female choice. For example, a nickname of three
     * spaces keeps the button disabled and grey even with an avatar and a gender. The clear icon
     * shows only in the enabled case.
     */
    final void updateSubmitState() {
        String nickname = nicknameEdit.getText().toString();

        if (TextUtils.isEmpty(nickname) || ImageUtils.isAllWhitespace(nickname)
                || TextUtils.isEmpty(avatarPath)
                || (sexGroup.getCheckedRadioButtonId() != R.id.register_sex_male_rb
                && sexGroup.getCheckedRadioButtonId() != R.id.register_sex_female_rb)) {
            clearView.setVisibility(View.GONE);
            saveButton.setEnabled(false);
            saveButton.setTextColor(getColor(R.color.text_grey_5));
        } else {
            clearView.setVisibility(View.VISIBLE);
            saveButton.setEnabled(true);
            saveButton.setTextColor(getColor(R.color.pure_white));
        }
    }

    /**
     * Validates again at submit time and shows a toast for the first failing check, in the order
     * nickname, gender, avatar; then opens the processing dialog, which the event handler later
     * hides, and dispatches the request.
     */
    final void submitRegister() {
        String nickname = nicknameEdit.getText().toString().trim();
        int sex;
        if (nickname.length() <= 0) {
            ToastUtil.showWithIcon(getString(R.string.msg_nickname_is_not_empty), getActivity(),
                    R.drawable.chat_popup_tishi);
            return;
        }
        if(nickname.matches("[ ]+")){
            ToastUtil.showWithIcon(getString(R.string.msg_nickname_is_not_all_white_space), getActivity(),
                    R.drawable.chat_popup_tishi);
            return;
        }

        // 1 = male, 0 = female
        if (sexGroup.getCheckedRadioButtonId() == R.id.register_sex_male_rb) {
            sex = 1;

        } else if(sexGroup.getCheckedRadioButtonId() == R.id.register_sex_female_rb){
            sex = 0;
        } else {
            ToastUtil.show(getString(R.string.msg_select_sex));
            return;
        }

        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.show(getString(R.string.msg_avatar_is_not_empty));
            return;
        }

        showProcessingDialog(true);

        ArrayList<PicUrl> urlList = new ArrayList<>();
        urlList.add(new PicUrl(avatarPath));
        // The avatar path goes in both as the only PicUrl and, below, as the single image to
        // upload.
        VisitorRegisterInfo registerInfo = new VisitorRegisterInfo(account.getUid(),account.getToken(),account.getWjacct(),sex,nickname,
                password,null,urlList,phone,authCode);

        // Marks the request as register-and-login; its outcome arrives later as an
        // AccountChangeEvent.
        registerInfo.isRegisterAndLogin = true;

        List<UploadImageItem> uploadImageItems = new ArrayList<UploadImageItem>(1);

        UploadImageItem uploadImageItem = new UploadImageItem(0, 0L, 0L, avatarPath);

        uploadImageItem.initCacheKey();

        uploadImageItems.add(uploadImageItem);

        SendDispatcher.sendVisitorRegister(registerInfo,uploadImageItems);
    }

    /**
     * Runs on the main thread and handles only the "all" key. A null account means failure and is
     * shown with the event's message or, when that is empty, the generic network error text;
     * otherwise the account goes on to the listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        switch (accountChangeEvent.getKey()){
            case "all":
                if(accountChangeEvent.getAccount() == null){
                    String msg = accountChangeEvent.getErrorMessage();
                    if(TextUtils.isEmpty(msg)){
                        msg = AppInfoUtil.getString2(R.string.net_error_tips);
                    }
                    showError(msg);
                    return;
                }
                onAccountReady(accountChangeEvent.getAccount());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the dialog opened by submitRegister before handing the account on; if no listener was
     * set, nothing is notified.
     */
    private void onAccountReady(Account account){
        hideProcessingDialog();
        if(accountListener != null){
            accountListener.onAccountReady(account);
        }
    }

    private void showError(String msg){
        hideProcessingDialog();
        ToastUtil.showOnActivity(getActivity(),msg);
    }

    final void showAvatarDialog() {
        showMediaMiddleDialog(new AvatarSourceClickListener(this));
    }

    /**
     * Creates the PermissionHelper on first use and installs it on the host activity, which must
     * be a BaseActivity or the cast fails. Later calls reuse it and only replace the permission,
     * code, callback and tag before requesting.
     */
    void requestPermission(String permission, int requestCode,final PermissionCallback callback) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper((BaseActivity) getActivity());
            ((BaseActivity) getActivity()).setPermissionHelper(permissionHelper);
        }

        permissionHelper.setPermissions(new String[]{permission}).setRequestCodes(new int[]{requestCode})
                .setCallback(callback).setTag(callback);
        permissionHelper.request();
    }

    /**
     * Handles avatar results. Codes 1 and 3 carry the chosen file in the portraitPath extra; code
     * 101 is a camera shot that is first sent to PhotoCutActivity, whose result comes back as code
     * 3. Each path that does not return early ends by re-checking the save button.
     */
    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1: picked from album, 3: returned from cropping
            case 1:
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    avatarPath = data.getStringExtra("portraitPath");
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                    // A file that can't be decoded returns early: the new avatarPath is kept, but
                    // the image and the save button state stay as they were.
                    if (bitmap == null) {
                        return;
                    }
                    avatarView.setImageBitmap(bitmap);
                }
                break;
            // photo taken with the camera: crop it first
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    avatarPath = PhotoPickerUtil.getPhotoPath();
                    // Cropping starts only when a path is set and that file exists.
                    if (avatarPath != null && new File(avatarPath).exists()) {
                        Intent intent = new Intent(getActivity(), PhotoCutActivity.class);
                        intent.putExtra("portraitPath", avatarPath);
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            default:
                break;
        }
        updateSubmitState();
    }


    /**
     * Receives the account once registration succeeds; it may be left unset.
     */
    public void setOnAccountListener(OnAccountListener l) {
        accountListener = l;
    }

    /**
     * Implemented by the host so it can continue once the register-and-login request returns an
     * account.
     */
    public interface OnAccountListener {
        void onAccountReady(Account account);
    }
}
