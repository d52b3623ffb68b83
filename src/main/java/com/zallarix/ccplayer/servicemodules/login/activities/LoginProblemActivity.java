/*
 * Offers three rows for login trouble: the FAQ list, the feedback screen opened with type 1, and
 * password recovery. Each row is found in findView, given this activity as its click listener in
 * setListener, and routed by view id in handleOnClick.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingFeedbackActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class LoginProblemActivity extends TitleBarActivity {

    private View faqLayout;//常见的登录问题布局
    private View feedbackLayout;//问题反馈布局
    private View findPasswordLayout;//找回密码布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_problem);
    }

    /**
     * Reads nothing; this screen takes no extras.
     */
    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        faqLayout = findViewById(R.id.FAQ_ly);
        feedbackLayout = findViewById(R.id.feed_back_ly);
        findPasswordLayout = findViewById(R.id.find_password_ly);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.login_with_problem));

    }

    @Override
    protected void setListener() {
        super.setListener();
        faqLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.FAQ_ly:
                LoginProblemFAQActivity.start(this);
                break;
            case R.id.feed_back_ly:
                SettingFeedbackActivity.startByType(this, 1);
                break;
            case R.id.find_password_ly:
                // Type 0 makes LoginForgotActivity skip loading the current account, so it shows
                // the recovery page even for an account with no phone number.
                LoginForgotActivity.startWithType(this, 0);
                break;
            default:
                ;
        }
        // The base handler still runs after the switch for every click, the three rows included.
        super.handleOnClick(v);
    }
}
