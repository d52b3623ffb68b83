/*
 * Runs registration as two fragments in one container: the phone step and the profile step.
 * setupFragments adds both and hides the second, and showPage swaps them with animations and
 * retitles the bar. Back from the profile step returns to the phone step instead of closing the
 * screen. currentIndex tracks the visible step for both paths.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.fragments.RegisterImproveDataFragment;
import com.zallarix.ccplayer.servicemodules.login.fragments.RegisterPhoneFragment;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class RegisterActivity extends TitleBarActivity implements BaseActivity.HandlerProvider {

    /**
     * 输入手机号
     */
    private RegisterPhoneFragment phoneFragment;
    /**
     * 完善资料
     */
    RegisterImproveDataFragment improveDataFragment;
    /**
     * 0 is the phone step and 1 the profile step; showPage and onBackPressed branch on it.
     */
    private int currentIndex = 0;

    public static void startForResult(Context context, int type, int reqId) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // Type 1 needs an Activity context, since it is cast to Activity to get a result; any
        // other type starts the screen without a result.
        if (type == 1)
            ((Activity) context).startActivityForResult(intent, reqId);
        else
            context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    /**
     * Created at field initialization, each holding this activity, and handed to the fragments in
     * setupFragments.
     */
    private RegisterPhoneFragment.OnRegisterListener phoneListener = new RegisterPhoneListener(this);

    private RegisterImproveDataFragment.OnAccountListener improveDataListener = new ImproveDataListener(this);

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_EMPTY);
        mTitleBar.setLeftImage(R.drawable.top_icon_back);
        // 0x00000000 is fully transparent ARGB, which clears the back icon's background;
        // setListener does the same for the whole bar.
        mTitleBar.getLeftIv().setBackgroundColor(0x00000000);
        mTitleBar.setTitle(R.string.register);
        mTitleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.cl_33));
        setupFragments();
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleBar.setBackgroundColor(0x00000000);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
    }

    private void setupFragments() {
        phoneFragment = new RegisterPhoneFragment();
        phoneFragment.setOnRegisterListener(phoneListener);
        improveDataFragment = new RegisterImproveDataFragment();
        improveDataFragment.setOnAccountListener(improveDataListener);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.fragment_layout, phoneFragment);
        trans.add(R.id.fragment_layout, improveDataFragment);
        // Both fragments stay added for the life of the activity; switching only shows and hides
        // them, so each keeps its views and input.
        trans.show(phoneFragment);
        trans.hide(improveDataFragment);
        trans.commitAllowingStateLoss();
    }

    final void showPage(int index) {
        // Repeating the current index does nothing. Any index other than 0 or 1 is still stored
        // and commits an empty transaction.
        if (currentIndex == index) return;
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        currentIndex = index;
        if (index == 1) {
            // The enter and exit animations here are the mirror of the pair used for index 0.
            trans.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            trans.hide(phoneFragment);
            trans.show(improveDataFragment);
            mTitleBar.setTitle(AppInfoUtil.getString2(R.string.improve_data));
        } else if (index == 0) {
            trans.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            trans.hide(improveDataFragment);
            trans.show(phoneFragment);
            mTitleBar.setTitle(AppInfoUtil.getString2(R.string.register));
        }
        trans.commitAllowingStateLoss();
    }

    @Override
    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        // The index is not restored: bindData has just added fresh fragments with the phone step
        // shown, and the profile step lost the phone, code and password that it needs.
        super.handleOnRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle savedInstanceState) {
        // Stored under "curIndex" before the base class saves its own state.
        savedInstanceState.putInt("curIndex", currentIndex);
        super.handleOnSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // On the phone step the keyboard is hidden, the result is set to RESULT_CANCELED for a
        // startForResult caller, and super closes the screen. On the profile step back only
        // returns to the phone step, and any other index does nothing.
        if (currentIndex == 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromInputMethod(mTitleBar.getLeftIv().getWindowToken(), 0);
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        } else if (currentIndex == 1) {
            showPage(0);
        }
    }
}
