/*
 * Base screen for editing one short text value: it pre-fills an EditCountRelativeLayout from the
 * intent's content extra, labels the title bar's right button as save and routes its clicks to the
 * empty onSave hook for subclasses. The layout reports input through onInputEdit, which enables or
 * disables that button, while protected setters adjust the length limit, hint, tips, word count
 * and keyboard behaviour. findView must have run before any method that touches editLayout or
 * tipsText.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.EditCountRelativeLayout;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class BaseEditNameActivity extends TitleBarActivity implements EditCountRelativeLayout.InputMonitor {

    protected EditCountRelativeLayout editLayout;
    protected TextView tipsText;
    //设置输入字数最大长度
    protected final int defaultMaxLength = 20;//默认
    protected final int shortMaxLength = 12;//短
    protected final int longMaxLength = 100;//长
    private int maxLength = defaultMaxLength;
    protected String content;
    private boolean autoShowKeyboard = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle extras = intent.getExtras();
        if(extras != null) {
            content = extras.getString("content");
        }
    }

    /**
     * Only ever disables the save button, when content is empty and emptyUnable is set; enabling
     * it again is left to onInputEdit.
     */
    protected void updateSaveState(boolean emptyUnable) {
        editLayout.setEmptyUnable(emptyUnable);
        if(TextUtils.isEmpty(content) && emptyUnable) {
            mTitleBar.setRightTextEnabled(false);
        }
    }

    @Override
    public void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        tipsText = (TextView) findViewById(R.id.tips_text);
        editLayout = (EditCountRelativeLayout) findViewById(R.id.edit_count_erl);
        editLayout.setInputMonitor(this);
    }

    @Override
    public void bindData() {
        showSaveButton();
        refreshInput();
    }

    /**
     * Applies the new limit and sets the text again at once, so any typed text is replaced by
     * content.
     */
    protected void setMaxLength(int maxLthNum) {
        maxLength = maxLthNum;
        refreshInput();
    }

    private void refreshInput() {
        editLayout.setMaxSize(maxLength);
        editLayout.setText(ImageUtils.isBlank(content) ? "" : content);
    }

    public void showSaveButton() {
        setRightBtnText(AppInfoUtil.getString(R.string.save));
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // The superclass handler runs first, then onSave, which does nothing unless a subclass
        // overrides it.
        onSave();
    }

    public void onSave() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens on every resume unless a subclass calls setAutoShowKeyboard(false),
        // and onPause always hides it.
        if (autoShowKeyboard)
            ActivityUtil.showKeyboardForView(editLayout.editText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.hideKeyboard(editLayout.editText);
    }

    @Override
    public void onInputEdit(boolean flags) {
        mTitleBar.setRightTextEnabled(flags);
    }

    protected void showTips(String text) {
        tipsText.setText(text);
        tipsText.setVisibility(View.VISIBLE);
    }

    protected void setHintText(String text) {
        editLayout.setHint(text);
    }

    protected void setAllBlankEnabled(boolean allBlankEnabled) {
        editLayout.setAllBlankUnable(allBlankEnabled);
    }

    protected void setEnterEnabled(boolean enterEnabled) {
        editLayout.setEnterUnable(enterEnabled);
    }

    protected void setAutoShowKeyboard(boolean autoShow) {
        autoShowKeyboard = autoShow;
    }

    protected void setShowWordCount(boolean show) {
        // GONE also takes the counter's space out of the layout.
        editLayout.findViewById(R.id.count_tv).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
