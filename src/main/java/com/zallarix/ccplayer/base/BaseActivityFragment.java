/*
 * Hosts one TitleBarFragment in the main_container of the activity_fragment layout and connects
 * its title-bar callbacks. onCreate sets the content view. bindData then finds the fragment by the
 * tag "fragment", or creates one through the subclass's createFragment. setListener attaches the
 * back and title-bar handlers to mFragment, so it depends on bindData having already set that
 * field.
 */
package com.zallarix.ccplayer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jiajiu.yxdm.R;

public abstract class BaseActivityFragment extends BaseActivity {

    public TitleBarFragment mFragment;

    protected void setContentView() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    protected void bindData() {
        super.bindData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first reuses one the manager restored after recreation,
        // instead of stacking a second copy in the container.
        mFragment = (TitleBarFragment) fragmentManager.findFragmentByTag("fragment");
        if (mFragment == null) {
            mFragment = createFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.main_container, mFragment, "fragment");
            transaction.commit();
        }
    }

    protected abstract TitleBarFragment createFragment();

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mFragment.setOnLeftButtonClickListener(new BackPressedCallback(this));
        mFragment.setOnInitTitleBar(new TitleBarLeftShower(this));
    }
}
