/*
 * Runs the phone-binding settings screen. It shows either the bound number with a change button,
 * or a form for phone, auth code and, for accounts without a password, a new password. Changing an
 * existing binding starts with showPasswordDialog; the verify results come back through
 * onPasswordVerified or onPasswordVerifyFailed, and a verified password opens showBindForm.
 * Sending a code calls onAuthCodeSent, which saves the send time and phone in AppSettings slot 1
 * and runs countdownTask on a new thread that drives onCountdownTick. onBindSuccess ends the
 * countdown, clears that slot and updates the shared Account.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.BindCodeModel;
import com.zallarix.ccplayer.servicemodules.story.activities.StoryPostActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.dialog.InputDialog;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class SettingBindAcctActivity extends TitleBarActivity {
    /**
     * Stays 0 while the bound-number view is showing; showBindForm sets it to 1 when the entry
     * form replaces that view.
     */
    int bindStep = 0;
    /**
     * Read once when the activity is built; onBindSuccess changes this same object in place and
     * posts it in an AccountChangeEvent.
     */
    Account account = AppContext.getInstance().getAccount();
    private View alreadyBoundLayout; //已经绑定手机的布局
    private TextView bindTypeView; //绑定类型标签
    private TextView acctNumView; //绑定帐号的号码
    private TextView lastLineView; //分割线
    private View normalBindLayout; //未绑定手机的摆布局
    private View inputPasswordLayout; //输入密码的布局
    private Button changeAcctButton; //更换绑定帐号的按钮

    EditText phoneEdit;
    EditText authCodeEdit;
    EditText passwordEdit;
    EditText passwordAgainEdit;
    Button authCodeButton;
    Button bindButton;
    String pendingPhone;
    /**
     * Volatile because countdownTask runs on threads started by onAuthCodeSent and
     * onPasswordVerified, while the bind callbacks also write it.
     */
    volatile long countdownSeconds;//倒数条件
    /**
     * Holds the TimeUtils.getCurrentSeconds value of the last counted wrong-password reply, or 0
     * when none is counted; together with errorCount it forms the 600-second window in
     * onPasswordVerifyFailed.
     */
    int firstErrorTime = 0; //出错的时间
    int errorCount = 0; //重复输入密码错误的次数
    InputDialog passwordDialog;
    private int activityId;

    Runnable countdownTask = new CountdownRunnable(this);
    TextWatcher textWatcher = new BindAcctTextWatcher(this);
    /**
     * Static, so it is shared by every instance; both password-verify callbacks compare it with
     * the current seconds and reset it to 0 once a result is handled.
     */
    public static int requestTime = 0; //请求时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_acct);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Defaults to 0, which means no follow-up; a positive id makes onBindSuccess open
        // StoryPostActivity for that id and close this screen.
        activityId = intent.getIntExtra("activityId", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        authCodeButton = (Button) findViewById(R.id.btn_get_authcode);
        bindButton = (Button) findViewById(R.id.btn_bind);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        authCodeEdit = (EditText) findViewById(R.id.et_authcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordAgainEdit = (EditText) findViewById(R.id.et_password_again);
        bindTypeView = (TextView) findViewById(R.id.bind_type_tv);
        lastLineView = (TextView) findViewById(R.id.last_line_tv);
        normalBindLayout = findViewById(R.id.normal_bind_ly);
        alreadyBoundLayout = findViewById(R.id.already_ly);
        acctNumView = (TextView) findViewById(R.id.acct_num_tv);
        changeAcctButton = (Button) findViewById(R.id.change_acct_btn);
        inputPasswordLayout = findViewById(R.id.input_password_ly);

        // Set the button style dynamically.
        setButtonStyle(authCodeButton);
        setButtonStyle(bindButton);
    }

    /**
     * Gives a button a 4dp rounded background built from the configured theme colour, its scaled
     * variant and grey for the disabled state.
     */
    private void setButtonStyle(Button button) {
        final int corner = ScreenUtil.dipToPx(4.0F);
        final int themeColor = AppConfigManager.getInstance().getThemeColor();
        final int lightThemeColor = AppConfigManager.getInstance().getScaledThemeColor();
        final int disabledColor = ContextCompat.getColor(this, R.color.gray);
        TintUtils.setBackgroundStates(button, corner, themeColor, lightThemeColor, disabledColor);
    }

    @Override
    protected void bindData() {
        ActivityUtil.hideKeyboard(phoneEdit);
        if (account.getHaspass() == 1) {
            //已有密码时，不需要输入密码的布局及其分割线
            inputPasswordLayout.setVisibility(View.GONE);
            lastLineView.setVisibility(View.GONE);
        }

        setTitleBarTitle(AppInfoUtil.getString2(R.string.phone_binding));
        if (!TextUtils.isEmpty(account.getPhone())) {
            //如果之前绑定过手机号码
            normalBindLayout.setVisibility(View.GONE);
            alreadyBoundLayout.setVisibility(View.VISIBLE);
            acctNumView.setText(account.getPhone());
            lastLineView.setVisibility(View.GONE);
        }

        bindTypeView.setText(R.string.phone_number);
        // A numeric keyboard plus an 11-character cap; with checkPhone's minimum of 11, only input
        // of exactly 11 characters counts as a valid phone.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(11);
        phoneEdit.setFilters(filters);
    }

    @Override
    protected void setListener() {
        super.setListener();
        BindAcctClickListener clickListener = new BindAcctClickListener(this);
        bindButton.setOnClickListener(clickListener);
        authCodeButton.setOnClickListener(clickListener);
        changeAcctButton.setOnClickListener(clickListener);

        phoneEdit.addTextChangedListener(textWatcher);
        authCodeEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordAgainEdit.addTextChangedListener(textWatcher);
    }

    public void showPasswordDialog(Context context) {
        // The dialog goes to the base class through setDialog and showDialog, and is also kept in
        // passwordDialog so onDestroy can dismiss it.
        passwordDialog = InputDialog.create(context, "验证密码", "为保障你的帐号安全，换绑手机前请先验证密码。", "原密码", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, null, new PasswordConfirmListener(this, context));
        setDialog(passwordDialog);
        showDialog();
    }

    /**
     * Swaps the bound-number view for the entry form and empties the phone and code fields;
     * onPasswordVerified calls it first and may then refill the phone.
     */
    final void showBindForm() {
        ActivityUtil.hideKeyboard(phoneEdit);
        if (account.getHaspass() == 0) {
            //没有密码时才播放过场动画
            alreadyBoundLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            normalBindLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        }

        normalBindLayout.setVisibility(View.VISIBLE);
        alreadyBoundLayout.setVisibility(View.GONE);
        bindStep = 1;
        authCodeEdit.setText("");
        phoneEdit.setText("");

        if (account.getHaspass() == 1) {
            //已有密码时，不需要输入密码的布局
            inputPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per countdown step: each call removes one second, and the button stays disabled
     * with the remaining time until the count reaches 0.
     */
    final void onCountdownTick() {
        countdownSeconds--;
        if (countdownSeconds > 0) {
            authCodeButton.setEnabled(false);
            authCodeButton.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.msg_after_second_get), String.valueOf(countdownSeconds)));
        } else {
            authCodeButton.setText(AppInfoUtil.getString2(R.string.retrieve_auth_code));
            // At zero the button is enabled again only if the phone field holds a full
            // 11-character number; otherwise it stays disabled.
            if (checkPhone(phoneEdit.getText().toString().trim(), false)) {
                authCodeButton.setEnabled(true);
            }
        }
    }

    /**
     * Checks only that the phone is non-empty and at least 11 characters long; the toast is shown
     * only when showToastMsg is true.
     */
    boolean checkPhone(String phone, Boolean showToastMsg) {
        boolean enabled = true;
        if (TextUtils.isEmpty(phone)) {
            if (showToastMsg) {
                ToastUtil.show(getApplicationContext(), "请输入手机号");
            }
            enabled = false;
        } else if (phone.length() < 11) {
            if (showToastMsg) {
                ToastUtil.show(getApplicationContext(), "手机号不合法");
            }
            enabled = false;
        }
        return enabled;
    }

    /**
     * Always passes for accounts that already have a password, since their form hides the password
     * fields; otherwise it needs at least 6 characters and both entries equal.
     */
    final boolean checkPassword(String pwd, String pwd2, Boolean showToastMsg) {
        if (account.getHaspass() == 1) {
            return true;
        }

        if (pwd.length() < 6) {
            if (showToastMsg) {
                ToastUtil.show(getApplicationContext(), "长度为6~16位字符");
            }
            return false;
        }

        if (!pwd.equals(pwd2)) {
            if (showToastMsg) {
                ToastUtil.show(getApplicationContext(), "两次密码不一致，请重新输入");
            }
            return false;
        }

        return true;
    }

    public static void startByActivityId(Context from, int activityId) {
        Intent intent = new Intent(from, SettingBindAcctActivity.class);
        intent.putExtra("activityId", activityId);
        from.startActivity(intent);
    }

    public static void startByType(Context from, int type) {
        Intent intent = new Intent(from, SettingBindAcctActivity.class);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }


    /**
     * Starts at 61 so the first tick shows 60. The send time and typed phone are saved so that a
     * later onPasswordVerified can resume the countdown with the same number.
     */
    public void onAuthCodeSent() {
        hideProcessingDialog();
        countdownSeconds = 61;
        AppSettings.setTimeBind(1, (long) TimeUtils.getCurrentSeconds());
        if (phoneEdit != null) {
            AppSettings.setAccountBindKey(1, phoneEdit.getText().toString());
        }
        new Thread(countdownTask).start();
    }

    public void onAuthCodeFailed(LzyResponse<BindCodeModel> response) {
        hideProcessingDialog();
        // A null response means no reply, so the inherited no-network text is shown; a reply with
        // an empty description falls back to a generic failure message.
        String message = (response == null ? noNetWorkTips : response.getDesc());
        if (TextUtils.isEmpty(message)) {
            message = "获取验证码失败";
        }
        ToastUtil.show(getApplicationContext(), message);
    }

    public void onBindSuccess() {
        hideProcessingDialog();
        // Setting the count to 1 makes the next onCountdownTick drop it to 0 and take the finished
        // branch, which ends any running countdown.
        countdownSeconds = 1;
        account.setHaspass(1);
        ToastUtil.show(getApplicationContext(), "绑定成功");
        account.setPhone(pendingPhone);
        AppSettings.putString("phone", account.getPhone());
        EventBus.getDefault().post(AccountChangeEvent.create("phone", account));
        // Clearing the saved time and phone stops onPasswordVerified from resuming an old
        // countdown, because a time of 0 makes its remaining value negative.
        AppSettings.setTimeBind(1, 0L);
        AppSettings.setAccountBindKey(1, "");

        normalBindLayout.setVisibility(View.GONE);
        alreadyBoundLayout.setVisibility(View.VISIBLE);
        acctNumView.setText(account.getPhone());
        lastLineView.setVisibility(View.GONE);

        //绑定完手机要发表帖子
        if (activityId > 0) {
            StoryPostActivity.start(this, AppContext.getInstance().getAccountUid(), activityId);
            finish();
        }
    }

    public void onBindFailed(SimpleResponse response) {
        hideProcessingDialog();
        String message = noNetWorkTips;
        if (response != null) {
            message = response.getDesc();
        }
        ToastUtil.show(getApplicationContext(), message);
    }

    public void onPasswordVerified() {
        //只处理请求发出10秒内返回的结果
        if ((TimeUtils.getCurrentSeconds() - requestTime) <= 10) {
            // Resetting to 0 makes any later duplicate result fail the 10-second check, because
            // the current seconds minus 0 is far above 10.
            requestTime = 0;
            hideProcessingDialog();
            firstErrorTime = 0;
            errorCount = 0;
            ToastUtil.show(AppInfoUtil.getString2(R.string.msg_password_correct));
            showBindForm();
            // Works out what is left of the 60-second resend window; for example, a code sent at
            // 1000 and a password verified at 1025 leaves 35, so the phone is restored and the
            // countdown resumes from 35.
            long left = 60L - (TimeUtils.getCurrentSeconds() - AppSettings
                    .getTimeBind(1));
            if (left > 0) {
                String boundPhone = AppSettings
                        .getAccountBindKey(1);
                phoneEdit.setText(boundPhone);
                phoneEdit.setSelection(boundPhone.length());
                countdownSeconds = left;
                new Thread(countdownTask).start();
            }
        }
    }

    public void onPasswordVerifyFailed(SimpleResponse response) {
        //只处理请求发出10秒内返回的结果
        if ((TimeUtils.getCurrentSeconds() - requestTime) <= 10) {
            requestTime = 0;
            hideProcessingDialog();
            if (response == null) {
                ToastUtil.show(getApplicationContext(), AppInfoUtil.getString2(R.string.net_error_tips));
            } else {
                int code = response.getCode();
                if (code == 1103) {
                    // Only replies with code 1103 are counted, and only when no error is recorded
                    // yet or the last counted one was at most 600 seconds ago; for example, errors
                    // at 100, 200 and 300 reach the third count.
                    if (firstErrorTime == 0 || (TimeUtils.getCurrentSeconds() - firstErrorTime) <= 600) {
                        firstErrorTime = TimeUtils.getCurrentSeconds();
                        errorCount++;
                        // On the third counted error it shows the find-back dialog instead of the
                        // plain hint, and resets the counters so counting starts again.
                        if (errorCount == 3) {
                            showCommonDialog(AppInfoUtil.getString2(R.string.hint_input_pass_error), AppInfoUtil.getString2(R.string.find_back), new ForgotPasswordClickListener(this));
                            firstErrorTime = 0;
                            errorCount = 0;
                            return;
                        }
                    }

                    // Shown for every 1103 reply except the third counted one, including replies
                    // that fall outside the 600-second window.
                    showCommonDialog(AppInfoUtil.getString2(R.string.hint_input_pass_error2));
                } else {
                    ToastUtil.show(getApplicationContext(), response.getDesc());
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before super.onDestroy keeps it from outliving its window.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }

        super.onDestroy();
    }


}
