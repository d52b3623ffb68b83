/*
 * Adds a send-post control, held in mSendPostViewProxy, to GameFragmentNewViewImpl. The control is
 * created in attach and then driven by each lifecycle step the base class runs. It is shown when
 * the body UI updates and hidden when the page hides or a logout event arrives.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.view.View;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;

/**
 *
 * 游信圈界面
 */
public class YXCircleViewImpl extends GameFragmentNewViewImpl {


    @Override
    public void attach(BaseFragment baseFragment) {
        super.attach(baseFragment);
        // Created only once, so repeated attach calls reuse the same proxy. attach must run before
        // findView and setListener, which use the proxy without a null check.
        if (mSendPostViewProxy == null) {
            mSendPostViewProxy = new SendPostViewProxy();
        }
        mSendPostViewProxy.attach(this, false);
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        mSendPostViewProxy.findView(rootView);
    }

    @Override
    public void setListener() {
        super.setListener();
        mSendPostViewProxy.setListener();
    }

    @Override
    protected void updateBodyUI() {
        super.updateBodyUI();
        mSendPostViewProxy.updatePostViewVisible(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        super.hidePage();
        mSendPostViewProxy.updatePostViewVisible(View.GONE);
    }

    @Override
    public void onEventMainThread(EBLogout eventBus) {
        super.onEventMainThread(eventBus);
        mSendPostViewProxy.updatePostViewVisible(View.GONE);
    }
}
