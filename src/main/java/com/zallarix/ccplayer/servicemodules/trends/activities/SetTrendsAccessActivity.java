/*
 * Lets the user pick one of three visibility options and returns the choice as the access extra.
 * getIntentData chooses the starting access value, and bindData checks the matching box and hides
 * the only-me row for some types. One shared click listener serves all six views. The title bar's
 * complete button returns whatever access holds at that moment.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class SetTrendsAccessActivity extends TitleBarActivity {
    private int type;
    private View freeLayout, onlyMeLayout, onlyFriendLayout;
    CheckBox freeCheckBox, onlyMeCheckBox, onlyFriendCheckBox;
    /**
     * Codes as handled in bindData: 0 and 3 check the free box, 1 the friend box and 2 the only-me
     * box; any other value leaves every box as it was.
     */
    int access;
    boolean isNewUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_limit);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        this.type = intent.getIntExtra("type", 0);
        // A user whose getCircleValidate() is 0 counts as new, and with no access extra starts at
        // 3 instead of 0. Both values check the same free box, but 3 is the value returned unless
        // access changes before completing.
        isNewUser = (UserSettings.getCircleValidate() == 0);
        access = intent.getIntExtra("access", isNewUser ? 3 : 0);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        freeLayout = this.findViewById(R.id.free_ly);
        onlyMeLayout = this.findViewById(R.id.only_me_ly);
        onlyFriendLayout = this.findViewById(R.id.only_friend_ly);
        freeCheckBox = (CheckBox) this.findViewById(R.id.free_rb);
        onlyMeCheckBox = (CheckBox) this.findViewById(R.id.only_me_rb);
        onlyFriendCheckBox = (CheckBox) this.findViewById(R.id.only_friend_rb);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.who_can_see));
        setRightBtnText(AppInfoUtil.getString2(R.string.complete));
        mTitleBar.getRightTextBnt().setTextColor(Color.rgb(9, 187, 7));
        // Types 2 and 3 hide the only-me row; every other type, including the default 0, shows all
        // three rows.
        if (type == 3 || type == 2) {
            onlyMeLayout.setVisibility(View.GONE);
        }
        switch (access) {
            case 0:
            case 3:
                freeCheckBox.setChecked(true);
                onlyFriendCheckBox.setChecked(false);
                onlyMeCheckBox.setChecked(false);
                break;
            case 1:
                freeCheckBox.setChecked(false);
                onlyFriendCheckBox.setChecked(true);
                onlyMeCheckBox.setChecked(false);
                break;
            case 2:
                freeCheckBox.setChecked(false);
                onlyFriendCheckBox.setChecked(false);
                onlyMeCheckBox.setChecked(true);
                break;
        }
    }

    @Override
    protected void handleRightTextButtonClicked() {
        // The result is only the current access value; the checkbox states are not read here.
        super.handleRightTextButtonClicked();
        Intent intent = new Intent();
        intent.putExtra("access", access);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // One listener instance serves each row and its checkbox, so a tap on either part of a row
        // reaches the same handler.
        SetTrendsAccessClickListener clickListener = new SetTrendsAccessClickListener(this);
        freeLayout.setOnClickListener(clickListener);
        onlyMeLayout.setOnClickListener(clickListener);
        onlyFriendLayout.setOnClickListener(clickListener);
        freeCheckBox.setOnClickListener(clickListener);
        onlyMeCheckBox.setOnClickListener(clickListener);
        onlyFriendCheckBox.setOnClickListener(clickListener);
    }

}
