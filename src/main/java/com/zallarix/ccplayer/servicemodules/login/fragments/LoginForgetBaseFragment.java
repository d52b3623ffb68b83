/*
 * Drives a verification-code form for password recovery, by phone number or email, either for an
 * account typed by the user or for the logged-in account. bindData fills the form, and if a send
 * happened under 60 seconds ago for the same account type and flow type, it restores the saved
 * account and resumes the countdown. startCountdown runs CountdownTask, which posts a message
 * every second, and handleMessage then calls updateCountdown to tick the send button down. Network
 * callbacks are honoured only within 10 seconds of their stored request time, and a passed code
 * check opens SetPasswordActivity.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.AuthCodeModel;
import com.zallarix.ccplayer.servicemodules.login.models.BindCodeModel;
import com.zallarix.ccplayer.servicemodules.setting.activities.SetPasswordActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 找回密码基类
 */
public class LoginForgetBaseFragment extends BaseFragment implements BaseActivity.HandlerProvider {
    protected TextView labelView;
    protected EditText accountInput;
    protected EditText authCodeInput;
    protected Button sendCodeButton;
    protected TextView finishButton;

    protected Account account;//用户的账号信息
    /**
     * Starts at 61 because updateCountdown decrements before displaying, so the first tick shows
     * 60.
     */
    protected int countdown = 60 + 1;//倒计时时长
    protected int accountType = 1;//找回的账号类型
    protected int flowType = 0;//流程类型：登录忘记密码和绑定手机
    protected int sendCodeTime = 0;//记录发送验证码时间
    protected int authCodeTime = 0;//记录验证验证码时间
    /**
     * Set to 1 by bindData whenever flowType is not 0, when the account field is prefilled and
     * locked.
     */
    int isBinding = 0;//是否是绑定

    View.OnClickListener clickListener = new LoginForgetClickListener(this);
    TextWatcher accountWatcher = new ForgetFormWatcher(this);//账号监测
    TextWatcher authCodeWatcher = new ForgetCodeLengthWatcher(this);//授权码位数监测
    /**
     * Applied with matches(), so the whole trimmed text must fit the pattern, not just a
     * substring.
     */
    private Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 邮箱格式

    @Override
    protected void startTrace() {
    }

    @Override
    protected void pauseTrace() {
    }

    /**
     * @param flowType 流程类型：0-登录忘记密码，其他-使用当前登录账号
     */
    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    /**
     * @param accountType 找回账号类型：1-手机号，其他-邮箱
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * 聚焦无效的输入输入框
     */
    public void focusInvalidInput() {
        // When the account field is prefilled and disabled, only the code field can still be
        // wrong, so it takes focus.
        if (flowType == 1 || isBinding == 1) {
            ActivityUtil.requestFocus(authCodeInput);
        } else {
            ActivityUtil.requestFocus(accountInput);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_forget, container, false);
    }

    @Override
    public void findView(View rootView) {
        labelView = (TextView) rootView.findViewById(R.id.lable_tv);
        accountInput = (EditText) rootView.findViewById(R.id.account_et);
        authCodeInput = (EditText) rootView.findViewById(R.id.authcode_et);
        sendCodeButton = (Button) rootView.findViewById(R.id.send_code_btn);
        finishButton = (TextView) rootView.findViewById(R.id.finish_btn);
        styleButton(sendCodeButton);
        styleButton(finishButton);
    }

    private void styleButton(TextView button) {
        // Pressed state uses the theme color, focused the scaled theme color, and the normal state
        // gray.
        int height = ScreenUtil.dipToPx(4.0F);
        int pressedColor = AppConfigManager.getInstance().getThemeColor();
        int focusedColor = AppConfigManager.getInstance().getScaledThemeColor();
        int normalColor = ContextCompat.getColor(getContext(), R.color.gray);
        TintUtils.setBackgroundStates(button, height, pressedColor, focusedColor, normalColor);
    }

    @Override
    protected void bindData() {
        // Email keeps the layout's input type; phone gets the phone keypad and an 11-character
        // cap, matching the length check in isInputValid.
        if (accountType == 1) {
            labelView.setText(R.string.phone_number);
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // For a non-zero flow the logged-in account is shown read-only, so sending a code is
        // allowed at once.
        if (flowType != 0) {
            isBinding = 1;
            account = AppContext.getInstance().getAccount();
            // Chooses the phone or the email of the logged-in account to match accountType.
            String accountNumber = (accountType == 1 ? account.getPhone() : account.getMail());
            accountInput.setText(accountNumber);
            accountInput.setEnabled(false);
            // The keyboard opens on the code field only for a phone flow where the account has a
            // phone on record.
            if (!TextUtils.isEmpty(account.getPhone()) && accountType == 1) {
                ActivityUtil.showKeyboardForView(authCodeInput);
            }
            sendCodeButton.setEnabled(true);
        } else {
            isBinding = 0;
            sendCodeButton.setEnabled(false);
            if (accountType == 1) {
                ActivityUtil.showKeyboardForView(accountInput);
            }
        }
        //计算上次发送后剩余的倒计时秒数
        countdown = 60 - (TimeUtils.getCurrentSeconds() - AppSettings.getLastSendTime(accountType, flowType));
        if (countdown > 0) {
            //有倒计时
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                //还原账号
                accountInput.setText(AppSettings.getLastSendAccount(accountType, flowType));
            }
            sendCodeButton.setEnabled(false);
            startCountdown();
        }
    }

    @Override
    protected void setListener() {
        finishButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        authCodeInput.addTextChangedListener(authCodeWatcher);
        accountInput.addTextChangedListener(accountWatcher);
        // The two fields get different touch listener classes, each bound to this fragment.
        accountInput.setOnTouchListener(new ForgetTouchListener(this));
        authCodeInput.setOnTouchListener(new LoginForgetTouchListener(this));
    }

    /**
     * 更新倒计时
     */
    private void updateCountdown() {
        countdown--;

        // At 0 or below the button is re-enabled and shows its default label; CountdownTask sees
        // the same value and stops its loop.
        if (countdown > 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format(Locale.getDefault(), getString2(R.string.msg_after_second_get), countdown));
        } else {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(getString2(R.string.retrieve_auth_code));
        }
    }

    public void onAuthCodeResult(final AuthCodeModel authCodeModel) {
        // A callback more than 10 seconds after the stored request time is dropped. Resetting the
        // time to 0 below makes a repeated callback fall outside the window, as long as the clock
        // reading exceeds 10.
        if (TimeUtils.getCurrentSeconds() - authCodeTime > 10) {
            return;//超过10秒的回调都忽略走掉
        }
        authCodeTime = 0;
        hideProcessingDialog();
        if (authCodeModel.getCheck() == 1) {
            //验证码通过时清除上次发送的时间和账号
            AppSettings.setLastSendTime(accountType, flowType, 0);
            AppSettings.setLastSendAccount(accountType, flowType, "");
            // The activity can be gone once the response arrives, so navigation happens only while
            // the fragment is attached.
            if (getActivity() != null) {
                SetPasswordActivity.startWithArgs(getActivity(), accountType, flowType, accountInput.getText().toString().trim());
                getActivity().finish();
            }
        } else {
            //验证码不正确
            ToastUtil.show("验证码有误");
        }
    }

    public void onAuthCodeError(LzyResponse<AuthCodeModel> error) {
        if (TimeUtils.getCurrentSeconds() - authCodeTime > 10) {
            return;//超过10秒的回调都忽略走掉
        }
        authCodeTime = 0;
        hideProcessingDialog();
        // A null error means no server response, so the no-network text is shown instead of a
        // description.
        ToastUtil.show(error == null ? noNetWorkTips : error.getDesc());
    }

    public void onSendCodeResult() {
        if (TimeUtils.getCurrentSeconds() - sendCodeTime > 10) {
            return;//超过10秒的回调都忽略走掉
        }
        sendCodeTime = 0;
        hideProcessingDialog();
        // Resets to 61 so the first tick of the new countdown displays 60.
        countdown = 60 + 1;//倒计时时长
        // Records the send time and account under this accountType and flowType, so bindData can
        // resume the countdown after the screen is reopened.
        AppSettings.setLastSendTime(accountType, flowType, TimeUtils.getCurrentSeconds());
        if (accountInput != null) {
            AppSettings.setLastSendAccount(accountType, flowType, accountInput.getText().toString());
        }

        ToastUtil.show("发送成功");
        startCountdown();//更新倒计时
    }

    public void onSendCodeError(LzyResponse<BindCodeModel> error) {
        if (TimeUtils.getCurrentSeconds() - sendCodeTime > 10) {
            return;//超过10秒的回调都忽略走掉
        }
        sendCodeTime = 0;
        hideProcessingDialog();
        String response = error == null ? noNetWorkTips : error.getDesc();
        // A server message saying the account does not exist is replaced with a message saying the
        // phone is not bound.
        if (TextUtils.equals(AppInfoUtil.getString(R.string.msg_account_not_exist), response)) {
            response = AppInfoUtil.getString(R.string.msg_phone_not_bind);
        }
        ToastUtil.show(response);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        AppContext.getInstance().executeTask(new CountdownTask(0, this));
    }

    @Override
    public void handleMessage(final Message msg) {
        //倒计时刷新
        if (msg.what == 17 || msg.what == 0) {
            updateCountdown();
        }
    }

    protected Boolean isInputValid() {
        Boolean isValid = true;
        if (accountType == 1) {
            // A phone number is valid only if its trimmed text is exactly 11 characters; no digit
            // check is made here.
            if (accountInput.getText().toString().trim().length() != 11) {
                isValid = false;
            }
        } else {
            String mail = accountInput.getText().toString().trim();
            isValid = emailPattern.matcher(mail).matches();
        }
        return isValid;
    }

    /**
     * 每秒通知界面刷新倒计时，直到倒计时结束或页面关闭
     */
    private static class CountdownTask extends BaseActivity.GetDataRunnable {
        protected Object doInBackground() {
            return loadData();
        }

        CountdownTask(int taskId, LoginForgetBaseFragment fragment) {
            super(taskId, fragment);
        }

        protected Void loadData() {
            // The condition is checked after each tick, so the loop ends once the UI thread has
            // counted down to 0 or the activity is closing. Each message is posted one second
            // after the previous check, so the first update appears a second after start.
            while (((LoginForgetBaseFragment) getOwner()).countdown > 0 && isFragmentActive()) {
                SystemClock.sleep(1000L);
                //通知UI更新
                Message message = Message.obtain();
                message.what = 17;
                ((LoginForgetBaseFragment) getOwner()).getHandler().sendMessage(message);
            }
            return null;
        }

        private boolean isFragmentActive() {
            // Checks both that the owner exists and that its activity is attached and not
            // finishing, which stops ticks from reaching a closed screen.
            return getOwner() != null && ((LoginForgetBaseFragment) getOwner()).getActivity() != null
                    && !((LoginForgetBaseFragment) getOwner()).getActivity().isFinishing();
        }
    }
}
