/*
 * Collects feedback text, an optional contact and pictures from a SendPicManager grid, then sends
 * them with device, network and account details through SendDispatcher.sendFeedback. The intent's
 * feedback type picks the title and hint, and an optional screenshot path from the intent is added
 * to the grid first. The submit button follows onDelete, which enables it only while the text is
 * not blank. Upload results come back through FeedbackUploadCallback, which holds the activity
 * weakly and calls onFeedbackSuccess or onFeedbackFailed; the picture manager's state is saved
 * with the instance state and restored in onCreate.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.setting.models2.FeedbackInfo;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SendPicGridView;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SendPicManager;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingFeedbackActivity extends TitleBarActivity implements SendPicManager.PicDeleteListener {
    private int feedbackType;
    private EditText feedbackEdit; //反馈内容
    private SendPicGridView photoGrid;
    private EditText contactEdit;//联系方式
    private TextView rightTextButton;
    private SendPicManager picController;
    /**
     * Whole-string email check, applied with matches() in checkContact.
     */
    private Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * Accepts digit strings that do not start with 0 and have at least five digits; checkContact
     * also caps them at 11 characters.
     */
    private Pattern qqPattern = Pattern.compile("[1-9][0-9]{4,}");
    /**
     * Set only by checkContact; if the contact field is left empty, both fields keep their earlier
     * values, null at first.
     */
    private String contactQq;
    private String contactEmail;
    private ScrollView scrollView;

    public static void startByType(Context context, int type) {
        // An empty screenshot path means no picture is added up front, because bindData skips
        // empty paths.
        startWithScreenshot(context, type, "");
    }

    public static void startWithScreenshot(Context context, int feedbackType, String screenshot) {
        StatisticsUtil.onEvent(context, "me_fb");
        Intent intent = new Intent(context, SettingFeedbackActivity.class);
        intent.putExtra("key_feedback_type", feedbackType);
        intent.putExtra("screenshot", screenshot);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        // The controller is created in bindData, so it is restored here only if it already exists.
        if (picController != null) {
            picController.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Defaults to 1 when no type is passed; bindData uses the general feedback title only for
        // type 0, and the problem-feedback title for any other value.
        feedbackType = intent.getIntExtra("key_feedback_type", 1);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        rightTextButton = mTitleBar.getRightTextBnt();

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        contactEdit = (EditText) findViewById(R.id.contact_edit);
        photoGrid = (SendPicGridView) findViewById(R.id.feedback_photos);
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (feedbackType == 0) {
            setTitleBarTitle(AppInfoUtil.getString2(R.string.feedback));
            feedbackEdit.setHint(R.string.input_feedback);
        } else {
            setTitleBarTitle(AppInfoUtil.getString2(R.string.problem_feedback));
            feedbackEdit.setHint(R.string.input_login_problem);
        }
        feedbackEdit.requestFocus();
        setRightBtnText("提交");

        picController = new SendPicManager(this, photoGrid, null, 4);
        if (getIntent() != null) {
            String screenshot = getIntent().getStringExtra("screenshot");
            if (!TextUtils.isEmpty(screenshot)) {
                picController.addPic(screenshot);
            }
        }

        // Run once so the submit button starts disabled for the empty feedback field.
        onDelete();
    }

    @Override
    protected void handleLeftButtonClicked() {
        super.handleLeftButtonClicked();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // A contact is optional, but if one is typed it must pass checkContact, which also stores
        // it as an email or the numeric form.
        if (!TextUtils.isEmpty(contactEdit.getText()) && !checkContact()) {
            ToastUtil.show(getApplicationContext(), "联系方式输入不正确!");
            return;
        }
        showProcessingDialog(AppInfoUtil.getString2(R.string.uploading), true);

        ArrayList<PicUrl> pics = picController.getPics();
        // The last entry of getPics is left out of the upload list; for example, with 3 entries
        // only indexes 0 and 1 become UploadImageItems, each using its index as id. With 1 entry
        // or fewer, imageItems stays null.
        int count = (pics.size() - 1);
        List<UploadImageItem> imageItems = null;
        int i = 0;
        if (count > 0) {
            imageItems = new ArrayList<>(count);
            for (; i < count; ++i) {
                PicUrl pu = pics.get(i);
                UploadImageItem imageItem = new UploadImageItem(i, 0L, 0L, pu.getUrl());
                imageItem.initCacheKey();
                imageItems.add(imageItem);
            }
        }
        //从本地读取发布者信息
        Account account = AppContext.getInstance().getAccount();

        String appName = AppInfoUtil.getString2(R.string.app_name) + " Android，" + AppInfoUtil.getString2(R.string.app_ver_name);
        String userName = account.getNickname() + "（" + account.getWjacct() + "）";
        String deviceInfo = getDeviceInfo();
        String userId = account.getUid() + "";
        String netWorkName = NetworkUtils.getNetworkTypeName();

        // The full pics list, including the entry skipped above, is also passed into FeedbackInfo.
        FeedbackInfo feedbackInfo = new FeedbackInfo(feedbackEdit.getText().toString(), contactQq, contactEmail, appName, null, userName, deviceInfo, userId, netWorkName, pics);

        SendDispatcher.sendFeedback(feedbackInfo, imageItems, new FeedbackUploadCallback(this));
    }

    private String getDeviceInfo() {
        return Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    @Override
    protected void setListener() {
        super.setListener();
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        scrollView.setOnTouchListener(new FeedbackTouchListener(this));
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info("onActivityResult", "request= " + requestCode + " result= " + resultCode);
        // Sends the result to the picture manager, which handles the picture-picking requests.
        picController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Email is tried first; otherwise the numeric pattern must match and the length must be 5 to
     * 11 characters. For example, "12345" passes, while "01234" and a 12-digit number fail.
     */
    private Boolean checkContact() {
        Boolean result = false;
        String str = contactEdit.getText().toString();
        Matcher isEmail = emailPattern.matcher(str);
        if (isEmail.matches()) {
            result = true;
            contactEmail = contactEdit.getText().toString();
        } else {
            Matcher isQq = qqPattern.matcher(str);
            if (isQq.matches()) {
                if (str.length() >= 5 && str.length() <= 11) {
                    result = true;
                    contactQq = contactEdit.getText().toString();
                }
            }
        }
        return result;
    }


    private void onFeedbackSuccess(FeedbackInfo feedbackInfo, String result) {
        hideProcessingDialog();
        // Disabling submit before finish stops a second tap from sending the feedback again.
        rightTextButton.setEnabled(false);
        ToastUtil.show("提交成功");
        finish();
    }

    private void onFeedbackFailed(FeedbackInfo feedbackInfo, String result) {
        hideProcessingDialog();
        // Shows the no-network text whatever the failure result says.
        ToastUtil.show(getApplicationContext(), noNetWorkTips);
    }

    @Override
    protected void onDestroy() {
        if (picController != null) {
            picController.stopWatchingAll();
        }
        super.onDestroy();
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {

        super.handleOnSaveInstanceState(outState);
        if (picController != null) {
            picController.saveState(outState);
        }
    }


    @Override
    public void onDelete() {
        // Whitespace-only text counts as empty, so submit stays disabled.
        boolean isEnabled = !TextUtils.isEmpty(feedbackEdit.getText().toString().trim());
        rightTextButton.setEnabled(isEnabled);
        rightTextButton.setTextColor(AppInfoUtil.getThemeColor(isEnabled));
    }


    /**
     * Holds the activity through a WeakReference so the running upload does not keep a closed
     * screen alive; if the activity is gone, the result is dropped.
     */
    private static class FeedbackUploadCallback implements SendCallback {
        private WeakReference<SettingFeedbackActivity> activityRef;

        public FeedbackUploadCallback(SettingFeedbackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int whatType, Object tag, String result) {
            // Casts the tag to FeedbackInfo and passes it on to the typed handler.
            handleUploadFailure(whatType, (FeedbackInfo) tag, result);
        }

        @Override
        public void onSuccess(Object tag, List imgUploadIds, String result, String imgIds) {
            handleUploadSuccess((FeedbackInfo) tag, imgUploadIds, result, imgIds);
        }

        public void handleUploadSuccess(FeedbackInfo tag, List<UploadImageItem> imgUploadIds, String result, String imgIds) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onFeedbackSuccess(tag, result);
            }
        }

        public void handleUploadFailure(int whatType, FeedbackInfo tag, String result) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onFeedbackFailed(tag, result);
            }
        }
    }
}
