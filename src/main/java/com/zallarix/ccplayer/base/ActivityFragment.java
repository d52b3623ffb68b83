/*
 * Shows one fragment from createFragment() as the whole screen. The layout is set first, then
 * bindData attaches that fragment to android.R.id.content under the tag "fragment".
 */
package com.zallarix.ccplayer.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jiajiu.yxdm.R;

/**
 * 只用统一添加一个Fragment在activity中的Activity
 */
public abstract class ActivityFragment extends BaseActivityFragment{

    @Override
    protected void setContentView() {
        setContentView(R.layout.view_parent);
    }

    @Override
    protected void bindData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag is checked first so that a fragment the manager restored after recreation is
        // reused and not added a second time.
        mFragment = (TitleBarFragment) fragmentManager.findFragmentByTag("fragment");
        if (mFragment == null) {
            mFragment = createFragment();
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.add(android.R.id.content, mFragment, "fragment");
            tx.commit();
        }
    }



}
