/*
 * Edits the remark shown for another user, identified by uid, using the single text field of
 * BaseEditNameActivity. The old remark comes from the launch Intent and seeds the field. Saving
 * trims the text and closes at once when it is unchanged; otherwise it sends the remark through
 * ProtocolManager and returns it as the result.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zallarix.ccplayer.servicemodules.setting.activities.BaseEditNameActivity;
import com.zallarix.ccplayer.socket.protocol.chat.manager.ProtocolManager;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

public class SettingRemarkActivity extends BaseEditNameActivity {
    /**
     * Passed to setMaxLength in bindData, capping the remark at 12.
     */
    private int maxLength = 12;
    private String originalRemark;
    private String remarkText;
    private int uid;

    public static void start(Context activityContext, String oldRemark, int uid) {
        Intent intent = new Intent(activityContext, SettingRemarkActivity.class);
        intent.putExtra("old", oldRemark);
        intent.putExtra("uid", uid);
        activityContext.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The save state starts off, right after base setup.
        this.updateSaveState(false);
    }

    protected void getIntentData(Intent intent) {
        this.originalRemark = intent.getStringExtra("old");
        // A missing uid reads as 0, which later blocks sending.
        this.uid = intent.getIntExtra("uid", 0);
        // Seeds the inherited content field with the old remark.
        content = this.originalRemark;
    }

    public void bindData() {
        super.bindData();
        this.setMaxLength(this.maxLength);
        this.setHintText("备注名");
    }

    @Override
    public void findView() {
        super.findView();
        this.setTitleBarTitle(AppInfoUtil.getString2(R.string.remark_settings));
        this.setRightBtnText(AppInfoUtil.getString2(R.string.save));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back closes the screen without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        this.remarkText = this.editLayout.getText();
        this.remarkText = this.remarkText.trim();
        // The comparison uses the trimmed text, so adding only spaces counts as unchanged; a null
        // old remark never matches.
        if (this.remarkText.equals(this.originalRemark)) {
            this.finish();
        } else if (this.uid != 0) {
            // Save is disabled before sending so a second tap cannot send the remark again.
            this.mTitleBar.getRightTextBnt().setEnabled(false);
            ProtocolManager.getInstance().setRemark(this.uid, this.remarkText);
            this.finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = this.getIntent();
        // The caller gets the trimmed text, not the raw input.
        intent.putExtra("result", this.remarkText);
        // The new remark is returned under the "result" extra.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

}
