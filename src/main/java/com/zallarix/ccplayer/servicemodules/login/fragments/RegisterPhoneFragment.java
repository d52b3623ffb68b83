/*
 * Runs the first registration step: the user enters a phone number, requests a 6-digit
 * verification code and picks a password. sendAuthCode fires the request, and SendAuthCodeCallback
 * reports to onAuthCodeSent or onSendFailed, which act only within 10 seconds of sending. Success
 * starts a resend countdown whose send time and phone are stored in AppSettings, so a recreated
 * screen resumes it in bindData. submitRegister checks the code through ApiRequests.checkPhone,
 * whose callback leads to onRegisterResult or onCheckPhoneFailed, and a verified number, code and
 * password go to the OnRegisterListener.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.login.models.CheckPhoneModel;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AgreementTextUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import java.util.Locale;

/**
 * Acts as its own HandlerProvider, so the countdown ticks sent to getHandler() arrive in
 * handleMessage.
 */
public class RegisterPhoneFragment extends BaseFragment implements View.OnFocusChangeListener,BaseActivity.HandlerProvider {

    private static final String TAG = RegisterPhoneFragment.class.getSimpleName();
    private View phoneLayout;
    private View authCodeLayout;
    private View passwordLayout;
    private ImageView eyeIcon;
    private Button sendAuthCodeButton;
    private Button registerButton;
    EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private View phoneLine;
    private View authCodeLine;
    private View passwordLine;
    private TextView dealTextView;
    private TextWatcher phoneWatcher = new PhoneInputWatcher(this);
    private TextWatcher phoneFormatWatcher = new com.zallarix.ccplayer.servicemodules.login.fragments.PhoneNumberFormatWatcher(this);

    private RelativeLayout layoutRegister;
    private boolean passwordVisible;
    InputMethodManager inputMethodManager;

    /**
     * Seconds left before another code may be requested; the background loop runs while it is
     * positive, and handleMessage takes one off per tick.
     */
    private int countdown;

    private TextWatcher inputWatcher = new com.zallarix.ccplayer.servicemodules.login.fragments.InputWatcher(this);
    /**
     * Seconds value at which the last code request went out; responses arriving more than 10
     * seconds later are dropped, and it is reset to 0 once one is handled.
     */
    int sendTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_phone,container,false);
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        layoutRegister = (RelativeLayout) rootView.findViewById(R.id.layout_register);
        sendAuthCodeButton = (Button) rootView.findViewById(R.id.send_auth_code_btn);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        authCodeEdit = (EditText) rootView.findViewById(R.id.et_auth_code);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_password);
        registerButton = (Button) rootView.findViewById(R.id.register_button);
        eyeIcon = (ImageView) rootView.findViewById(R.id.icon_eye);
        phoneLine = rootView.findViewById(R.id.phone_bottom_line);
        authCodeLine = rootView.findViewById(R.id.auth_code_bottom_line);
        passwordLine = rootView.findViewById(R.id.pwd_bottom_line);
        phoneLayout = rootView.findViewById(R.id.layout_phone);
        authCodeLayout = rootView.findViewById(R.id.layout_auth_code);
        passwordLayout = rootView.findViewById(R.id.layout_password);
        dealTextView = (TextView) rootView.findViewById(R.id.deal_tv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Derives the remaining wait from the stored send time. For example, if the last code went
        // out 15 seconds ago, countdown is 45, the saved phone is restored and the button stays
        // disabled. After 60 seconds or more the result is not positive and nothing resumes.
        countdown = 60 - (TimeUtils.getCurrentSeconds() - AppSettings.getRegisterLastSendTime());
        if(countdown > 0){
            phoneEdit.setText(AppSettings.getRegisterLastSendPhone());
            sendAuthCodeButton.setEnabled(false);
            startCountdown();
        }

        phoneEdit.postDelayed(new PhoneFocusRunnable(this),50);
        dealTextView.setText(AgreementTextUtil.getAgreementText(getActivity()));
        dealTextView.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Thirteen characters leave room for 11 digits plus two '-' separators, which
        // getPhoneNumber strips; the code and password caps match the 6-character and 16-character
        // limits checked on submit.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        authCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(phoneFormatWatcher);
        authCodeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);

        layoutRegister.setOnClickListener(this);
        sendAuthCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        authCodeLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        authCodeEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
    }

    /**
     * Tapping a field's row focuses that field and raises the keyboard, and tapping the background
     * hides it; the base class still receives every click afterwards.
     */
    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()){
            case R.id.layout_register:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.layout_phone:
                phoneEdit.requestFocus();
                inputMethodManager.showSoftInput(phoneEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.send_auth_code_btn:
                sendAuthCode();
                break;
            case R.id.layout_auth_code:
                authCodeEdit.requestFocus();
                inputMethodManager.showSoftInput(authCodeEdit,InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.layout_password:
                passwordEdit.requestFocus();
                inputMethodManager.showSoftInput(passwordEdit,InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.icon_eye:
                togglePasswordVisibility();
                break;
            case R.id.register_button:
                submitRegister();
                break;
            default:
                break;
        }
        super.handleOnClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone:
                phoneLine.setSelected(hasFocus);
                break;
            case R.id.et_password:
                passwordLine.setSelected(hasFocus);
                break;
            case R.id.et_auth_code:
                authCodeLine.setSelected(hasFocus);
                break;
            default:
                break;
        }
    }

    /**
     * Switches between visible and masked password input, then moves the cursor back to the end,
     * since changing the input type can reset the selection.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        eyeIcon.setSelected(passwordVisible);
        if (passwordVisible) {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    |InputType.TYPE_CLASS_TEXT);
        } else {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    |InputType.TYPE_CLASS_TEXT);
        }
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * Checks phone length and network before sending; sendTime is recorded before the request so
     * the 10-second window used by onAuthCodeSent and onSendFailed starts here, and
     * RegisterPhoneTimeoutTask is posted for the same 10 seconds.
     */
    private void sendAuthCode() {
        if (!isPhoneValid()) {
            ToastUtil.showWarning(getActivity(),"请输入11位的手机号");
        } else if(!NetworkUtils.isNetworkAvailable()){
            ToastUtil.show(noNetWorkTips);
        } else {
            ToastUtil.cancel();
            sendTime = TimeUtils.getCurrentSeconds();
            ApiRequests.sendVerificationCode(this, getPhoneNumber(),
                    new SendAuthCodeCallback(this));
            showProcessingDialog(true);
            getHandler().postDelayed(new RegisterPhoneTimeoutTask(this), 10000L);
        }
    }

    // results arriving more than 10 seconds after sending are ignored
     final void onAuthCodeSent() {
        if (TimeUtils.getCurrentSeconds() - sendTime > 10) {
            return;
        }
        sendTime = 0;

        hideProcessingDialog();

        // Set to 61 rather than 60 because updateCountdown decrements before displaying, so the
        // first tick shows 60 seconds.
        countdown = 61;
        // Stored so that bindData can resume the countdown with the same phone if the fragment is
        // recreated.
        AppSettings.setRegisterLastSendTime(TimeUtils.getCurrentSeconds());
        if (phoneEdit != null) {
            AppSettings.setRegisterLastSendPhone(phoneEdit.getText().toString().trim());
        }
        ToastUtil.show("发送成功");
        startCountdown();
    }

    /**
     * Uses the same 10-second window as onAuthCodeSent; a null result falls back to the no-network
     * text, otherwise the server's description is shown.
     */
    void onSendFailed(SimpleResponse result) {
        if (TimeUtils.getCurrentSeconds() - sendTime > 10) {
            return;
        }
        sendTime = 0;
        hideProcessingDialog();

        String msg = noNetWorkTips;
        if (result != null) {
            msg = result.getDesc();
        }
        ToastUtil.showWarning(getActivity(),msg);
    }

    /**
     * Validates in the order phone (11 digits), code (6 characters), password (6 to 16 characters)
     * and connection, stopping at the first failure with a warning; the trimmed values are
     * captured for CheckPhoneCallback so they reach onRegisterResult unchanged.
     */
    private void submitRegister() {
        if (!isPhoneValid()) {
            ToastUtil.showWarning(getActivity(),"请输入11位的手机号");
            return;
        }
        if (!isAuthCodeValid()) {
            ToastUtil.showWarning(getActivity(),"请输入6位的验证码");
            return;
        }

        if (!isPasswordValid()) {
            ToastUtil.showWarning(getActivity(),"请输入6~16位的密码");
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show(noNetWorkTips);
            return;
        }
        final String phone = getPhoneNumber();
        final String authCode = authCodeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        showProcessingDialog(true);
        ApiRequests.checkPhone(this, phone, authCode,
                new CheckPhoneCallback(this, phone, authCode, password));
    }

    /**
     * A null msg means the code check failed, and only an error is shown. Otherwise the stored
     * send phone and time are cleared, so the next bindData computes 60 minus the current seconds
     * value, which is not positive once 60 or more, and no countdown resumes; the listener then
     * receives the verified values.
     */
    final void onRegisterResult(String msg, String phone, String authCode,
                                String password) {
        if(msg == null){
            showError("验证码错误");
            if(AppLogger.isDebugEnabled()){
                AppLogger.info(TAG,"验证码错误");
            }
            return;
        }

        if(AppLogger.isDebugEnabled()){
            AppLogger.info(TAG,"验证码正确");
        }

        hideProcessingDialog();
        AppSettings.setRegisterLastSendPhone("");
        AppSettings.setRegisterLastSendTime(0);

        if(registerCallback != null){
            registerCallback.onPhoneVerified(phone, authCode,password);
        }
    }

    /**
     * A null result falls back to the no-network text; unlike onSendFailed, no time window applies
     * here.
     */
    void onCheckPhoneFailed(CheckPhoneModel result) {
        String msg = noNetWorkTips;
        if (result != null) {
            msg = result.getDesc();
        }
        showError(msg);
    }

    private void showError(String msg){
        hideProcessingDialog();
        ToastUtil.showWarning(getActivity(),msg);
    }

    /**
     * Runs the tick loop through AppContext.executeTask; each call starts a new CountdownTask.
     */
    private void startCountdown(){
        AppContext.getInstance().executeTask(new CountdownTask(0,this));
    }

    /**
     * Ticks from CountdownTask use what 16, and 0 is the what value the task is built with; either
     * one advances the countdown by one step.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 16 || msg.what == 0){
            updateCountdown();
        }
    }

    /**
     * Decrements first, then shows the remaining seconds while still positive; at 0 it re-enables
     * the button with its default label. For example, 2 becomes 1 and shows a one-second label,
     * and the next tick makes 0 and restores the button.
     */
    private void updateCountdown(){
        countdown--;
        if(countdown > 0){
            sendAuthCodeButton.setEnabled(false);
            sendAuthCodeButton.setText(String.format(Locale.CHINA,"%ds后重发",countdown));
        }else{
            sendAuthCodeButton.setEnabled(true);
            sendAuthCodeButton.setText(getString2(R.string.send_auth_code));
        }
    }


    /**
     * Sends one tick per second to the fragment's handler. It never changes countdown itself, so
     * it stops only once those ticks have brought countdown to 0, or when the fragment's activity
     * is gone or finishing.
     */
    private static class CountdownTask extends BaseActivity.GetDataRunnable{

        CountdownTask(int what, RegisterPhoneFragment owner) {
            super(what, owner);
        }


        @Override
        protected Object loadData() {
            return loopCountdown();
        }

        // posts a tick message every second while the countdown is running
        protected Void loopCountdown(){
            while(((RegisterPhoneFragment)getOwner()).countdown > 0){
                // Leaves the loop when the owner or its activity is gone or finishing, so no ticks
                // go to a closed screen.
                if(!isFragmentAlive()){
                    break;
                }
                Message msg = Message.obtain();
                msg.what = 16;
                ((RegisterPhoneFragment)getOwner()).getHandler().sendMessage(msg);
                SystemClock.sleep(1000);
            }
            return null;
        }

        private boolean isFragmentAlive(){
            return getOwner() != null &&
                    ((RegisterPhoneFragment)getOwner()).getActivity() != null &&
                    !((RegisterPhoneFragment)getOwner()).getActivity().isFinishing();
        }
    }

    /**
     * Returns the entry without '-' separators, or an empty string when the field or its text is
     * missing, so the validity checks see length 0.
     */
    private String getPhoneNumber(){
        if(phoneEdit == null || phoneEdit.getText() == null){
            return "";
        }
        return phoneEdit.getText().toString().replaceAll("-","").trim();
    }

    /**
     * Only the length is checked: exactly 11 characters after the dashes are removed, so a
     * 13-character entry with two dashes passes.
     */
    private boolean isPhoneValid() {
        return getPhoneNumber().length() == 11;
    }

    private boolean isAuthCodeValid() {
        return authCodeEdit.getText().toString().trim().length() == 6;
    }

    /**
     * Trimmed length from 6 to 16 inclusive; surrounding spaces don't count, and submitRegister
     * sends the trimmed value.
     */
    private boolean isPasswordValid() {
        String password = passwordEdit.getText().toString().trim();
        return password.length() >= 6 && password.length() <= 16;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the verified phone, code and password; if it is unset, a successful check only
     * clears the stored countdown.
     */
    public void setOnRegisterListener(OnRegisterListener l) {
        registerCallback = l;
    }

    public interface OnRegisterListener{
        void onPhoneVerified(String phone, String authCode, String password);
    }

    private OnRegisterListener registerCallback;
}
