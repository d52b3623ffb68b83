/*
 * Shows and edits message notification preferences: receive new messages, sound, vibration and a
 * marquee toggle. The three notification switches are read from the static NotifyConfig flags and
 * written to both those flags and AppSettings, while the marquee switch reads and saves through
 * the current account. Turning receive off hides the dependent rows and their hint. Marquee
 * changes are handed to TaskService as a SaveMarqueeTask only when the screen is destroyed, and an
 * EBMarquee event is posted on every destroy.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.common.NotifyConfig;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.backgroundtask.TaskService;
import com.zallarix.util.backgroundtask.task.SaveMarqueeTask;
import com.zallarix.widget.AppSwitchButton;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.marquee.EBMarquee;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息通知设置界面
 */
public class SettingMsgNotifyActivity extends TitleBarActivity implements AppSwitchButton.OnSwitchListener {

    /**
     * Bound in findView and given their initial state in setMsgNotifyState; this activity is the
     * listener for all four.
     */
    protected AppSwitchButton receiveMessageSwitch, voiceSwitch, shakeSwitch, marqueeSwitch;

    /**
     * The row group and hint shown only while receiving new messages is on; showChildViews and
     * hideChildViews always toggle them together.
     */
    protected View childViews, childHintView;

    /**
     * Set on any toggle of the marquee switch, even one that is later reverted, so onDestroy
     * queues a save whenever the switch was touched at all.
     */
    protected boolean marqueeChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_message_notify);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);

        //开关控件
        receiveMessageSwitch = (AppSwitchButton) findViewById(R.id.receive_new_message);
        voiceSwitch = (AppSwitchButton) findViewById(R.id.voice);
        shakeSwitch = (AppSwitchButton) findViewById(R.id.shake);
        marqueeSwitch = (AppSwitchButton) findViewById(R.id.marqueeBtn);
        childViews = findViewById(R.id.childviews);
        childHintView = findViewById(R.id.childhint_tv);

        // When marquee is disabled in the app config, its hint and row are hidden, though
        // marqueeSwitch is still bound, given a state and listened to.
        if (!AppConfigManager.getInstance().isMarqueeEnabled()) {//关闭跑马灯
            findViewById(R.id.marqueeHintTextView).setVisibility(View.GONE);
            findViewById(R.id.marqueeView).setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.new_message_notification));
        setMsgNotifyState();
    }

    /**
     * Reflects the in-memory NotifyConfig flags rather than reading AppSettings, so those flags
     * must already hold the stored values when the screen opens.
     */
    protected void setMsgNotifyState() {
        receiveMessageSwitch.setSwitchState(NotifyConfig.FLAG_ONE);
        voiceSwitch.setSwitchState(NotifyConfig.FLAG_TWO);
        shakeSwitch.setSwitchState(NotifyConfig.FLAG_THREE);
        marqueeSwitch.setSwitchState(AppContext.getInstance().getAccount().isNeedShowMarquee());

        if (NotifyConfig.FLAG_ONE) {
            showChildViews();
        } else {
            hideChildViews();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        receiveMessageSwitch.setOnSwitchListener(this);
        voiceSwitch.setOnSwitchListener(this);
        shakeSwitch.setOnSwitchListener(this);
        marqueeSwitch.setOnSwitchListener(this);
    }

    /**
     * 开关变化监听
     */
    @Override
    public void onSwitch(AppSwitchButton view, boolean checked) {
        // Voice and shake store the switch's own state rather than the checked argument; each goes
        // to AppSettings and to the matching static flag, so other code reading NotifyConfig sees
        // the change without rereading settings.
        switch (view.getId()) {
            case R.id.receive_new_message://是否接受消息
                handleReceiveMessageChanged(checked);
                break;
            case R.id.voice:
                AppSettings.setVoice(voiceSwitch.getSwitchState());
                NotifyConfig.FLAG_TWO = voiceSwitch.getSwitchState();
                break;
            case R.id.shake:
                AppSettings.setShake(shakeSwitch.getSwitchState());
                NotifyConfig.FLAG_THREE = shakeSwitch.getSwitchState();
                break;
            case R.id.marqueeBtn:
                marqueeChanged = true;
                AppContext.getInstance().getAccount().saveShowMarquee(marqueeSwitch.getSwitchState());
                break;
        }
    }

    /**
     * 更新是否接受消息的状态
     */
    protected void handleReceiveMessageChanged(boolean checked) {
        // The persisted value and the static flag come from the switch state, while row visibility
        // follows the checked argument.
        AppSettings.setNewMsgNotice(receiveMessageSwitch.getSwitchState());
        NotifyConfig.FLAG_ONE = receiveMessageSwitch.getSwitchState();
        if (checked) {
            showChildViews();
        } else {
            hideChildViews();
        }
    }

    protected void showChildViews() {
        childViews.setVisibility(View.VISIBLE);
        childHintView.setVisibility(View.VISIBLE);
    }

    protected void hideChildViews() {
        childViews.setVisibility(View.GONE);
        childHintView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the EBMarquee event is posted whether or not anything
        // changed.
        saveMarqueeIfChanged();
        EventBus.getDefault().post(new EBMarquee(2));
    }

    private void saveMarqueeIfChanged() {
        if (marqueeChanged) {
            Intent intent = new Intent(this, TaskService.class);
            intent.putExtra("task", new SaveMarqueeTask());
            startService(intent);
        }
    }


}
