/*
 * A title-bar screen where the user enters a new password twice. The "complete" text button is
 * enabled only while both fields are non-empty. On tap, the input must be at least 6 characters
 * and match. The password then goes through ApiRequests.setPassword: for the current account when
 * one was loaded, otherwise for the "acct" name with a kind of 1 for a phone number or 2
 * otherwise. onPasswordSetSuccess swaps in the result layout and sets passwordSet, so the next tap
 * on the same button just closes the screen. showResponseError reports failures.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.SetPwdSuccessEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 找回密码之 设置游信密码
 */
public class SetPasswordActivity extends TitleBarActivity {

    // 密码
    EditText newPasswordEdit;
    // 确认密码
    EditText confirmPasswordEdit;

    private Button fixPasswordButton; // 去绑定账号按钮
    private View resultLayout;
    private TextView successText;
    /**
     * type also chooses the title and the success layout. Anything other than 0 also hides
     * unusefulText.
     */
    private int type; // 0 设置游信密码 1 找回密码
    private String accountName;
    private View normalLayout;
    private TextView tipText;
    ImageView deleteImage;
    ImageView delete2Image;
    private TextView unusefulText;

    private Account account;
    /**
     * A missing "fromType" extra reads as -1, so start() without arguments yields type 0 with
     * fromType -1.
     */
    private int fromType = 0;

    /**
     * Once true, the right title button finishes the activity instead of submitting again.
     */
    private boolean passwordSet = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void startWithArgs(Context context,int type,int fromType,String acct){
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("fromType",fromType);
        intent.putExtra("acct",acct);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        type = getIntent().getIntExtra("type", 0);
        fromType = getIntent().getIntExtra("fromType",-1);
        accountName = getIntent().getStringExtra("acct");
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.new_password_again_et);
        successText = (TextView) findViewById(R.id.success_tv);
        tipText = (TextView)findViewById(R.id.tip_tv);
        fixPasswordButton = (Button) findViewById(R.id.fix_password_btn);
        // The two flows show different success layouts. resultLayout holds whichever one is made
        // visible after success.
        if (type == 0) {
            resultLayout = findViewById(R.id.set_id_success_ly);
        } else {
            resultLayout = findViewById(R.id.find_success_ly);
        }

        normalLayout =  findViewById(R.id.normal_ly);
        deleteImage = (ImageView) findViewById(R.id.delete_iv);
        delete2Image = (ImageView) findViewById(R.id.delete2_iv);
        unusefulText = (TextView) findViewById(R.id.unuseful_tv);
        ImageView successImageView = (ImageView)findViewById(R.id.success_image);
        successImageView.setColorFilter(AppConfigManager.getInstance().getThemeColor());
    }

    @Override
    protected void bindData() {
        if (type == 0) {
            setTitleBarTitle(AppInfoUtil.getString(R.string.set_youxin_password));
        } else {
            unusefulText.setVisibility(View.GONE);
            setTitleBarTitle(AppInfoUtil.getString(R.string.retrieve_password));
        }
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString(R.string.complete));
        mTitleBar.setRightTextEnabled(false);

        successText.setText("成功设置游信密码");
        fixPasswordButton.setText("去绑定帐号");
        tipText.setText("为找回密码，建议你去绑定手机或邮箱");

        // The account is loaded only when fromType is not 0. With fromType 0 it stays null, so the
        // submit goes through the account-name branch.
        if(fromType != 0){
            account = AppContext.getInstance().getAccount();
        }

        newPasswordEdit.requestFocus();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        if(passwordSet){
            finish();
        } else {
            String password = newPasswordEdit.getText().toString();
            String confirm = confirmPasswordEdit.getText().toString();
            // Both fields must be at least 6 characters. For example, "abc123" and "abc124" pass
            // the length check but then fail the equality check with the mismatch toast.
            if (password.length() < 6 || confirm.length() < 6) {
                ToastUtil.show(this, "长度为6~16位字符");
            } else if (!confirm.equals(password)){
                ToastUtil.show(this, "两次密码不一致，请重新输入");
            } else {
                showProcessingDialog(true);
                // With a loaded account, no account name is sent and the kind is 0. Otherwise the
                // kind is 1 when ImageUtils.isPhoneNumber accepts accountName and 2 otherwise.
                if (account != null) {
                    ApiRequests.setPassword(this, newPasswordEdit.getText().toString().trim(),
                            null, 0, new SetPasswordCallback(this));
                } else {
                    ApiRequests.setPassword(this, newPasswordEdit.getText().toString().trim(), accountName
                            ,ImageUtils.isPhoneNumber(accountName)?1:2, new ResetPasswordCallback(this));
                }
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClearTextClickListener clearListener = new ClearTextClickListener(this);
        delete2Image.setOnClickListener(clearListener);
        deleteImage.setOnClickListener(clearListener);
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new SetPasswordTextWatcher(this));
    }


    /**
     * Called from the text watchers; it enables the submit button only when both fields contain
     * text.
     */
    final void updateConfirmButton() {
        if (!TextUtils.isEmpty(newPasswordEdit.getText()) && !TextUtils.isEmpty(confirmPasswordEdit.getText())) {
            mTitleBar.setRightTextEnabled(true);
        } else {
            mTitleBar.setRightTextEnabled(false);
        }
    }

    public void onPasswordSetSuccess(){
        hideProcessingDialog();
        passwordSet = true;
        setRightBtnTextVisible(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        // The bind button is wired only after success, when resultLayout becomes visible.
        fixPasswordButton.setOnClickListener(this);

        // The fromType 0 flow is the one told of success through EventBus.
        if (fromType == 0) {
            EventBus.getDefault().post(new SetPwdSuccessEvent());
        }

        if(account != null) {
            account.setHaspass(1);
            AppSettings.setHasPassword(true);
            // An account with a phone or mail already bound does not need the bind prompt, so the
            // button and its tip are hidden.
            if(!TextUtils.isEmpty(account.getPhone()) || !TextUtils.isEmpty(account.getMail())){
                fixPasswordButton.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
            }
            String password = newPasswordEdit.getText().toString().trim();
            // Passes the account's getWjacct value and the trimmed new password to
            // Account.changeAcctList.
            Account.changeAcctList(null,account.getWjacct(),password,null,null);
        }
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v.getId() == R.id.fix_password_btn) {
            Intent intent = new Intent(this, SettingBindAcctActivity.class);
            // Opens the bind-account screen with type 1.
            intent.putExtra("type",1);
            startActivity(intent);
        } 
    }

    public void showResponseError(SimpleResponse response){
        hideProcessingDialog();
        String msg = null;
        if(response != null){
            msg = response.getDesc();
        } else {
            // A null response is shown with the inherited noNetWorkTips text.
            msg = noNetWorkTips;
        }

        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        // The processing dialog is hidden before super.onDestroy, so it is not left open with the
        // activity.
        hideProcessingDialog();
        super.onDestroy();
    }
}
