/*
 * Edits the account's nickname, up to 12 characters on one line, in the BaseEditNameActivity
 * editor. Save is enabled only when the trimmed text differs from the account's nickname. On
 * press, the raw text is rejected if it is empty or all whitespace. Otherwise it is trimmed,
 * passed through ImageUtils.collapseSpaces and sent through ApiRequests.submitUserInfo with a
 * NicknameUpdateCallback. onNicknameSaved posts an AccountChangeEvent tagged "nickname" on the
 * default EventBus and closes the screen; onNicknameSaveFailed re-enables save and stays.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.setting.activities.BaseEditNameActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoNameActivity extends BaseEditNameActivity {

    private int maxLength = 12;

    Account account;

    public PersonalInfoNameActivity() {
        account = AppContext.getInstance().getAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindData() {
        super.bindData();
        setMaxLength(maxLength);
        setHintText("未设置昵称");
    }

    @Override
    public void findView() {
        super.findView();
        // Single-line mode stops the Enter key from adding line breaks to the nickname.
        editLayout.editText.setSingleLine(true);
        setTitleBarTitle(AppInfoUtil.getString2(R.string.nickname));
        setRightBtnText(AppInfoUtil.getString2(R.string.save));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // save is only enabled when the text differs from the current nickname
    @Override
    public void onInputEdit(boolean isEnable) {
        // Both sides are compared trimmed, so with nickname "Tom", typing "Tom " leaves save
        // disabled; the isEnable argument is ignored.
        super.onInputEdit(!editLayout.getText().trim().equals(account.getNickname()));
    }

    @Override
    protected void handleRightTextButtonClicked() {
        // Checked untrimmed: "" takes the empty branch and "   " takes the whitespace branch. Both
        // call the base onInputEdit directly, skipping this class's override, to force save off.
        String nickname = editLayout.getText();

        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.msg_nickname_is_not_empty), this, R.drawable.chat_popup_tishi);
            super.onInputEdit(false);
        }
        else if (ImageUtils.isAllWhitespace(nickname)) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.msg_nickname_is_not_all_white_space), this, R.drawable.chat_popup_tishi);
            super.onInputEdit(false);
        }
        else {
            // The server gets this cleaned value, not the text as typed.
            nickname = ImageUtils.collapseSpaces(nickname.trim());
            saveNickname(nickname);
        }
    }

    private void saveNickname(final String query) {
        showProcessingDialog(AppInfoUtil.getString2(R.string.sending), true);
        ApiRequests.submitUserInfo(this, UserInfoModify.createInstance()
                .params("nickname", query), new NicknameUpdateCallback(this, query));
    }

    final void onNicknameSaved() {
        hideProcessingDialog();
        ToastUtil.show(AppInfoUtil.getString2(R.string.msg_nick_change_success));
        // The event carries the account object captured when this activity was constructed.
        EventBus.getDefault().post(AccountChangeEvent.create("nickname", account));
        finish();
    }

    final void onNicknameSaveFailed() {
        hideProcessingDialog();
        // Turns save back on so the user can retry.
        getTitleBar().getRightTextBnt().setEnabled(true);
        ToastUtil.show(AppInfoUtil.getString2(R.string.hint_nick_change_failure));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
