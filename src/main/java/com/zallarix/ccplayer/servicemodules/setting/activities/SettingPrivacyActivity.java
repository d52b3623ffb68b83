/*
 * Edits privacy settings: whether adding a friend needs verification, a picture permission and a
 * badge flag. On a test server all three switches are shown and editable; otherwise only the
 * verification switch is shown and locked, and the hint text gets a clickable link span. The first
 * two switches send a JSON Secret request through SecretProtocol, and an IntStringPair event
 * carrying Secret JSON stores and shows the returned values. An IntBase event carries a result
 * code that reports success or rolls the pending switch back, while the badge switch goes through
 * an ApiRequests call. The toggled switch and send time are kept in pendingSwitch and requestTime,
 * and results arriving more than ten seconds later are ignored.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.session.events.IntBase;
import com.zallarix.ccplayer.servicemodules.session.events.IntStringPair;
import com.zallarix.ccplayer.socket.protocol.request.secret.SecretProtocol;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ClickableLinkMovementMethod;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.AppSwitchButton;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 隐私设置
 */

public class SettingPrivacyActivity extends TitleBarActivity implements AppSwitchButton.OnSwitchListener {

    /**
     * Request bodies where key 1 carries the verification flag and key 2 the picture flag, the
     * same keys the reply handler reads; with checked true, needCheckFormat yields
     * {"Secret":{"1":1}}.
     */
    private final String needCheckFormat = "{\"Secret\":{\"1\":%d}}";
    private final String allowPictureFormat = "{\"Secret\":{\"2\":%d}}";

    //测试服和正式服设置
    private AppSwitchButton needCheckSwitch; //添加好友需要验证
    private TextView addFriendHintTv; //添加好友隐私相关

    private AppSwitchButton allowPictureSwitch;
    private View setAllowPictureLayout;
    private TextView allowPicturePromptTv;

    private View setAllowBadgeLayout;
    private TextView allowBadgePromptTv;
    private AppSwitchButton allowBadgeSwitch;

    /**
     * Initial states loaded in bindData from UserSettings, where any value above zero counts as
     * on.
     */
    private boolean needCheck, allowPicture;
    /**
     * Switch whose change is awaiting a result; it is flipped back if the result code is nonzero.
     */
    AppSwitchButton pendingSwitch;
    /**
     * Seconds when the last request was sent; reset to 0 once a result is handled, and results
     * arriving more than 10 s later are dropped.
     */
    int requestTime = 0;

    public static void start(Context context) {
        Intent it = new Intent(context, SettingPrivacyActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        needCheckSwitch = (AppSwitchButton) findViewById(R.id.need_check_btn);
        addFriendHintTv = (TextView) findViewById(R.id.add_friend_hint_tv);

        allowPictureSwitch = (AppSwitchButton) findViewById(R.id.allow_picture_btn);
        setAllowPictureLayout = findViewById(R.id.set_allow_picture_ly);
        allowPicturePromptTv = (TextView) findViewById(R.id.allow_picture_prompt_tv);

        setAllowBadgeLayout = findViewById(R.id.set_allow_badge_ly);
        allowBadgePromptTv = (TextView) findViewById(R.id.allow_badge_prompt_tv);
        allowBadgeSwitch = (AppSwitchButton) findViewById(R.id.allow_badge_btn);
    }

    @Override
    protected void bindData() {
        setTitleBarTitle(AppInfoUtil.getString2(R.string.privacy));
        needCheck = UserSettings.getAddFriendValidate() > 0;
        needCheckSwitch.setSwitchState(needCheck);

        // On the test server the verification switch stays editable and the picture and badge rows
        // appear; the badge state comes from the current account, above zero meaning on.
        if (AppConstants.isTestServer()) {//测试服
            addFriendHintTv.setVisibility(View.GONE);

            setAllowPictureLayout.setVisibility(View.VISIBLE);
            allowPicturePromptTv.setVisibility(View.VISIBLE);

            setAllowBadgeLayout.setVisibility(View.VISIBLE);
            allowBadgePromptTv.setVisibility(View.VISIBLE);

            allowPicture = UserSettings.getCircleValidate() > 0;
            allowPictureSwitch.setSwitchState(allowPicture);

            allowBadgeSwitch.setSwitchState(AppContext.getInstance().getAccount().getBadge() > 0);
        } else {
            // Elsewhere the verification switch only displays the stored state and cannot be
            // toggled.
            needCheckSwitch.setCanSwitched(false);
            addFriendHintTv.setVisibility(View.GONE);
            setAllowPictureLayout.setVisibility(View.GONE);
            allowPicturePromptTv.setVisibility(View.GONE);
            setAllowBadgeLayout.setVisibility(View.GONE);
            allowBadgePromptTv.setVisibility(View.GONE);
            // The movement method makes the span clickable; the span covers the two characters
            // starting at the first match of the fixed keyword in the hint string. privacyUrl is
            // set by an instance field initializer, so it already holds its value here although it
            // is declared further down.
            addFriendHintTv.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            String hintText = AppInfoUtil.getString2(R.string.gl_hint_setting_add_friend);
            SpannableString spanable = new SpannableString(hintText);
            int index = hintText.indexOf("游信");
            spanable.setSpan(new PrivacyLinkSpan(this, privacyUrl), index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            addFriendHintTv.setText(spanable);
        }

    }

    @Override
    protected void setListener() {
        super.setListener();

        // Registered here and unregistered in onDestroy; the verification switch gets a listener
        // only on the test server, matching the lock set in bindData.
        EventBus.getDefault().register(this);
        if (AppConstants.isTestServer()) {//测试服
            needCheckSwitch.setOnSwitchListener(this);
        }
        allowPictureSwitch.setOnSwitchListener(this);
        allowBadgeSwitch.setOnSwitchListener(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSwitch(AppSwitchButton view, boolean checked) {
        // Without network the switch, which has already flipped, is returned to its previous state
        // and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(getApplicationContext(), noNetWorkTips);
            view.setSwitchState(!view.getSwitchState());
            return;
        }
        // Only one pending switch is tracked, so a second toggle before a result replaces the
        // first; the delayed runnable is given this activity and runs after 10000 ms.
        pendingSwitch = view;
        requestTime = TimeUtils.getCurrentSeconds();
        new Handler().postDelayed(new PrivacyTimeoutRunnable(this), 10000);
        switch (view.getId()) {
            case R.id.need_check_btn:
                showProcessingDialog(true);
                // checked becomes 1 or 0 inside the JSON body.
                SecretProtocol.getSecretProtocol().send(String.format(needCheckFormat, checked ? 1 : 0));
                break;
            case R.id.allow_picture_btn:
                showProcessingDialog(true);
                SecretProtocol.getSecretProtocol().send(String.format(allowPictureFormat, checked ? 1 : 0));
                break;
            case R.id.allow_badge_btn:
                showProcessingDialog(true);
                updateBadgeSetting();
                break;
        }
    }

    public void updateBadgeSetting() {
        // Sends the opposite of the account's current badge flag: a badge above zero sends 0,
        // otherwise 1; the callback is given this activity.
        ApiRequests.switchBadgeFlag(this, AppContext.getInstance().getAccount().getBadge() > 0 ? 0 : 1, new PrivacySwitchCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntStringPair msg) {
        String message = msg.getLabel();
        try {
            JSONObject root = new JSONObject(message);
            // 解析协议
            JSONObject secretJson = root.optJSONObject("Secret");
            int needCheck = secretJson.optInt("1", -1);
            int allowPicture = secretJson.optInt("2", -1);
            if (needCheck != -1) {
                UserSettings.setAddFriendValidate(needCheck);
                needCheckSwitch.setSwitchState(needCheck != 0);
            }
            if (allowPicture != -1) {
                UserSettings.setCircleValidate(allowPicture);
                this.allowPictureSwitch.setSwitchState(allowPicture != 0);
            }

        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntBase event) {
        // Example: a request at second 1000 and a result at 1012 gives 12 > 10, so the event is
        // ignored and the switch keeps its new state; after a reset to 0 any further event is also
        // ignored.
        if (TimeUtils.getCurrentSeconds() - requestTime > 10) {
            return;
        }
        requestTime = 0;
        int resultCode = event.getValue();
        ToastUtil.show(resultCode == 0 ? "设置成功" : "设置失败");
        // A nonzero code undoes the optimistic toggle of pendingSwitch.
        if (resultCode != 0) {
            pendingSwitch.setSwitchState(!pendingSwitch.getSwitchState());
        }
        hideProcessingDialog();
    }

    //超链接
    private String privacyUrl = "http://www.portal.example/";

    //以下为超链接Span点击事件
    private static class PrivacyLinkSpan extends ClickableSpan {
        /**
         * Weak reference, so the span held in the TextView text does not keep the activity alive;
         * a cleared reference makes clicks do nothing.
         */
        private WeakReference<SettingPrivacyActivity> activityRef;
        private String url;

        PrivacyLinkSpan(SettingPrivacyActivity activity, String url) {
            activityRef = new WeakReference<>(activity);
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            SettingPrivacyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WebActivity.open(activity, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawn without underline, in the url color.
            ds.setUnderlineText(false);
            ds.setColor(AppInfoUtil.getColor(R.color.url_color));
        }
    }

}
